/*
 * Hosts the topic list fragment and wires a check box that filters it to prize activities. After a
 * recreate, the fragment manager may already hold the fragment under the "topic_list" tag; it is
 * then reused instead of added again. Otherwise a new one is created and committed. Each check
 * change is forwarded to the fragment held in the field.
 */
package com.draleren.expressnews.pribenex.topic;

import android.os.Bundle;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import uk.co.com.belvonor.android.R;

/**
 * The hot activities (topics) list; the check box narrows it to activities with prizes.
 */
public class TopicListActivity extends SlideBackAppCompatActivity {

    private TopicListFragmentV2 fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());

        // Looking the fragment up by tag first reuses the one restored with the activity state,
        // rather than replacing it with a new instance.
        Fragment existing = getSupportFragmentManager().findFragmentByTag("topic_list");
        if (existing instanceof TopicListFragmentV2) {
            fragment = (TopicListFragmentV2) existing;
        } else {
            fragment = TopicListFragmentV2.newInstance(false);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment, "topic_list")
                    .commitAllowingStateLoss();
        }
        CheckBox prizeOnly = findViewById(R.id.check_prize_only);
        // The listener fires only on changes, so the box's state at creation is not forwarded to
        // the fragment.
        prizeOnly.setOnCheckedChangeListener((button, checked) -> fragment.setOnlyShowPrize(checked));
    }
}
