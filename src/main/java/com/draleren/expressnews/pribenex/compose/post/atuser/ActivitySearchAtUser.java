/*
 * Lets the user search for someone to mention. The activity reads the any-user flag from its
 * intent and puts a SearchAtUserFragment, built with that flag and a null first argument, into
 * at_user_container. It then passes every change of the search field's text to the fragment's
 * search. The back button only finishes the activity.
 */
package com.draleren.expressnews.pribenex.compose.post.atuser;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import uk.co.com.belvonor.android.R;

/**
 * Picks a user to mention: a search field over SearchAtUserFragment, which returns the chosen
 * user as "extra_select_user". "key_can_at_any_user" lets any user be found, not only followed
 * ones.
 */
public class ActivitySearchAtUser extends AppCompatActivity {

    private SearchAtUserFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_at_user);
        boolean canAtAnyUser = getIntent().getBooleanExtra("key_can_at_any_user", false);
        fragment = SearchAtUserFragment.newInstanceWithOptions(null, canAtAnyUser);
        // If the activity is recreated, this replaces the restored fragment with the new instance,
        // so the fragment field is the one shown on screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.at_user_container, fragment).commit();
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        EditText input = findViewById(R.id.edit_search);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search runs at once on each edit with the whole field text, so typing "abc"
                // searches "a", "ab" and "abc" in turn. A cleared field searches "".
                fragment.search(s.toString());
            }
        });
    }
}
