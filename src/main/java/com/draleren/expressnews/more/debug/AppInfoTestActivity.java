/*
 * Shows this package's first install and last update times, version code and name, and the
 * configured API hosts. It also hosts a playground for two BelvonorTagView instances. onCreate
 * builds most of the screen in code: an info TextView, a text input, add and clear buttons, and a
 * scroll area holding the inflated gridview_layout. The history tag view starts from
 * createHistoryTags and is styled by bindHistoryTag; the add and clear buttons edit that same
 * historyTagList and push it back with setTags. The explore tag view shows createHotKeywords
 * through bindHotKeyword, which adds a hot icon to items flagged true.
 */
package com.draleren.expressnews.more.debug;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belvonor.base.widget.ClearableEditText;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.TopTitleView;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;

import config.ApiConfig;

import datetime.DateFormatUtils;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.BelvonorTagView;

import feed.SearchKeyword;
import feed.DealIndexItem;


import uk.co.com.belvonor.android.R;

import listener.TitleClickListener;

public class AppInfoTestActivity extends SlideBackAppCompatActivity {

    /**
     * Reacts only to -1 from the tag click callback and passes it on to setLines; any other value
     * leaves the view unchanged.
     */
    private static void limitHistoryLines(BelvonorTagView historyTaglayout, int lines) {
        if (lines == -1) {
            historyTaglayout.setLines(-1);
        }
    }

