/*
 * Lets the user narrow a single-product listing by price range, discount band, category, store and
 * brand, and returns the choices as a JSON string in the "filterStr" result extra. On creation it
 * reads the filter mode and context ids from the intent, then asks SpDataManager for the available
 * conditions under the "CONDETION" flag. When those arrive, it restores any previously passed
 * filter and fills the category, store and brand grids. Each selection change goes through
 * updateFilterSummary, which rebuilds the "已选：" summary and requests a fresh match count that is
 * shown on the done button. The ignoreTextChange flag is shared with the price text watcher so
 * that text set by code does not trigger a second summary update.
 */
package com.draleren.expressnews.singleproduct.filter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvatec.api.ApiResponse;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.draleren.expressnews.pribenex.PribeNexBaseActivity;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.MNoScrollGridView;
import com.mb.library.ui.widget.MyScrollview;

import de.ActivityResultHelper;
import de.DpUtils;

import app.deal.model.ContentAggregate;
import g5.ConditionData;
import app.deal.model.DealFilter;
import model.FilterItem;
import g5.FilterParams;
import app.deal.model.Category;

import hk.ToastUtil;

import spdata.ConditionResponse;
import i4.SearchCountResponse;
import i4.SpDataManager;

import java.util.ArrayList;

import rj.CategoryAdapter;
import rj.TagAdapter;

import uk.co.com.belvonor.android.R;

public class SPFilterConditionsActivity extends PribeNexBaseActivity {

    /**
     * Request codes for the category, store and brand pickers are consecutive (22210, 22211,
     * 22212), and onActivityResult tells the results apart by these values.
     */
    public static int CATEGORY_REQUEST_CODE = 22210;
    public static int STORE_REQUEST_CODE = CATEGORY_REQUEST_CODE + 1;
    public static int BRAND_REQUEST_CODE = CATEGORY_REQUEST_CODE + 2;
    private CheckBox deal1Box;
    private CheckBox deal2Box;
    private CheckBox deal3Box;
    private CheckBox deal4Box;
    /**
     * These mirror the checked state of the four discount checkboxes. At most one is true, because
     * each click handler calls resetDealSelection before it sets a new dealType.
     */
    private boolean deal1Selected;
    private boolean deal2Selected;
    private boolean deal3Selected;
    private boolean deal4Selected;
    private ArrayList<Category> subCategories = new ArrayList<>();
    private RelativeLayout categoryLayout;
    private MNoScrollGridView categoryGrid;
    private CategoryAdapter categoryAdapter;
    private Activity activity;
    private SpDataManager filterApi;
    private Category dealCategory;
    private RelativeLayout storeLayout;
    private MNoScrollGridView storeGrid;
    private RelativeLayout brandLayout;
    private MNoScrollGridView brandGrid;
    private ArrayList<FilterItem> hotStores = new ArrayList<>();
    private ArrayList<FilterItem> hotBrands = new ArrayList<>();
    private TagAdapter storeAdapter;
    private TagAdapter brandAdapter;
    /**
     * Holds the serialized FilterParams that came in through the intent or was built by
     * buildFilterString. An empty value means no filter, and restoreFilters skips it.
     */
    private String filterStr;
    private ArrayList<FilterItem> selectedStores = new ArrayList<>();
    private ArrayList<FilterItem> selectedBrands = new ArrayList<>();
    private ConditionData conditionData;
    private String storeId;
    private String brandId;
    private ArrayList<Category> selectedCategories = new ArrayList<>();
    private TextView summaryText;
    /**
     * Snapshot that buildFilterString fills and serializes. restoreFilters replaces it with the
     * parsed copy.
     */
    private FilterParams filterParams = new FilterParams();
    private DealFilter dealFilter = new DealFilter();
    private EditText minPriceEdit;
    private EditText maxPriceEdit;
    private TextView unlimitView;

    /**
     * Chosen from the intent extra, with -1 as the default. -1 uses spTagIds and passed
     * sub-categories, 0 a keyword, 1 prefixTags, 2 brandId and 3 storeId; the value changes which
     * ids the condition and count requests send.
     */
    private int filterType = -1;
    private LinearLayout doneLayout;
    private TextView resetButton;
    private TextView doneButton;
    /**
     * Starts as an empty string, so code that reads it is safe even in modes where the intent does
     * not set it.
     */
    private String spTagIds = "";
    private String keyword = "";
    /**
     * One-shot flag set just before each programmatic setText on a price field. The watcher clears
     * it on the next afterTextChanged, so it must be set again before every setText.
     */
    private boolean ignoreTextChange = false;
    private MyScrollview contentView;
    private MyScrollview scrollView;
    /**
     * Default instance, so filterType 1 still has an object to read ids from when the intent has
     * no prefixTags extra.
     */
    private ContentAggregate prefixTags = new ContentAggregate();

