/*
 * Runs a search box over one user's feed and keeps a single UserEventsFragment in
 * fragment_container to show the results. Without a "user_id" extra the activity closes at once.
 * The search key on the keyboard hides the soft input and passes the trimmed text to the fragment,
 * and the cancel button closes the screen.
 */
package com.draleren.expressnews.user.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import uk.co.com.belvonor.android.R;

/**
 * Searches one user's posts from the user's profile: the "user_id" and "user_name" extras name
 * the user; each search hands the keyword to a search-mode UserEventsFragment of the user's feed.
 */
public class UserProfileSearchActivity extends SlideBackAppCompatActivity {
    /**
     * Passed to newSearchInstance as the page type.
     */
    private static final int PAGE_TYPE_FEED = 1;

    private EditText searchEdit;
    private UserEventsFragment resultFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_search);
        String userId = getIntent().getStringExtra("user_id");
        String userName = getIntent().getStringExtra("user_name");
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        searchEdit = findViewById(R.id.edit_search);
        if (!TextUtils.isEmpty(userName)) {
            searchEdit.setHint(getString(R.string.user_profile_search_hint, userName));
        }
        searchEdit.setOnEditorActionListener(this::onEditorAction);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> finish());

        // After a recreation the fragment manager has already restored the fragment, so it is
        // reused rather than adding a second one.
        resultFragment = (UserEventsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (resultFragment == null) {
            resultFragment = UserEventsFragment.newSearchInstance(userId, userName, PAGE_TYPE_FEED, true);
            // commitNow attaches the fragment synchronously, before any editor action can reach
            // it.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, resultFragment).commitNow();
        }
    }

    private boolean onEditorAction(android.widget.TextView view, int actionId, KeyEvent event) {
        // Other editor actions return false, so the EditText handles them as usual.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideSoftInput();
            resultFragment.setKeyword(searchEdit.getText().toString().trim());
            return true;
        }
        return false;
    }
}