    /**
     * Styles one explore tag. When isHot equals the string true, it gets a hot icon and
     * text_color_dm_main_selector; otherwise it gets no icon and text_color_66_selector. In both
     * cases the text sits on a single ellipsized line.
     */
    private void bindHotKeyword(final View childView, final DealIndexItem item) {
        final TextView tvKey = (TextView) childView;
        tvKey.setText(item.getKeyword());
        // The literal comes first, so a null isHot simply takes the else branch.
        if ("true".equals(item.getIsHot())) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.icon_oval_hot);
            if (drawable != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so they are set here,
                // each side capped at the text size in pixels. For example, a 48x48 icon beside
                // 36px text becomes 36x36, while a 24x24 icon keeps its size.
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                float textSize = tvKey.getTextSize();
                // keep the hot icon no larger than the text
                drawable.setBounds(0, 0, (int) Math.min(intrinsicWidth, textSize),
                        (int) Math.min(intrinsicHeight, textSize));
            }
            // If the drawable could not be loaded this passes null, and the hot tag shows its
            // colour but no icon.
            tvKey.setCompoundDrawables(drawable,
                    null, null, null);
            // A 2dp gap between icon and text; at density 3.0 that is 6 pixels.
            tvKey.setCompoundDrawablePadding((int) (getResources().getDisplayMetrics().density * 2.0F));
            tvKey.setTextColor(getResources()
                    .getColorStateList(R.color.text_color_dm_main_selector));
        } else {
            tvKey.setCompoundDrawables(null,
                    null, null, null);// 去掉以前的
            tvKey.setTextColor(getResources()
                    .getColorStateList(R.color.text_color_66_selector));
        }
        // With one line, long keywords end in an ellipsis instead of wrapping, which the long
        // sample values exercise.
        tvKey.setEllipsize(TextUtils.TruncateAt.END);
        tvKey.setLines(1);
        tvKey.setMaxLines(1);
    }

    /**
     * Same -1 handling as limitHistoryLines, for the explore tag view.
     */
    private static void limitExploreLines(BelvonorTagView exploreTaglayout, int lines) {
        if (lines == -1) {
            exploreTaglayout.setLines(-1);
        }
    }

    /**
     * Seven sample history entries mixing short strings with strings far wider than a tag. The
     * list is returned as an ArrayList because the add and clear buttons later edit it in place.
     */
    private ArrayList<SearchKeyword> createHistoryTags() {
        ArrayList<SearchKeyword> list = new ArrayList<>();
        SearchKeyword k1 = new SearchKeyword();
        k1.setStr("1234567890987654321234567890987654321");
        list.add(k1);
        SearchKeyword k2 = new SearchKeyword();
        k2.setStr("123");
        list.add(k2);
        SearchKeyword k3 = new SearchKeyword();
        k3.setStr("567");
        list.add(k3);
        SearchKeyword k4 = new SearchKeyword();
        k4.setStr("12345678909876543212345678909876543212345678987654321123456789");
        list.add(k4);
        SearchKeyword k5 = new SearchKeyword();
        k5.setStr("99999");
        list.add(k5);
        SearchKeyword k6 = new SearchKeyword();
        k6.setStr("88888");
        list.add(k6);
        SearchKeyword k7 = new SearchKeyword();
        k7.setStr("12345678909876543212345678909876543212345678987654321123456789");
        list.add(k7);
        return list;
    }

    /**
     * Ten sample explore keywords of very different lengths; only the fifth is flagged hot, so
     * exactly one tag gets the hot icon.
     */
    private List<DealIndexItem> createHotKeywords() {
        List<DealIndexItem> list = new ArrayList<>();
        DealIndexItem item1 = new DealIndexItem();
        item1.setKeyword("123");
        list.add(item1);
        DealIndexItem item2 = new DealIndexItem();
        item2.setKeyword("123456789098765432123456789098765432123456789");
        list.add(item2);
        DealIndexItem item3 = new DealIndexItem();
        item3.setKeyword("777");
        list.add(item3);
        DealIndexItem item4 = new DealIndexItem();
        item4.setKeyword("99999");
        list.add(item4);
        DealIndexItem item5 = new DealIndexItem();
        item5.setKeyword("987654321");
        item5.setIsHot("true");
        list.add(item5);
        DealIndexItem item6 = new DealIndexItem();
        item6.setKeyword("a12345678909876543212345678909876543212345678987654321");
        list.add(item6);
        DealIndexItem item7 = new DealIndexItem();
        item7.setKeyword("87666");
        list.add(item7);
        DealIndexItem item8 = new DealIndexItem();
        item8.setKeyword("1234567890987654321234567890987654321234567898765432123456");
        list.add(item8);
        DealIndexItem item9 = new DealIndexItem();
        item9.setKeyword("1234567890987654321234567890987654321234567898765432112345678");
        list.add(item9);
        DealIndexItem item10 = new DealIndexItem();
        item10.setKeyword("1234567890987654321234567890987654321234567898765432198765432d1");
        list.add(item10);
        return list;
    }

    private static void addTagFromInput(ClearableEditText inputTag, ArrayList<SearchKeyword> historyTagList, BelvonorTagView historyTaglayout, View v) {
        // The input is trimmed first, so text of only spaces adds nothing and stays in the field.
        String tag = inputTag.getText().toString().trim();
        if (!TextUtils.isEmpty(tag)) {
            SearchKeyword searchKeyword = new SearchKeyword();
            searchKeyword.setStr(tag);
            // Both branches put the new tag first: at index 0 of a non-empty list, or as the only
            // entry of an empty one.
            if (historyTagList.size() > 0) {
                historyTagList.add(0, searchKeyword);
            } else {
                historyTagList.add(searchKeyword);
            }
            // The tag view receives a new ArrayList copy rather than historyTagList itself; the
            // field is cleared only after a tag was actually added.
            historyTaglayout.setTags(new ArrayList<>(historyTagList));
            inputTag.getText().clear();
        }
    }

    /**
     * Empties the shared history list and hands that same, now empty, list to the tag view; unlike
     * addTagFromInput, no copy is made.
     */
    private static void clearAllTags(ArrayList<SearchKeyword> historyTagList, BelvonorTagView historyTaglayout, View v) {
        historyTagList.clear();
        historyTaglayout.setTags(historyTagList);
    }

    /**
     * Styles one history tag with text_color_66_selector on a single ellipsized line; unlike
     * bindHotKeyword it never sets an icon.
     */
    private void bindHistoryTag(final View childView, final SearchKeyword item) {
        final TextView tvKey = (TextView) childView;
        tvKey.setText(item.getStr());
        tvKey.setTextColor(getResources()
                .getColorStateList(R.color.text_color_66_selector));
        tvKey.setEllipsize(TextUtils.TruncateAt.END);
        tvKey.setLines(1);
        tvKey.setMaxLines(1);

    }

    @Override
    protected void initTitleBar() {
        titleBar = (TopTitleView) findViewById(R.id.top_title);
        if (titleBar != null) {
            titleBar.setLeftImageRes(R.drawable.title_icon_back_pink);
            titleBar.setCenterText("App Info");
            titleBar.setOnTitleClickListener(new TitleClickListener() {
                @Override
                public void onLeftTitleClick(View v) {
                    finish();

                }

                @Override
                public void onSedRightTitleClick(View v) {

                }

                @Override
                public void onCenterTitleClick(View v) {

                }

                @Override
                public void onRightTitleClick(View v) {

                }

                @Override
                public void onThirdRightTitleClick(View v) {

                }
            });
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);
        // Same title bar adjustment as on other screens: height and top padding grow by the status
        // bar height so the title clears it.
        if (SystemBarsKt.hasStatusBar(this)) {
            View titleBar = findViewById(R.id.top_title_layout);
            titleBar.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusBar(true);
        }
        initTitleBar();

        // Children are appended to content_container in this order: info text, input, add button,
        // clear button, then the scroll area.
        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.content_container);
        TextView textView = new TextView(this);
        rootLayout.addView(textView);

        ClearableEditText inputTag = new ClearableEditText(this);
        inputTag.setLines(1);
        rootLayout.addView(inputTag, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button addTagBt = new Button(this);
        addTagBt.setText("添加Tag");
        rootLayout.addView(addTagBt, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button clearTagBt = new Button(this);
        clearTagBt.setText("清除Tag");
        rootLayout.addView(clearTagBt, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Only the inflated tag layout goes inside the ScrollView, so the tags scroll while the
        // info text and controls above them stay put.
        ScrollView scrollView = new ScrollView(this);
        LinearLayout scrollLayout = new LinearLayout(this);
        scrollLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(scrollLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        textView.setBackgroundColor(getResources().getColor(R.color.white));
        textView.setTextColor(getResources().getColor(R.color.black));
        PackageManager pm = getPackageManager();
        PackageInfo pi;
        StringBuffer infoBuffer = new StringBuffer();
        try {
            // Looks up this app's own package with no extra flags. If that throws, the stack trace
            // is printed and the info text stays empty.
            pi = pm.getPackageInfo(getPackageName(), 0);
            long firstInstallTime = pi.firstInstallTime;
            long lastUpdateTime = pi.lastUpdateTime;
            int versionCode = pi.versionCode;
            String versionName = pi.versionName;

            // PackageInfo gives both times in milliseconds; they are formatted as year-month-day
            // hour:minute:second.
            String firstInstallTimeStr = DateFormatUtils.format(firstInstallTime, "yyyy-MM-dd HH:mm:ss");
            String lastUpdateTimeStr = DateFormatUtils.format(lastUpdateTime, "yyyy-MM-dd HH:mm:ss");

            // One labelled line per value, each ending in a newline; the last two lines are the
            // API and WebSocket API hosts read from ApiConfig.
            infoBuffer.append("应用第一次安装的时间：").append(firstInstallTimeStr).append("\n")
                    .append("最近一次更新的时间：").append(lastUpdateTimeStr).append("\n")
                    .append("应用现在的版本号：").append(versionCode).append("\n")
                    .append("应用现在的版本名称：").append(versionName).append("\n")
                    .append("API：").append(ApiConfig.getApiHost()).append("\n")
                    .append("WSAPI：").append(ApiConfig.getWsApiHost(true)).append("\n");
            textView.setText(infoBuffer);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        View view = LayoutInflater.from(this).inflate(R.layout.gridview_layout, null);
        scrollLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View hotsLayout = view.findViewById(R.id.hots_line_layout);
        // The null check lets the inflated layout lack the hots line section; when it is there, it
        // is hidden.
        if (hotsLayout != null) {
            hotsLayout.setVisibility(View.GONE);
        }
        BelvonorTagView historyTaglayout = (BelvonorTagView) view.findViewById(R.id.id_history_tagview);
        BelvonorTagView exploreTaglayout = (BelvonorTagView) view.findViewById(R.id.id_explore_tagview);

        // This one list is captured by both button lambdas and passed to the first setTags, so add
        // and clear edit the list the history view started with.
        ArrayList<SearchKeyword> historyTagList = createHistoryTags();

        List<DealIndexItem> hotKeywords = createHotKeywords();

        addTagBt.setOnClickListener((v) -> {
            addTagFromInput(inputTag, historyTagList, historyTaglayout, v);
        });
        clearTagBt.setOnClickListener(v -> {
            clearAllTags(historyTagList, historyTaglayout, v);
        });
        // The cast fixes the listener's item type to SearchKeyword so the method reference matches
        // bindHistoryTag.
        historyTaglayout.setOnBindViewDataListener((BelvonorTagView.OnBindViewDataListener<SearchKeyword>) this::bindHistoryTag);
        historyTaglayout.setTags(historyTagList);
        historyTaglayout.setOnTagClickListener((lines) -> {
            limitHistoryLines(historyTaglayout, lines);
        });

        // Same pattern for the explore view, typed to DealIndexItem and bound through
        // bindHotKeyword.
        exploreTaglayout.setOnBindViewDataListener((BelvonorTagView.OnBindViewDataListener<DealIndexItem>) (childView, item) -> this.bindHotKeyword(childView, item));
        exploreTaglayout.setTags(hotKeywords);
        exploreTaglayout.setOnTagClickListener((lines) -> {
            limitExploreLines(exploreTaglayout, lines);
        });
    }
}