    /**
     * Shared by both price fields. Typing recomputes the summary and count, but a change made by
     * code is skipped once.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Either runs the update or uses up the pending skip, so only the one change made by
            // code is ignored.
            if (!ignoreTextChange) {
                updateFilterSummary();
            } else {
                ignoreTextChange = false;
            }
        }
    };
    /**
     * Set by restoreFilters. It tells case 4 of handleUiMessage whether to build a full summary or
     * only request the baseline count.
     */
    boolean hasSavedFilter = false;


    /**
     * Returns true as soon as any price text, any selected category, store or brand, or a discount
     * label is present. The done handler uses it to decide between a JSON filter and an empty
     * string.
     */
    private boolean hasAnyFilter() {
        String minPrice = minPriceEdit.getText().toString().trim();
        String maxPrice = maxPriceEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(minPrice)) {
            return true;
        }
        if (!TextUtils.isEmpty(maxPrice)) {
            return true;
        }
        if (!selectedCategories.isEmpty()) {
            return true;
        }
        if (!selectedStores.isEmpty()) {
            return true;
        }
        if (!selectedBrands.isEmpty()) {
            return true;
        }
        // A discount counts only through its label, which updateDealSelection sets and
        // resetDealSelection clears.
        if (!TextUtils.isEmpty(dealFilter.dealStr)) {
            return true;
        }
        return false;
    }

    /**
     * Normalizes the price inputs after the keyboard closes. A zero in either field is cleared,
     * and a reversed range is swapped, so min "50" and max "20" become min "20" and max "50".
     */
    private void fixPriceRange() {
        try {
            // Moving focus to the "unlimited" view takes it away from both price fields before the
            // keyboard is hidden.
            unlimitView.setFocusable(true);
            unlimitView.setFocusableInTouchMode(true);
            unlimitView.requestFocus();
            ActivityResultHelper.hideSoftInput(this);
            String minPriceStr = minPriceEdit.getText().toString().trim();
            String maxPriceStr = maxPriceEdit.getText().toString().trim();
            int minPrice = 0;
            int maxPrice;
            // minPrice stays 0 when the field is empty, so any positive max passes the later
            // comparison.
            if (!TextUtils.isEmpty(minPriceStr)) {
                minPrice = Integer.parseInt(minPriceStr);
                // A typed 0 is treated as "no minimum" and the field is cleared. Non-numeric text
                // throws and is caught at the end of the method.
                if (minPrice == 0) {
                    ignoreTextChange = true;
                    minPriceEdit.setText("");
                }
            }
            if (!TextUtils.isEmpty(maxPriceStr)) {
                maxPrice = 0;
                if (!TextUtils.isEmpty(maxPriceStr)) {
                    maxPrice = Integer.parseInt(maxPriceStr);
                }
                // A zero max clears the field and returns early, so the swap check below never
                // compares against 0.
                if (maxPrice == 0) {
                    ignoreTextChange = true;
                    maxPriceEdit.setText("");
                    updateFilterSummary();
                    return;
                }
                // Each field gets the other's text, and each setText has its own suppress flag. A
                // single summary update then runs once both fields hold their final values.
                if (maxPrice < minPrice) {
                    ignoreTextChange = true;
                    minPriceEdit.setText(maxPriceStr);
                    ignoreTextChange = true;
                    maxPriceEdit.setText(minPriceStr);
                    updateFilterSummary();
                }
            }
        } catch (Exception e) {
            // Parse failures on non-numeric input end here, leaving both fields as typed.
            e.printStackTrace();
        }
    }

    /**
     * Clears every choice and puts the UI back in its empty state. It does not request a count
     * itself; the reset click handler calls updateFilterSummary right after.
     */
    private void resetFilters() {
        filterParams = new FilterParams();
        // The flag is set before each setText, because the watcher clears it after every single
        // change.
        ignoreTextChange = true;
        minPriceEdit.setText("");
        ignoreTextChange = true;
        maxPriceEdit.setText("");
        summaryText.setText("未选择");
        summaryText.setTextColor(getResources().getColor(R.color.dm_black_alpha));
        resetButton.setEnabled(false);
        resetButton.setTextColor(getResources().getColor(R.color.color_999));

        // Lists are cleared in place, so the adapters that got these same objects through
        // setSelectedList see the change when notified. An adapter is null until its grid has been
        // shown.
        selectedCategories.clear();
        if (categoryAdapter != null)
            categoryAdapter.notifyDataSetChanged();

        selectedStores.clear();
        if (storeAdapter != null)
            storeAdapter.notifyDataSetChanged();

        selectedBrands.clear();
        if (brandAdapter != null)
            brandAdapter.notifyDataSetChanged();

        // Also unchecks the discount boxes and blanks dealFilter's label and range.
        resetDealSelection();
    }

    /**
     * Copies the current UI state into filterParams and serializes it into filterStr. It is called
     * only when hasAnyFilter is true.
     */
    private void buildFilterString() {
        filterParams.spFilterDeal = dealFilter;
        filterParams.minPrice = minPriceEdit.getText().toString().trim();
        filterParams.maxPrice = maxPriceEdit.getText().toString().trim();
        // A non-empty selection list is assigned as the same object, not a copy. An empty one
        // clears the list filterParams already holds.
        if (selectedCategories != null && selectedCategories.size() > 0) {
            filterParams.selectedCategories = selectedCategories;
        } else {
            filterParams.selectedCategories.clear();
        }

        if (selectedStores != null && selectedStores.size() > 0) {
            filterParams.selectedStores = selectedStores;
        } else {
            filterParams.selectedStores.clear();
        }

        if (selectedBrands != null && selectedBrands.size() > 0) {
            filterParams.selectedBrands = selectedBrands;
        } else {
            filterParams.selectedBrands.clear();
        }

        // fastjson writes filterParams out. restoreFilters reads the same shape back with
        // JSON.parseObject.
        filterStr = JSON.toJSONString(filterParams);
    }

    /**
     * Rebuilds UI selections from filterStr. It has to run before the show*List methods so the
     * adapters are handed the restored selected lists.
     */
    private void restoreFilters() {
        try {
            if (!TextUtils.isEmpty(filterStr)) {
                // A malformed string throws here. The catch leaves hasSavedFilter unchanged, which
                // is false on the first pass.
                filterParams = JSON.parseObject(filterStr, FilterParams.class);

                // Existing list objects are refilled rather than replaced, so references already
                // given to adapters stay valid.
                selectedCategories.clear();
                for (Category category : filterParams.selectedCategories) {
                    selectedCategories.add(category);
                }

                selectedStores.clear();
                for (FilterItem fi : filterParams.selectedStores) {
                    selectedStores.add(fi);
                }

                selectedBrands.clear();
                for (FilterItem fi : filterParams.selectedBrands) {
                    selectedBrands.add(fi);
                }

                // Restoring the prices must not trigger summary updates of its own. Case 4 of
                // handleUiMessage calls updateFilterSummary once afterwards.
                ignoreTextChange = true;
                minPriceEdit.setText(filterParams.minPrice);
                ignoreTextChange = true;
                maxPriceEdit.setText(filterParams.maxPrice);
                // Clears the boxes and the old dealFilter before the parsed one takes over.
                resetDealSelection();

                // Only the parsed dealType matters here. updateDealSelection checks the matching
                // box and rewrites the label and range from it.
                dealFilter = filterParams.spFilterDeal;
                updateDealSelection();

                hasSavedFilter = true;
            } else {
                hasSavedFilter = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the number of products that match the given parameters. The answer comes back in
     * onDataCallback under "search_pro_count" and is shown on the done button.
     */
    private void requestSearch(String minDealFinal, String maxDealFinal, String storeParamFinal, String sCategoryParams, String brandParamFinal, String minPriceStr, String maxPriceStr) {
        try {
            String prefixStr = "";
            String tagStr = "";
            String idStr = "";
            // In mode 1 the aggregate id is always sent. spTagIds is added only when it differs
            // from that id: as the tag parameter if prefixTags has from-tags, otherwise as the
            // prefix parameter if it has deal prefix tags.
            if (filterType == 1) {
                idStr = String.valueOf(prefixTags.getId());
                if (!String.valueOf(prefixTags.getId()).equals(spTagIds)) {
                    if (!TextUtils.isEmpty(prefixTags.getSpFromTags())) {
                        tagStr = spTagIds;
                    } else if (!TextUtils.isEmpty(prefixTags.getDealPrefixTags())) {
                        prefixStr = spTagIds;
                    }
                }
            }
            // The keyword is non-empty only in mode 0. The boolean argument is always false here.
            filterApi.getSearchProductCount(idStr, tagStr, prefixStr, minDealFinal, maxDealFinal, sCategoryParams, storeParamFinal, brandParamFinal, minPriceStr, maxPriceStr, keyword, false, this, "search_pro_count");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets dealType to 0, which updateDealSelection's default branch leaves alone, so the cleared
     * state stays in place.
     */
    private void resetDealSelection() {
        deal1Selected = false;
        deal2Selected = false;
        deal3Selected = false;
        deal4Selected = false;

        deal1Box.setChecked(false);
        deal2Box.setChecked(false);
        deal3Box.setChecked(false);
        deal4Box.setChecked(false);

        dealFilter.dealType = 0;
        dealFilter.dealStr = "";
        dealFilter.maxDeal = "";
        dealFilter.minDeal = "";
    }

    /**
     * Runs onKeyboardHidden on every global layout pass of the root view. Opening or closing the
     * keyboard causes such a pass.
     */
    private void listenKeyboardLayout(RelativeLayout parentLayout) {
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> onKeyboardHidden());
    }

    /**
     * Binds the views and click targets and sets the initial summary. The content and done bar
     * stay hidden until the conditions load in case 4 of handleUiMessage.
     */
    @Override
    protected void initViews() {
        RelativeLayout parentLayout = findViewById(R.id.main_layout);
        parentLayout.setOnClickListener(this);
        listenKeyboardLayout(parentLayout);

        contentView = findViewById(R.id.filter_condition_contentview);
        // Stays hidden while the loading bar is up, and becomes visible after the conditions
        // arrive.
        contentView.setVisibility(View.GONE);
        findViewById(R.id.sp_filter_cancel).setOnClickListener(this);
        summaryText = findViewById(R.id.sp_allfill_filters);

        // Uses the same id as contentView. Only downward scrolls react, by hiding the keyboard.
        scrollView = findViewById(R.id.filter_condition_contentview);
        scrollView.setOnScrollChangedListener((isSlideDown, view, x, y, oldx, oldy) -> onScrollChanged(isSlideDown, view, x, y, oldx, oldy));
        scrollView.setOnClickListener(this);

        minPriceEdit = findViewById(R.id.sp_filter_minprice);
        minPriceEdit.setHint("最低价");
        minPriceEdit.addTextChangedListener(textWatcher);

        maxPriceEdit = findViewById(R.id.sp_filter_maxprice);
        maxPriceEdit.setHint("最高价");
        maxPriceEdit.addTextChangedListener(textWatcher);

        unlimitView = findViewById(R.id.sp_filter_unlimit);
        unlimitView.setOnClickListener(this);

        deal1Box = findViewById(R.id.rbDeal1);
        deal1Box.setOnClickListener(this);

        deal2Box = findViewById(R.id.rbDeal2);
        deal2Box.setOnClickListener(this);

        deal3Box = findViewById(R.id.rbDeal3);
        deal3Box.setOnClickListener(this);

        deal4Box = findViewById(R.id.rbDeal4);
        deal4Box.setOnClickListener(this);

        categoryLayout = findViewById(R.id.sp_filter_category_layout);
        categoryGrid = (MNoScrollGridView) findViewById(R.id.tag_categray_layout);

        storeLayout = findViewById(R.id.sp_filter_store_layout);
        storeLayout.setOnClickListener(this);
        brandLayout = findViewById(R.id.sp_filter_brand_layout);
        brandLayout.setOnClickListener(this);
        storeGrid = (MNoScrollGridView) findViewById(R.id.store_tag_cloud);
        brandGrid = (MNoScrollGridView) findViewById(R.id.brand_tag_cloud);

        doneLayout = findViewById(R.id.ll_filter_condition_done);
        doneLayout.setVisibility(View.GONE);

        resetButton = findViewById(R.id.sp_filter_reset);
        resetButton.setOnClickListener(this);
        doneButton = findViewById(R.id.sp_filter_condition_done);
        doneButton.setOnClickListener(this);
        // The first three characters "已选：" are bold, and characters 3 to 6 hold the grey "未选择"
        // placeholder. updateFilterSummary builds the same shape later.
        SpannableStringBuilder ssb = new SpannableStringBuilder("已选：未选择");
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dm_black_alpha)), 3, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        summaryText.setText(ssb);
    }

    /**
     * True when any of the four discount bands is currently checked.
     */
    private boolean hasDealSelection() {
        return deal1Selected || deal2Selected || deal3Selected || deal4Selected;
    }

    private void reloadData() {
        requestData(0);
    }

    /**
     * Shows the loading state first, then reloads the conditions 500 ms later.
     */
    public void onRetry() {
        loadingBar.showLoading();
        loadingBar.postDelayed(() -> reloadData(), 500);
    }

    // The keyboard is treated as hidden once the visible frame reaches the bottom of the screen
    private void onKeyboardHidden() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        // For example, with a screen height of 2000 the visible bottom might be 1200 while the
        // keyboard is open, giving 800. Once it is closed the bottom is 2000, giving 0.
        int mm = App.screenHeight - r.bottom;
        if (mm == 0) {
            fixPriceRange();
        }
    }

    /**
     * The grid's click callback supplies the new selection list, which replaces the field and
     * refreshes the summary. The same pattern is used for categories and stores.
     */
    private void onBrandsSelected(ArrayList<FilterItem> brands) {
        selectedBrands = brands;
        updateFilterSummary();
    }

    private void onCategoriesSelected(ArrayList<Category> categories) {
        selectedCategories = categories;
        updateFilterSummary();
    }

    private void onStoresSelected(ArrayList<FilterItem> stores) {
        selectedStores = stores;
        updateFilterSummary();
    }

    /**
     * Scrolling down sends message 2, which handleUiMessage turns into hiding the keyboard.
     */
    private void onScrollChanged(Boolean isSlideDown, ScrollView scrollView, int x, int y, int oldx, int oldy) {
        if (isSlideDown) {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Turns dealFilter.dealType into a checked box, a display label and a discount range sent to
     * the count request. For example, type 2 gives "3-5折" with min "0.3" and max "0.5".
     */
    private void updateDealSelection() {
        // Any other type, including 0 after a reset, changes nothing.
        switch (dealFilter.dealType) {
            case 1:
                deal1Selected = true;
                deal1Box.setChecked(true);
                dealFilter.dealStr = "3折以下";
                dealFilter.minDeal = "0";
                dealFilter.maxDeal = "0.3";
                break;
            case 2:
                deal2Selected = true;
                deal2Box.setChecked(true);
                dealFilter.dealStr = "3-5折";
                dealFilter.minDeal = "0.3";
                dealFilter.maxDeal = "0.5";
                break;
            case 3:
                deal3Selected = true;
                deal3Box.setChecked(true);
                dealFilter.dealStr = "5-8折";
                dealFilter.minDeal = "0.5";
                dealFilter.maxDeal = "0.8";
                break;
            case 4:
                deal4Selected = true;
                deal4Box.setChecked(true);
                dealFilter.dealStr = "8折以上";
                dealFilter.minDeal = "0.8";
                dealFilter.maxDeal = "1";
                break;
            default:
                break;
        }
    }

    /**
     * Central refresh after any change. It builds the comma-joined label and the comma-joined id
     * lists, picks the request parameters for the current mode, asks for a new count and redraws
     * the summary.
     */
    private void updateFilterSummary() {
        String summaryStr = "";
        StringBuilder sb = new StringBuilder("");
        String minPriceStr = minPriceEdit.getText().toString().trim();
        String maxPriceStr = maxPriceEdit.getText().toString().trim();
        try {
            // A price range appears only when its numbers are positive. Min "10" with max "0" adds
            // nothing, while min "10" alone gives "$10以上,". Bad number text is caught and only the
            // price part is skipped.
            if (!TextUtils.isEmpty(minPriceStr) && !TextUtils.isEmpty(maxPriceStr)) {
                if (Integer.parseInt(minPriceStr) > 0 && Integer.parseInt(maxPriceStr) > 0) {
                    sb.append("$" + minPriceStr + "-$" + maxPriceStr + ",");
                }
            } else if (!TextUtils.isEmpty(minPriceStr) && TextUtils.isEmpty(maxPriceStr)) {
                if (Integer.parseInt(minPriceStr) > 0) {
                    sb.append("$" + minPriceStr + "以上,");
                }
            } else if (TextUtils.isEmpty(minPriceStr) && !TextUtils.isEmpty(maxPriceStr)) {
                if (Integer.parseInt(maxPriceStr) > 0) {
                    sb.append("$" + maxPriceStr + "以内,");
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Each part is added with a trailing comma, which is removed once the full label has been
        // built.
        if (!TextUtils.isEmpty(dealFilter.dealStr)) {
            sb.append(dealFilter.dealStr);
            sb.append(",");
        }

        // Names go into the label and ids into a separate buffer. Categories 5 and 7, for example,
        // give "5,7," and then "5,7" after trimming.
        StringBuilder categoryIdBuff = new StringBuilder("");
        for (Category mCategory : selectedCategories) {
            sb.append(mCategory.getName() + ",");
            categoryIdBuff.append(mCategory.getId() + ",");
        }
        StringBuilder storeIdBuff = new StringBuilder("");
        for (FilterItem item : selectedStores) {
            sb.append(item.name + ",");
            storeIdBuff.append(item.id + ",");
        }
        StringBuilder brandIdBuff = new StringBuilder("");
        for (FilterItem item : selectedBrands) {
            sb.append(item.name + ",");
            brandIdBuff.append(item.id + ",");
        }
        // A non-empty label means at least one condition is set, so reset is enabled and the count
        // request carries the selected values.
        if (!TextUtils.isEmpty(sb.toString())) {
            // Drops the final comma, so "$10以上,3-5折," becomes "$10以上,3-5折".
            summaryStr = new StringBuilder(sb.toString().substring(0, sb.length() - 1)).toString();
            resetButton.setEnabled(true);
            resetButton.setTextColor(getResources().getColor(R.color.dm_main));

            // A buffer of length 1 or less is left as is, so an empty list stays an empty string.
            String storeIdStr = storeIdBuff.toString();
            if (storeIdStr.length() > 1) {
                storeIdStr = storeIdStr.substring(0, storeIdStr.length() - 1);
            }

            String categoryIdStr = categoryIdBuff.toString();
            if (categoryIdStr.length() > 1) {
                categoryIdStr = categoryIdStr.substring(0, categoryIdStr.length() - 1);
            }

            String brandIdStr = brandIdBuff.toString();
            if (brandIdBuff.length() > 1) {
                brandIdStr = brandIdStr.substring(0, brandIdStr.length() - 1);
            }

            // In brand mode (2) the fixed brandId from the intent is sent instead of the selected
            // brand ids, and in store mode (3) the same applies to storeId. In mode -1 an empty
            // category selection falls back to spTagIds.
            String brandParam = filterType == 2 ? brandId : brandIdStr;
            String storeParam = filterType == 3 ? storeId : storeIdStr;
            categoryIdStr = filterType == -1 && TextUtils.isEmpty(categoryIdStr) ? spTagIds : categoryIdStr;
            requestSearch(dealFilter.minDeal, dealFilter.maxDeal, storeParam, categoryIdStr, brandParam, minPriceStr, maxPriceStr);
        } else {
            // With nothing selected, the count request carries only the mode's fixed context:
            // spTagIds in mode -1, brandId in mode 2 and storeId in mode 3.
            resetButton.setEnabled(false);
            resetButton.setTextColor(getResources().getColor(R.color.color_999));
            String tagStr = filterType == -1 ? spTagIds : "";
            String brandIdTmp = filterType == 2 ? brandId : null;
            requestSearch("", "", filterType == 3 ? storeId : null, tagStr, brandIdTmp, "", "");
            summaryStr = "未选择";
        }

        // The "已选：" prefix is always three characters, so the label span starts at 3.
        SpannableStringBuilder strb = new SpannableStringBuilder("已选：" + summaryStr);
        strb.setSpan(new StyleSpan(Typeface.BOLD), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The colour span covers the whole summary, from 3 to its length plus 3. It is grey for
        // the placeholder and the main colour for real selections.
        strb.setSpan(new ForegroundColorSpan(getResources().getColor("未选择".equals(summaryStr) ? R.color.dm_black_alpha : R.color.dm_main)), 3, summaryStr.length() + 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        summaryText.setText(strb);
    }

    /**
     * The progress dialog shown by requestData is closed once the base handling is done.
     */
    @Override
    protected void handleRequestMessage(Message msg) {
        super.handleRequestMessage(msg);
        dismissProgressDialog();
    }

    @Override
    public void onReload() {
        super.onReload();
        requestData(0);
    }

    /**
     * Handles the answers to both requests. The progress dialog is closed first, whichever request
     * answered.
     */
    @Override
    public void onDataCallback(Object result, Object flag) {
        dismissProgressDialog();
        // The flag string must match the one passed in requestData exactly, including its
        // spelling.
        if ("CONDETION".equals(flag)) {
            // A failed response puts the loading bar in state 3, which is also the state case 4 of
            // handleUiMessage uses when no data arrived.
            if (result instanceof ConditionResponse) {
                if (!((ApiResponse) result).isSuccess()) {
                    loadingBar.setLoadingState(3);
                    return;
                }
                // Stores the data and sends message 4. Case 4 of handleUiMessage then builds the
                // grids from conditionData.
                conditionData = ((ConditionResponse) result).getData();
                handler.sendEmptyMessage(4);
            }
        } else if ("search_pro_count".equals(flag)) {
            if (result instanceof SearchCountResponse) {
                // The count is shown in the done button label, for example "完成（12）".
                int count = ((SearchCountResponse) result).getData().intValue();
                doneButton.setText("完成（" + count + "）");
            }
        }
    }

    /**
     * The empty state has no button. Retry goes through onRetry, and loading is shown until the
     * conditions arrive.
     */
    @Override
    protected void initLoadingBar() {
        loadingBar = (CustomLoadingBar) findViewById(R.id.custom_loading_bar);
        if (loadingBar != null) {
            loadingBar.setEmptyButtonVisibility(View.GONE);
            loadingBar.setEmptyImageViewResource(2131232083);
            loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_sp_filter));
            loadingBar.setRetryButtonListener(() -> onRetry());
            loadingBar.showLoading();
        }
    }

    /**
     * Hides the brand section when there are no hot brands. Otherwise it creates a new adapter
     * over them, marked with the current selectedBrands.
     */
    public void showBrandList() {
        if (hotBrands != null && hotBrands.size() > 0) {
            brandLayout.setVisibility(View.VISIBLE);
            brandAdapter = new TagAdapter(this, 1, hotBrands);
            brandAdapter.setOnItemClickListener(list -> onBrandsSelected((ArrayList<FilterItem>) list));
            // The adapter gets the current selected list, so restored or picked brands appear
            // checked.
            brandAdapter.setSelectedList(selectedBrands);
            brandGrid.setAdapter(brandAdapter);
        } else {
            brandLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Works like showBrandList, over subCategories, which hold either the passed sub-categories or
     * the hot tags depending on the mode.
     */
    public void showCategoryList() {
        if (subCategories != null && subCategories.size() > 0) {
            categoryLayout.setVisibility(View.VISIBLE);
            categoryAdapter = new CategoryAdapter(this, subCategories);
            categoryAdapter.setOnItemClickListener(list -> onCategoriesSelected((ArrayList<Category>) list));
            categoryAdapter.setSelectedList(selectedCategories);
            categoryGrid.setAdapter(categoryAdapter);
        } else {
            categoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the selection returned by the category, store or brand picker from the "data" extra,
     * then refreshes the summary and count after any OK result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The returned list replaces the field and is handed to the adapter, so the grid and
            // the later summary stay in step.
            if (requestCode == STORE_REQUEST_CODE) {
                if (data != null && data.hasExtra("data")) {
                    selectedStores = (ArrayList<FilterItem>) data.getSerializableExtra("data");
                    storeAdapter.setSelectedList(selectedStores);
                    storeAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == BRAND_REQUEST_CODE) {
                if (data != null && data.hasExtra("data")) {
                    selectedBrands = (ArrayList<FilterItem>) data.getSerializableExtra("data");
                    brandAdapter.setSelectedList(selectedBrands);
                    brandAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == CATEGORY_REQUEST_CODE) {
                if (data != null && data.hasExtra("data")) {
                    selectedCategories = (ArrayList<Category>) data.getSerializableExtra("data");
                    categoryAdapter.setSelectedList(selectedCategories);
                    categoryAdapter.notifyDataSetChanged();
                }
            }
            // Runs for every OK result, including one without data, and re-requests the count.
            updateFilterSummary();
        }
    }

    /**
     * Every click first hides the keyboard through message 2.
     */
    @Override
    public void onClick(View view) {
        handler.sendEmptyMessage(2);
        switch (view.getId()) {
            case R.id.sp_filter_cancel:
                finish();
                break;
            case R.id.sp_filter_reset:
                resetFilters();
                updateFilterSummary();
                break;
            // Done returns either the JSON filter or an empty string, which the caller can treat
            // as "no filter", then closes the screen.
            case R.id.sp_filter_condition_done:
                if (hasAnyFilter()) {
                    buildFilterString();
                } else {
                    filterStr = "";
                }
                Intent intent = new Intent();
                intent.putExtra("filterStr", filterStr);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            // Clicking the checked band clears it. Clicking another band clears the old one first,
            // so at most one band stays selected. The same applies to bands 2 to 4.
            case R.id.rbDeal1:
                if (deal1Selected) {
                    resetDealSelection();
                } else {
                    if (hasDealSelection()) {
                        resetDealSelection();
                        dealFilter.dealType = 1;
                    } else {
                        dealFilter.dealType = 1;
                    }
                }
                // Applies the new dealType, or leaves everything cleared when the type is 0, and
                // then refreshes the summary and count.
                updateDealSelection();
                updateFilterSummary();
                break;
            case R.id.rbDeal2:
                if (deal2Selected) {
                    resetDealSelection();
                } else {
                    if (hasDealSelection()) {
                        resetDealSelection();
                        dealFilter.dealType = 2;
                    } else {
                        dealFilter.dealType = 2;
                    }
                }
                updateDealSelection();
                updateFilterSummary();
                break;
            case R.id.rbDeal3:
                if (deal3Selected) {
                    resetDealSelection();
                } else {
                    if (hasDealSelection()) {
                        resetDealSelection();
                        dealFilter.dealType = 3;
                    } else {
                        dealFilter.dealType = 3;
                    }
                }
                updateDealSelection();
                updateFilterSummary();
                break;
            case R.id.rbDeal4:
                if (deal4Selected) {
                    resetDealSelection();
                } else {
                    if (hasDealSelection()) {
                        resetDealSelection();
                        dealFilter.dealType = 4;
                    } else {
                        dealFilter.dealType = 4;
                    }
                }
                updateDealSelection();
                updateFilterSummary();
                break;
            // "Unlimited" clears both prices without two watcher updates and recomputes once.
            case R.id.sp_filter_unlimit:
                ignoreTextChange = true;
                minPriceEdit.setText("");
                ignoreTextChange = true;
                maxPriceEdit.setText("");
                updateFilterSummary();
                break;
            default:
                break;
        }
    }

    /**
     * Sets up immersive title padding, reads the mode-specific intent extras and starts the page.
     * Any exception while reading the extras is caught, so the page may start with default values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singleproduct_filterconditions_layout);
        // In immersive mode the title bar grows by the status bar height, and that height is added
        // as top padding.
        if (DpUtils.isImmersiveEnabled(this)) {
            View titleLayout = findViewById(R.id.title_layout);
            titleLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarLightMode(true);
        }
        activity = this;
        filterApi = new SpDataManager(this);
        try {
            Intent intent = getIntent();
            filterStr = intent.getStringExtra("filterStr");
            filterType = intent.getIntExtra("filterType", -1);
            // Mode -1 takes categories from the intent. mDealCategory's sub-categories replace the
            // list from mSubCategories when both are present.
            if (filterType == -1) {
                spTagIds = intent.getStringExtra("spTagIds");
                if (intent.hasExtra("mSubCategories")) {
                    if (dealCategory != null) {
                        subCategories.clear();
                    }
                    subCategories.addAll((ArrayList<Category>) intent.getSerializableExtra("mSubCategories"));
                }
                if (intent.hasExtra("mDealCategory")) {
                    dealCategory = (Category) intent.getSerializableExtra("mDealCategory");
                    if (dealCategory != null) {
                        subCategories.clear();
                    }
                    subCategories.addAll(dealCategory.getSubCategories());
                }
                // A leading "全部" (All) entry is removed so it cannot be chosen as a category.
                if (subCategories != null && subCategories.size() > 0 && "全部".equals(subCategories.get(0).getName())) {
                    subCategories.remove(0);
                }
            } else if (filterType == 0) {
                // Only this mode sets keyword, which both requests pass along.
                keyword = intent.getStringExtra("keyword");
            } else if (filterType == 1) {
                spTagIds = intent.getStringExtra("spTagIds");
                if (intent.hasExtra("prefixTags")) {
                    prefixTags = (ContentAggregate) intent.getSerializableExtra("prefixTags");
                }
            } else if (filterType == 2 || filterType == 3) {
                // Modes 2 and 3 read both ids if present. requestData and updateFilterSummary pick
                // brandId for mode 2 and storeId for mode 3.
                spTagIds = intent.getStringExtra("spTagIds");
                if (intent.hasExtra("brandId")) {
                    brandId = intent.getStringExtra("brandId");
                }
                if (intent.hasExtra("storeId")) {
                    storeId = intent.getStringExtra("storeId");
                }
            }
            initPage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like showBrandList, for hot stores, with the adapter created in mode 0.
     */
    public void showStoreList() {
        if (hotStores != null && hotStores.size() > 0) {
            storeLayout.setVisibility(View.VISIBLE);
            storeAdapter = new TagAdapter(this, 0, hotStores);
            storeAdapter.setOnItemClickListener(list -> onStoresSelected((ArrayList<FilterItem>) list));
            storeAdapter.setSelectedList(selectedStores);
            storeGrid.setAdapter(storeAdapter);
        } else {
            storeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the UI messages used here: 2 hides the keyboard and 4 renders the loaded conditions.
     */
    @Override
    protected void handleUiMessage(Message msg) {
        switch (msg.what) {
            case 1:
                maxPriceEdit.setText("");
                ToastUtil.show("最高价不能小于最低价");
                break;
            // Sent before handling every click and when scrolling down.
            case 2:
                ActivityResultHelper.hideSoftInput(this);
                break;
            // Outside mode -1 the category grid shows the hot tags from the response instead of
            // the passed sub-categories.
            case 4:
                if (conditionData != null) {
                    hotStores = conditionData.getHotStores();
                    hotBrands = conditionData.getHotBrands();
                    if (filterType != -1) {
                        subCategories = conditionData.getHotTags();
                    }
                    // Selections have to be restored before the grids are created below, so each
                    // adapter is handed the restored selected list.
                    restoreFilters();
                    // A restored filter goes through the full summary path. Without one, only the
                    // baseline count for the mode's fixed context is requested.
                    if (hasSavedFilter) {
                        updateFilterSummary();
                    } else {
                        String tagStr = filterType == -1 ? spTagIds : "";
                        String brandIdTmp = filterType == 2 ? brandId : null;
                        String storeIdTmp = filterType == 3 ? storeId : null;
                        requestSearch("", "", storeIdTmp, tagStr, brandIdTmp, "", "");
                    }
                    // Each section hides itself when its list is empty.
                    showCategoryList();
                    showStoreList();
                    showBrandList();
                    if (loadingBar != null) {
                        loadingBar.setLoadingState(0);
                    }
                    contentView.setVisibility(View.VISIBLE);
                    doneLayout.setVisibility(View.VISIBLE);
                } else {
                    // Null data from a successful response shows the same loading state as a
                    // failed request.
                    loadingBar.setLoadingState(3);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passes the delayed action's code on to requestData.
     */
    @Override
    protected void onDelayedAction(int what) {
        requestData(what);
    }

    /**
     * Requests the filter conditions for the current mode. The response comes back to
     * onDataCallback under "CONDETION".
     */
    @Override
    protected void requestData(int page) {
        // Skips the call while a request is already running, which keeps retries and reloads from
        // stacking up.
        if (isRequesting()) {
            return;
        }
        showProgressDialog();
        String pTagStr = "";
        String cTagStr = "";
        String idStr = "";
        // Mode 1 uses the aggregate endpoint, with the same rules as requestSearch for placing
        // spTagIds.
        if (filterType == 1) {
            idStr = String.valueOf(prefixTags.getId());
            if (!String.valueOf(prefixTags.getId()).equals(spTagIds)) {
                if (!TextUtils.isEmpty(prefixTags.getSpFromTags())) {
                    cTagStr = spTagIds;
                } else if (!TextUtils.isEmpty(prefixTags.getDealPrefixTags())) {
                    pTagStr = spTagIds;
                }
            }
            filterApi.getAggregateFilterConditions(idStr, cTagStr, pTagStr, this, "CONDETION");
        } else if (filterType == 2) {
            // The second argument changes by mode: brandId for 2, storeId for 3, and spTagIds for
            // 0 and -1.
            filterApi.getFilterConditions(filterType, brandId, keyword, this, "CONDETION");
        } else if (filterType == 3) {
            filterApi.getFilterConditions(filterType, storeId, keyword, this, "CONDETION");
        } else {
            filterApi.getFilterConditions(filterType, spTagIds, keyword, this, "CONDETION");
        }
    }
}
