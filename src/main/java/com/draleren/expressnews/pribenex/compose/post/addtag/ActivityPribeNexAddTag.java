/*
 * Lets the user pick up to maxTags post tags from typed text, search results, and recent, hot and
 * category tags, and returns them to the caller as JSON. onCreate reads the incoming selection and
 * the limit from the intent, and the recent tags from TagHistoryStore. initView wires the views,
 * draws the clouds and requests recommendations. Each edit in the search box sends a search; its
 * TagResponse returns through onDataLoaded, keyed by request tag, and a result list replaces the
 * tag panels. Every pick goes through selectTag, which keeps selectedTags and the selected cloud
 * in step; the title button returns selectedTags with RESULT_OK.
 */
package com.draleren.expressnews.pribenex.compose.post.addtag;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.utils.ToastUtils;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import java.util.ArrayList;
import java.util.List;

import ac.TagHistoryStore;

import de.TagRequest;
import de.TagResponse;

import log.Logger;

import uk.co.com.belvonor.android.R;

import text.BilingualText;
import v8.TextSanitizer;

import tag.TagItem;

/**
 * 添加标签/搜索标签
 *
 */
public class ActivityPribeNexAddTag extends PribeNexBaseActivity implements
        TagCloudLinkView.OnTagSelectListener<TagItem>, TagCloudLinkView.OnTagDeleteListener<TagItem> {

    private static final String LOG_TAG = ActivityPribeNexAddTag.class
            .getSimpleName();

    private LinearLayout selectedContainer;
    private LinearLayout recentContainer;
    private TagCloudLinkView selectedTagView;
    private TagCloudLinkView recentTagView;
    private TagCloudLinkView hotTagView;
    private TagCloudLinkView categoryTagView;
    private TextView recentLabel;
    private TextView hotLabel;
    private TextView selectedLabel;
    private TextView categoryLabel;

    private ImageView searchClose;
    private EditText searchInput;

    private ListView listView;
    private TextView headerTitle;
    private TagListAdapter searchAdapter;
    private View tagInfoLayout;

    private final List<TagItem> searchResults = new ArrayList<>();
    /**
     * The list that is returned. The selected cloud shows copies of these items in the same order,
     * and onTagDeleted relies on that order.
     */
    private final ArrayList<TagItem> selectedTags = new ArrayList<>();
    private final List<TagItem> hotTags = new ArrayList<>();
    private final List<TagItem> categoryTags = new ArrayList<>();
    /**
     * Replaced in onCreate by the list from TagHistoryStore; showRecentTags checks it for null.
     */
    private List<TagItem> recentTags = new ArrayList<>();
    /**
     * Default cap of 5 tags, replaced by the max_num extra when the intent has one.
     */
    private int maxTags = 5;

    @Override
    protected void setCnText() {
        super.setCnText();
        searchInput.setHint("可添加多个标签");
        titleBar.setBtnText(R.string.pribenex_finish);
        recentLabel.setText("您常用的标签");
        hotLabel.setText(R.string.pribenex_title_hot_tag);
        categoryLabel.setText(R.string.pribenex_title_category_tag);
    }

    @Override
    protected void setEnText() {
        super.setEnText();
        selectedLabel.setText("Added");
        searchInput.setHint(R.string.pribenex_hint_input_tag_en);
        titleBar.setBtnText(R.string.pribenex_finish_en);
        recentLabel.setText("Recently Used");
        hotLabel.setText(R.string.pribenex_title_hot_tag_en);
        categoryLabel.setText(R.string.pribenex_title_category_tag_en);
    }


    @SuppressLint("ResourceAsColor")
    @Override
    protected void initTitleBar() {
        super.initTitleBar();

        // title
        titleBar.init();
        titleBar.setIcons(
                R.drawable.back_post_icon,
                R.drawable.title_btn_press_post_bg);
        titleBar.setBackGround(R.color.top_title_post_bg);
        titleBar.setCenterTextColor(R.color.pribenex_radio_text_normal);
        titleBar.setBtnBg(
                R.drawable.title_btn_press_post_bg);
        // Gives the right button 8dp of horizontal padding, converted to pixels with the screen
        // density.
        titleBar.rightBtn.setPadding((int) (8 * App.density), 0, ((int) (8 * App.density)), 0);
    }


    private void loadRecommendTags() {
        // Tagged "recommend" so that onDataLoaded puts the response into hotTags and categoryTags.
        new TagRequest(this).loadRecommendTags(20, this,
                "recommend");
    }

    @Override
    protected void initView() {
        super.initView();

        selectedContainer = (LinearLayout) findViewById(R.id.lin_tag_selected);
        recentContainer = (LinearLayout) findViewById(R.id.lin_tag_recent);
        tagInfoLayout = findViewById(R.id.layout_tag_infos);

        listView = (ListView) findViewById(R.id.list_tags);
        listView.setOnItemClickListener(this);
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.pribenex_list_header_brand, listView, false);
        headerTitle = (TextView) headerView.findViewById(R.id.text_title);
        // As the only header, this row is position 0. onItemClick treats it as "add the typed
        // text" and subtracts one from every other position.
        listView.addHeaderView(headerView);
        // The adapter shares searchResults, so onDataLoaded only refills that list and calls
        // notifyDataSetChanged.
        searchAdapter = new TagListAdapter(
                this,
                0, searchResults, TagListAdapter.TagType.SearchResultTag);

        listView.setAdapter(searchAdapter);

        selectedTagView = (TagCloudLinkView) findViewById(R.id.tagview_selected);
        selectedTagView.setOnTagSelectListener(this);
        selectedTagView.setOnTagDeleteListener(this);

        categoryTagView = (TagCloudLinkView) findViewById(R.id.tagview_category);
        categoryTagView.setOnTagSelectListener(this);

        recentTagView = (TagCloudLinkView) findViewById(R.id.tagview_recent);
        recentTagView.setOnTagSelectListener(this);
        hotTagView = (TagCloudLinkView) findViewById(R.id.tagview_hot);
        hotTagView.setOnTagSelectListener(this);

        recentLabel = (TextView) findViewById(R.id.text_tag_recent);
        hotLabel = (TextView) findViewById(R.id.text_tag_hot);
        selectedLabel = (TextView) findViewById(R.id.text_tag_selected);
        categoryLabel = (TextView) findViewById(R.id.text_tag_category);

        searchInput = (EditText) findViewById(R.id.search_edittext);
        searchClose = (ImageView) findViewById(R.id.search_close);
        searchClose.setOnClickListener(this);

        showSelectedTags();
        showRecentTags();
        showRecommendTags();

        // onTextChanged searches and switches between the list and the panels. afterTextChanged
        // writes the text back through TextSanitizer, and isSelfChanging guards it because its own
        // setText fires this watcher again.
        searchInput.addTextChangedListener(new TextWatcher() {

            // 防止在afterTextChanged中修改内容时重复处理
            private boolean isSelfChanging = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            /**
             * 编辑框内容改变的回调
             *
             * @param s      改变之后的内容
             * @param start  内容改变的开始位置
             * @param before 被替换的字数
             * @param count  新增的字数
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                String searchText = s.toString();

                // Also runs a second time when afterTextChanged writes back the sanitized text.
                searchTags(searchText);

                // Empty text hides the result list and the clear icon and shows the tag panels
                // again. Clearing the field in onItemClick and onClick returns to the panels this
                // way.
                if (TextUtils.isEmpty(searchText)) {
                    showSearchResults(false);
                    searchClose.setVisibility(View.GONE);
                } else {
                    showSearchResults(true);
                    searchClose.setVisibility(View.VISIBLE);
                }
            }

            /**
             * 编辑框内容改变之后的回调
             *
             * @param s 变化之后的内容
             */
            @Override
            public void afterTextChanged(Editable s) {
                if (isSelfChanging) {
                    return;
                }
                // Empty text is skipped, so clearing the field is not written back.
                if (s.length() > 0) {
                    isSelfChanging = true;

                    String str = ""
                            + s.toString();

                    str = TextSanitizer.sanitize(str);

                    // This setText re-enters the watcher; the flag makes the nested
                    // afterTextChanged return at once.
                    searchInput.setText(str);
                    // Puts the cursor after the rewritten text so typing continues at the end.
                    searchInput.setSelection(str.length());
                    isSelfChanging = false;
                    searchInput.invalidate();
                }
            }
        });


        // The hot and category clouds are filled later, when onDataLoaded receives the "recommend"
        // response and calls showRecommendTags.
        loadRecommendTags();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pribenex_activity_add_tag);

        // With a status bar, the top layout grows by the status bar height and pads its content
        // below it, so the title bar keeps its normal height.
        if (SystemBarsKt.hasStatusBar(this)) {
            View layoutTop = findViewById(R.id.layout_top);
            if (layoutTop != null) {
                layoutTop.setBackgroundColor(getResources().getColor(R.color.top_title_post_bg));
                layoutTop.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
                layoutTop.setPadding(0, getStatusBarHeight(), 0, 0);
            }
        }

        // The selection and the limit are read, and recent tags are loaded, before initPage(0).
        readTagsFromIntent();

        recentTags = TagHistoryStore.getRecentTags(this);
        initPage(0);

        setTitleText(getString(R.string.pribenex_add_tag_title), getString(R.string.pribenex_add_tag_title_en));

        // The result defaults to cancelled, so leaving without the title button returns no tags.
        setResult(RESULT_CANCELED, null);
        setDefaultResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_close) {
            searchInput.setText("");
        }
    }

    /**
     * Adds a tag unless an equal one is already selected. The limit is checked against the cloud's
     * tag count, not against selectedTags; once it is reached, a bilingual toast formatted with
     * maxTags is shown instead. The cloud gets a copy with id "0" and the same title, while
     * selectedTags keeps the original item. The selected area is made visible even when nothing is
     * added.
     */
    private void selectTag(TagItem tag) {
        selectedContainer.setVisibility(View.VISIBLE);
        selectedLabel.setVisibility(View.VISIBLE);
        if (!selectedTags.contains(tag)) {
            if (selectedTagView.getTags().size() < maxTags) {
                TagItem t = new TagItem("0", tag.getTitle());
                selectedTagView.add(t);
                selectedTagView.drawTags();
                selectedTags.add(tag);
            } else {
                String hintNotMoreTags = String.format(BilingualText
                                .get(getApplication(),
                                        getResources()
                                                .getString(
                                                        R.string.hint_not_more_tags),
                                        getResources()
                                                .getString(
                                                        R.string.hint_not_more_tags_En)),
                        maxTags);

                ToastUtils.show(hintNotMoreTags);
            }

        } else {
            Logger.debug(LOG_TAG, "selected contains : " + tag);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Position 0 is the header row, so the typed text itself becomes a new TagItem.
        if (position == 0) {
            // 输入文字
            String tagStr = searchInput.getText().toString();
            TagItem tagItem = new TagItem(tagStr);
            selectTag(tagItem);

        } else {
            // Other rows are shifted by one for the header; the bound check ignores positions
            // beyond the current results.
            int index = position - 1;
            if (index < searchResults.size()) {
                TagItem tagItem = searchResults.get(index);
                selectTag(tagItem);
            }
        }
        // Clearing the field fires the watcher, which hides the list and shows the tag panels
        // again.
        searchInput.setText("");
    }

    @Override
    public void onTagSelected(TagCloudLinkView viewgroup, TagItem tag,
                  int position) {
        // Tapping a tag that is already selected does nothing; removal goes through onTagDeleted.
        if (viewgroup == selectedTagView) {

        } else if (viewgroup == recentTagView) {
            // Cloud positions index the source lists because each cloud was built by copying its
            // list in order.
            if (position < recentTags.size()) {
                TagItem tagItem = recentTags.get(position);
                selectTag(tagItem);
            }
        } else if (viewgroup == hotTagView) {
                if (position < hotTags.size()) {
                    TagItem tagItem = hotTags.get(position);
                    selectTag(tagItem);
                }
        } else if (viewgroup == categoryTagView) {
            if (position < categoryTags.size()) {
                TagItem tagItem = categoryTags.get(position);
                selectTag(tagItem);
            }
        }
    }

    @Override
    public void onTagDeleted(TagCloudLinkView viewgroup, TagItem tag,
                  int position) {
        // Removes by position, which relies on the selected cloud and selectedTags having been
        // filled in the same order.
        if (viewgroup == selectedTagView) {
            if (position < selectedTags.size()) {
                selectedTags.remove(position);
            }
        }
    }


    @Override
    public void onRightTitleClick(View view) {
        //通过setResult回传所选标签
        Intent intent = new Intent();
        // Uses the same key and JSON form that readTagsFromIntent parses, so a caller can pass the
        // result back in to reopen the screen with the same selection.
        intent.putExtra("tag_list", JSON.toJSONString(selectedTags));
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Malformed JSON is only printed, and the screen then starts with no preselected tags. max_num
     * replaces the cap only when the intent has that extra.
     */
    private void readTagsFromIntent() {
        Intent i = getIntent();
        String tagListJson = i.getStringExtra("tag_list");
        if (!TextUtils.isEmpty(tagListJson)) {
            try {
                List<TagItem> list = JSON.parseArray(tagListJson, TagItem.class);
                if (list != null) {
                    selectedTags.addAll(list);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (i.hasExtra("max_num")) {
            maxTags = i.getIntExtra("max_num", 5);
        }
    }

    /**
     * The clouds show copies with id "0". An empty list leaves its cloud as it was instead of
     * clearing it.
     */
    private void showRecommendTags() {

        if (hotTags.size() > 0) {
            List<TagItem> tags = new ArrayList<>();
            for (TagItem tag : hotTags) {
                TagItem t = new TagItem("0",tag.getTitle());
                tags.add(t);
            }
            hotTagView.setTags(tags);
            hotTagView.drawTags();
        }

        if (categoryTags.size() > 0) {
            List<TagItem> tags = new ArrayList<>();
            for (TagItem tag : categoryTags) {
                TagItem t = new TagItem("0",tag.getTitle());
                tags.add(t);
            }
            categoryTagView.setTags(tags);
            categoryTagView.drawTags();
        }
    }

    private void showRecentTags() {
        if (recentTags != null && recentTags.size() > 0) {
            recentContainer.setVisibility(View.VISIBLE);
            List<TagItem> tags = new ArrayList<>();
            for (TagItem tag : recentTags) {
                TagItem t = new TagItem("0",tag.getTitle());
                tags.add(t);
            }
            recentTagView.setTags(tags);
            recentTagView.drawTags();
        } else {
            // The recent section is removed from the layout when there are no recent tags.
            recentContainer.setVisibility(View.GONE);
        }
    }

    private void showSelectedTags() {

        if (selectedTags.size() > 0) {
            selectedContainer.setVisibility(View.VISIBLE);
            selectedLabel.setVisibility(View.VISIBLE);
            List<TagItem> tags = new ArrayList<>();
            for (TagItem tag : selectedTags) {
                TagItem t = new TagItem("0",tag.getTitle());
                tags.add(t);
            }
            selectedTagView.setTags(tags);
            selectedTagView.drawTags();
        } else {
            selectedLabel.setVisibility(View.GONE);
            // INVISIBLE rather than GONE, so the area keeps its space; only selectTag makes it
            // visible again.
            selectedContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void searchTags(String name) {
        Logger.debug(LOG_TAG, "searchByName : " + name);
        // The header shows the text that tapping row 0 would add, in the app's language.
        String headerTitleText = "";
        if (AppPrefs.isChineseLanguage(this)) {
            headerTitleText = String.format("添加 : “%s”", name);
        } else {
            headerTitleText = String.format("Add : %s", name);
        }
        headerTitle.setText(headerTitleText);
        // Empty text sends no request, so the old searchResults stay in the adapter while the list
        // is hidden.
        if (!TextUtils.isEmpty(name)) {
            new TagRequest(this).searchTags(name,
                    20, this, "search");
        }
    }


    private void showSearchResults(boolean show) {
        if (show) {
            listView.setVisibility(View.VISIBLE);
            tagInfoLayout.setVisibility(View.GONE);
        } else {

            listView.setVisibility(View.GONE);
            tagInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDataLoaded(Object result, Object requestTag) {
        // Routes the response by request tag. A response without data or tags is ignored and
        // leaves every list unchanged.
        if (result instanceof TagResponse) {
            TagResponse response = (TagResponse) result;
            if (response.getResponseData() != null && response.getResponseData().getTags() != null) {
                TagResponse.ResponseData data = response.getResponseData();
                if (requestTag != null) {
                    if (requestTag.equals("search")) {
                        // Each search response replaces the whole list, whichever query it
                        // answers.
                        searchResults.clear();
                        searchResults.addAll(data.getTags());
                        searchAdapter.notifyDataSetChanged();
                    } else if (requestTag.equals("recommend")) {
                        hotTags.clear();
                        hotTags.addAll(data.getTags());
                        // The hot and category lists both come from the single "recommend"
                        // response.
                        categoryTags.clear();
                        categoryTags.addAll(data.getCategoryTags());
                        showRecommendTags();
                    }
                }

            }
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {

        // Message 1 refreshes the search list and message 2 redraws the recommendation clouds; any
        // other code goes to the base activity.
        switch (msg.what) {

            case 1:
                searchAdapter.notifyDataSetChanged();
                break;

            case 2:
                showRecommendTags();
                break;

            default:
                super.onHandleMessage(msg);
                break;
        }
    }
}
