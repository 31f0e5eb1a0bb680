/*
 * Keeps its own copy of the chosen brand tags and renders them as a single title line, checking
 * the title and the icon once at least one brand is set. A tap that UgcUtils allows serializes the
 * tags to JSON for the picker and passes the intent to PribeNexAddTagLayout.startPicker, along
 * with the weakly held activity and fragment. Those references stay null until setActivity or
 * setFragment is called. New tags come in through setTagList, which redraws the row.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.mb.library.ui.widget.CheckableImageButton;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.pribenex.compose.post.topicTag.ChoiceBrandTagActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import brand.BrandTag;

import uk.co.com.belvonor.android.R;

/**
 * Row in the compose screens that shows the chosen brands joined into one title. Tapping it opens
 * the brand picker with the current brands ("brand_list", JSON); the picker answers the host with
 * request code 5.
 */
public class PribeNexAddBrandLayout extends LinearLayout {
    /**
     * Weak references, so this row does not keep a finished screen alive.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<Fragment> fragmentRef;
    private final ArrayList<BrandTag> tagList = new ArrayList<>();

    private AppCompatCheckedTextView titleView;
    private CheckableImageButton iconView;
    private AppCompatTextView subtitleView;

    public PribeNexAddBrandLayout(Context context) {
        super(context);
        init();
    }

    public PribeNexAddBrandLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        View.inflate(getContext(), R.layout.pribenex_add_tag, this);
        titleView = findViewById(R.id.tag_title);
        iconView = findViewById(R.id.tag_icon);
        subtitleView = findViewById(R.id.tag_subtitle);
        setOnClickListener(v -> openBrandPicker());
        // Called from init so the placeholder shows before any tags are set.
        showTitle();
    }

    private void openBrandPicker() {
        if (!UgcUtils.isClickAllowed()) {
            return;
        }
        Intent intent = new Intent(getContext(), ChoiceBrandTagActivity.class);
        intent.putExtra("brand_list", JSON.toJSONString(tagList));
        PribeNexAddTagLayout.startPicker(activityRef, fragmentRef, intent, 5);
    }

    /** Titles are joined with "、"; with no brand the placeholder shows, unchecked. */
    private void showTitle() {
        // With tags titled A and B the loop builds "A、B"; the separator goes in only before the
        // second and later titles.
        StringBuilder sb = new StringBuilder();
        for (BrandTag tag : tagList) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(tag.getTitle());
        }
        boolean empty = sb.length() == 0;
        titleView.setText(empty ? getContext().getString(R.string.edit_article_add_brand) : sb.toString());
        titleView.setChecked(!empty);
        iconView.setChecked(!empty);
        // The subtitle is hidden on every redraw, whatever the tags.
        subtitleView.setVisibility(GONE);
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setFragment(Fragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    /** null empties the list. */
    public void setTagList(List<BrandTag> tags) {
        tagList.clear();
        if (tags != null) {
            tagList.addAll(tags);
        }
        showTitle();
    }

    /**
     * Returns the live list, not a copy; changing it does not redraw the title.
     */
    public ArrayList<BrandTag> getTagList() {
        return tagList;
    }
}
