/*
 * Receives a list of UgcTag as a serialized extra through start. It then builds a ViewPager2 with
 * one TagDetailFragment per tag and a TabLayout whose labels come from the same list. The pager
 * adapter and the tab mediator both read tags by position, so tags must be final before the
 * adapter is set. The mediator's attach call links the tabs to the pages.
 */
package com.draleren.expressnews.pribenex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.draleren.expressnews.pribenex.tagdetail.TagDetailFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

import feed.UgcTag;
import uk.co.com.belvonor.android.R;

/**
 * The posts and guides of the tags a home-feed slot carries: one tab per tag, each showing that
 * tag's posts.
 */
public class GuidePostListTabActivity extends AppCompatActivity {
    /**
     * Starts empty, so a missing extra gives a pager with no pages instead of a null list.
     */
    private ArrayList<UgcTag> tags = new ArrayList<>();

    public static void start(Context context, ArrayList<UgcTag> tags) {
        Intent intent = new Intent(context, GuidePostListTabActivity.class);
        intent.putExtra("tags", tags);
        // Starting an activity from a non-Activity context, such as the application, needs the
        // new-task flag, or the platform refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_post_list_tab);
        ArrayList<UgcTag> extra = (ArrayList<UgcTag>) getIntent().getSerializableExtra("tags");
        if (extra != null) {
            tags = extra;
        }
        ViewPager2 pager = findViewById(R.id.tag_pager);
        pager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                UgcTag tag = tags.get(position);
                // The type is passed as null. The tag's string id becomes an int, so a tag with a
                // non-numeric id is looked up by its title alone.
                return TagDetailFragment.newInstance(tag.title, parseId(tag.id), null);
            }

            @Override
            public int getItemCount() {
                return tags.size();
            }
        });
        TabLayout tabLayout = findViewById(R.id.tag_tabs);
        new TabLayoutMediator(tabLayout, pager, (tab, position) -> tab.setText(tags.get(position).title)).attach();
    }

    /** A tag without a numeric id is looked up by its name (id 0). */
    private static int parseId(String id) {
        try {
            // Worked cases: "42" gives 42, while null, "" and "abc" all give 0.
            return id == null ? 0 : Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
