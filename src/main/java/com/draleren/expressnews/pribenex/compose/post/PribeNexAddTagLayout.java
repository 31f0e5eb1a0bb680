/*
 * A clickable row that shows the tags or topics chosen for a post and opens a picker screen to
 * change them. The ugcTagType attribute sets the mode: "topic", or "label" by default. The mode
 * chooses both the picker activity and the placeholder texts. The tag list lives in this view;
 * addTag, replaceTags and setTagList change it, and each of them rebuilds the displayed title.
 * Before a tap, the host must call setActivity or setFragment, otherwise the tap starts nothing.
 * The picker is launched with request code 3 and receives the current tags as JSON.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.mb.library.ui.widget.CheckableImageButton;
import com.mb.library.utils.KeyboardUtils;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.pribenex.compose.post.addtag.ActivityPribeNexAddTag;
import com.draleren.expressnews.pribenex.compose.post.topicTag.ChoiceTopicTagActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import uk.co.com.belvonor.android.R;

import tag.TagItem;

public class PribeNexAddTagLayout extends LinearLayout {
    /**
     * Weak references let the view launch the picker without keeping the host alive. When both are
     * set, the activity is used first.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<Fragment> fragmentRef;
    /**
     * getTagList returns this same list object, so changes made through it do not refresh the
     * title until buildTagTitle runs again.
     */
    private final ArrayList<TagItem> tagList = new ArrayList<>();

    private AppCompatCheckedTextView titleView;
    private CheckableImageButton iconView;
    private AppCompatTextView subtitleView;

    // 标签模式 label 标签，topic 话题
    private String tagType = "label";

    public PribeNexAddTagLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PribeNexAddTagLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PribeNexAddTagLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Load attributes
        if (attrs != null) {
            final TypedArray a = context
                    .getTheme()
                    .obtainStyledAttributes(attrs, com.belvonor.android.R.styleable.UgcTagLayout, defStyleAttr, 0);
            // A missing or empty value falls back to "label".
            tagType = a.getString(com.belvonor.android.R.styleable.UgcTagLayout_ugcTagType);
            if (TextUtils.isEmpty(tagType)) {
                tagType = "label";
            }
            a.recycle();
        }
        setOrientation(HORIZONTAL);
        // The children are looked up right after inflating, so a layout made in code has them too.
        // It starts in the empty, unchecked placeholder state.
        View.inflate(getContext(), R.layout.pribenex_add_tag, this);
        titleView = findViewById(R.id.tag_title);
        iconView = findViewById(R.id.tag_icon);
        subtitleView = findViewById(R.id.tag_subtitle);
        this.setOnClickListener(this::onClick);
        // showTitle reads tagType, so the attribute must be resolved before this call for the
        // correct placeholder texts to appear.
        showTitle(null);
    }

    private void onClick(View v) {
        openTagPicker();
    }

    private void openTagPicker() {
        // When isClickAllowed refuses the tap, nothing is opened.
        if (!UgcUtils.isClickAllowed()) {
            return;
        }
        Intent intent;
        // Any value other than "topic", including a custom one, opens the label picker.
        switch (tagType) {
            case "topic":
                intent = new Intent(getContext(), ChoiceTopicTagActivity.class);
                break;
            default:
                intent = new Intent(getContext(), ActivityPribeNexAddTag.class);
                break;
        }

        String tagListStr = null;
        // tagList is final and created with the view, so this check always passes and the current
        // tags are sent as JSON under "tag_list".
        if (tagList != null) {
            tagListStr = JSON.toJSONString(tagList);
        }
        if (!TextUtils.isEmpty(tagListStr)) {
            intent.putExtra("tag_list", tagListStr);
        }
        intent.putExtra("max_num", 50);
        startPicker(activityRef, fragmentRef, intent, 3);
    }

    static void startPicker(WeakReference<Activity> activityRef, WeakReference<Fragment> fragmentRef, Intent intent, int requestCode) {
        // The keyboard is hidden before the picker starts. If neither host is still alive, the
        // method does nothing.
        if (activityRef != null && activityRef.get() != null) {
            KeyboardUtils.hideKeyboard(activityRef.get());
            activityRef.get().startActivityForResult(intent, requestCode);
        } else if (fragmentRef != null && fragmentRef.get() != null) {
            KeyboardUtils.hideKeyboard(fragmentRef.get().getActivity());
            fragmentRef.get().startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Joins the tag titles with "、". For example, tags A, B and C give "A、B、C". An empty list
     * gives "", which showTitle turns into the placeholder state.
     */
    private void buildTagTitle() {
        StringBuilder sb = new StringBuilder();
        Iterator<TagItem> iterator = tagList.iterator();
        if (iterator.hasNext()) {
            TagItem item = iterator.next();
            sb.append(item.getTitle());
            while (iterator.hasNext()) {
                item = iterator.next();
                sb.append("、");
                sb.append(item.getTitle());
            }
        }
        showTitle(sb.toString());
    }

    private void showTitle(String title) {
        // An empty title shows the mode's placeholder texts, unchecks the title and icon, and
        // shows the subtitle. A non-empty title is shown checked with the subtitle hidden. The
        // icon is invalidated so it redraws for its new checked state.
        if (TextUtils.isEmpty(title)) {
            switch (tagType) {
                case "topic":
                    titleView.setText("添加话题");
                    subtitleView.setText("选择合适的话题会有更多赞");
                    break;
                default:
                    titleView.setText("标签");
                    subtitleView.setText("选择合适的标签会有更多喜欢哦！");
                    break;
            }
            titleView.setChecked(false);
            iconView.setChecked(false);
            iconView.invalidate();

            subtitleView.setVisibility(VISIBLE);
        } else {
            titleView.setText(title);
            titleView.setChecked(true);
            iconView.setChecked(true);
            iconView.invalidate();

            subtitleView.setVisibility(GONE);
        }
    }

    public void addTag(TagItem tagItem) {
        // A null tag is ignored and the title is left unchanged.
        if (tagItem != null) {
            tagList.add(tagItem);
            buildTagTitle();
        }
    }

    public void replaceTags(List<TagItem> tagItems, boolean shouldFilter) {
        // The list is cleared first, so a null argument leaves no tags and the placeholder state.
        tagList.clear();
        if (tagItems != null) {
            if (!shouldFilter) {
                tagList.addAll(tagItems);
            } else {
                // With filtering on, only tags whose type is empty, "hashtag" or "topic" are kept.
                // For example, types [null, "brand", "topic"] keep the first and the third.
                for (TagItem tagItem : tagItems) {
                    String type = tagItem.getType();
                    if (
                            TextUtils.isEmpty(type) ||
                            "hashtag".equals(type) ||
                            "topic".equals(type)
                    ) {
                        tagList.add(tagItem);
                    }
                }
            }
        }
        buildTagTitle();
    }

    public ArrayList<TagItem> getTagList() {
        return tagList;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setFragment(Fragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    public void setTagList(List<TagItem> tagItems) {
        // Applies the given tags without filtering by type.
        replaceTags(tagItems, false);
    }
}
