/*
 * Runs a tag search screen: one search field above a ViewPager2 of result tabs, sending a chosen
 * tag back to the caller. initViews builds the tabs from a preference check and the from_page
 * extra, and picks the starting tab from the select_page extra. It then creates the pager and its
 * indicator, in that order because each step reads state the previous one set. Typing is debounced
 * and sent through dispatchSearch to whichever tab fragment is current, while page changes, the
 * editor action and Enter send it at once. A result for request code 1 is passed back through
 * setResult, with a product extra converted into a tag first.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.shell.ActivityStack;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.mb.library.utils.KeyboardUtils;
import com.mb.library.utils.TabIndicatorHelper2Kt;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.pribenex.compose.post.atuser.SearchAtUserFragment;
import com.renvatec.model.deal.Coordinates;

import com.mb.library.utils.DensityUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

import qc.SearchInputListener;

import uk.co.com.belvonor.android.R;

public class PribeNexSearchTipActivity extends SlideBackAppCompatActivity implements SearchInputListener {

    /**
     * Tab titles in pager order. tabKeys maps each pager position to its key ("all", "brand",
     * "location", "user"), and initTabs keeps the two in step.
     */
    private final ArrayList<String> tabTitles = new ArrayList<>();
    private final SparseArrayCompat<String> tabKeys = new SparseArrayCompat<>();

    /**
     * Names the screen that opened the search. The default, the image page, also adds the friends
     * tab.
     */
    private String fromPage = "page_type_img";
    private EditTextWithDeleteButton searchInput;
    private TextView searchButton;
    /**
     * Used as the search text when Enter is pressed on an empty field.
     */
    protected String hintText = "";

    private MagicIndicator magicIndicator;
    private ViewPager2 viewPager;
    private EditText searchEditText;
    private Coordinates location;
    /**
     * Pager position to open first, resolved from the select_page extra.
     */
    private int selectedPage;

    /**
     * Finds the current page's fragment by the tag FragmentStateAdapter gives it, which is "f"
     * plus the item id, and the item id is by default the position. Only the brand, all, address
     * and user search fragments are handled. If the fragment doesn't exist yet or is of another
     * type, the keyword is dropped.
     */
    private void dispatchSearch(String keyword) {
        Fragment selectedFragment = getSupportFragmentManager().findFragmentByTag("f" + viewPager.getCurrentItem());
        if (selectedFragment instanceof SearchTipOfBrandFragment) {
            ((SearchTipOfBrandFragment) selectedFragment).onSearchKeywordChanged(keyword);
        } else if (selectedFragment instanceof SearchTipOfAllFragment) {
            ((SearchTipOfAllFragment) selectedFragment).searchKeyword(keyword);
        } else if (selectedFragment instanceof SearchTipOfAddressFragment) {
            ((SearchTipOfAddressFragment) selectedFragment).searchKeyword(keyword);
        } else if (selectedFragment instanceof SearchAtUserFragment) {
            ((SearchAtUserFragment) selectedFragment).search(keyword);
        }
    }

    /**
     * Looks up the key among tabKeys' values and returns that entry's pager position. A null key
     * gives 0, and an unknown key falls back to the first entry, which is also 0. Example: with
     * tabs all, brand, location and user, "location" matches entry 2 and returns position 2.
     * initTabs must have run first so tabKeys isn't empty.
     */
    private int getPageIndex(String key) {
        if (key != null) {
            int index = -1;
            for (int j = 0; j < tabKeys.size(); j++) {
                if (key.equals(tabKeys.valueAt(j))) {
                    index = j;
                    break;
                }
            }
            index = index >= 0 ? index : 0;
            return tabKeys.keyAt(index);
        }
        return 0;
    }

    private void initSearchInput() {
        this.searchEditText.setLines(1);
        this.searchEditText.setEllipsize(TextUtils.TruncateAt.END);
        this.searchEditText.setOnFocusChangeListener(this::onSearchFocusChange);
        this.searchEditText.setOnTouchListener(this::onSearchTouch);

        this.searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
        this.searchEditText.setHintTextColor(getResources().getColor(R.color.color_aaa));
        float textSize = searchEditText.getTextSize();
        Drawable searchIcon = getResources().getDrawable(R.drawable.belvonor_search_innericon_gray);
        // The icon is capped at the text size in each dimension, so it never grows larger than the
        // 13sp text.
        searchIcon.setBounds(0, 0,
                (int) Math.min(textSize, searchIcon.getMinimumWidth()),
                (int) Math.min(textSize, searchIcon.getMinimumHeight()));
        final float density = this.getResources().getDisplayMetrics().density;
        searchEditText.setCompoundDrawablePadding((int) (8 * density));
        searchEditText.setCompoundDrawables(searchIcon, null, null, null);
        // Input is limited to 28 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(28)};
        searchEditText.setFilters(filters);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.setOnEditorActionListener(this::onSearchEditorAction);
        searchEditText.setOnKeyListener(this::onSearchKey);
        searchEditText.addTextChangedListener(new TextWatcher() {
            private void search(String string) {
                dispatchSearch(string);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Passing null to removeCallbacksAndMessages clears every pending callback and
                // message on the activity's handler. As a result, only the last edit within 250ms
                // triggers a search.
                final String newKeyword = s.toString();
                handler.removeCallbacksAndMessages(null); // 去掉之前的请求
                handler.postDelayed(() -> search(newKeyword), 250); // 发起请求
            }
        });
        searchInput.setOnDeleteClickListener(this::onDeleteClick);
    }

    private void initTabIndicator() {
        magicIndicator = findViewById(R.id.magic_indicator);
        magicIndicator.setBackgroundColor(Color.WHITE);

        final int textSize = 14;
        final boolean equalWidth = true;
        final int padding = DensityUtils.dpToPx(35.0F);
        TabIndicatorHelper2Kt.setupTitlesWithOffset(magicIndicator, viewPager,
                tabTitles, textSize, equalWidth, padding);
        // After initTabs there is either one tab or at least three, so the indicator shows only
        // when there is more than one tab.
        magicIndicator.setVisibility(tabTitles.size() > 2 ? View.VISIBLE : View.GONE);

        // The indicator starts on the first tab, so it needs telling only when another tab is
        // preselected.
        if (selectedPage > 0) {
            magicIndicator.onPageSelected(selectedPage);
        }
    }

    /**
     * Builds titles and keys together, appending each key at the index of the title just added.
     * When only "all" and "brand" are present, the "all" tab is dropped and "brand" moves to
     * position 0, leaving a single tab.
     */
    private void initTabs() {
        tabTitles.add("全部");
        tabKeys.append(tabTitles.size() - 1, "all");
        tabTitles.add("品牌");
        tabKeys.append(tabTitles.size() - 1, "brand");
        if (UgcUtils.isPostPositionEnabledCheck(this, true)) {
            tabTitles.add("位置");
            tabKeys.append(tabTitles.size() - 1, "location");
        }
        if (TextUtils.equals("page_type_img", fromPage)) {
            tabTitles.add("好友");
            tabKeys.append(tabTitles.size() - 1, "user");
        }
        if (tabTitles.size() == 2) {
            tabTitles.remove(0);
            tabKeys.put(0, tabKeys.get(1));
            tabKeys.remove(1);
        }
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.view_pager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int pos) {
                // The newly shown page may still hold results for older text, so it is searched
                // again with the current text.
                final String keyword = searchEditText.getText().toString();
                if (!TextUtils.isEmpty(keyword)) {
                    PribeNexSearchTipActivity.this.hideKeyboard();
                }
                dispatchSearch(keyword);
                // Swipe-back is enabled only on the first tab, which leaves horizontal swipes on
                // later tabs to the pager.
                PribeNexSearchTipActivity.this.setSlideBackEnabled(pos == 0);
            }
        });
        // Captured once here: fragments created later, even lazily, start with this text. Later
        // edits reach them only through dispatchSearch.
        final String keyword = searchEditText.getText().toString();
        final ArrayList<String> spIds = getIntent().getStringArrayListExtra("spIds");
        viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int pos) {
                int type;
                // Keys are mapped to type codes, and codes to fragments. An unknown key gives -1,
                // which falls through the default label into case 4 and produces the address
                // fragment.
                switch (tabKeys.get(pos)) {
                    case "all":
                        type = 0;
                        break;
                    case "brand":
                        type = 2;
                        break;
                    case "location":
                        type = 4;
                        break;
                    case "sp":
                        type = 1;
                        break;
                    case "user":
                        type = 3;
                        break;
                    default:
                        type = -1;
                        break;
                }
                Fragment fragment;
                switch (type) {
                case 0:
                    fragment = SearchTipOfAllFragment.newInstance(fromPage, keyword, location, spIds);
                    break;
                case 1:
                    fragment = SearchTipOfSpFragment.newInstance(fromPage, spIds);
                    break;
                case 2:
                    fragment = SearchTipOfBrandFragment.newInstance(fromPage, keyword);
                    break;
                case 3:
                    fragment = SearchAtUserFragment.newInstance(keyword);
                    break;
                default:
                case 4:
                    fragment = SearchTipOfAddressFragment.newInstance(fromPage, keyword, null, location, -1);
                    break;
                }
                return fragment;
            }

            @Override
            public int getItemCount() {
                return tabKeys.size();
            }
        });
        viewPager.setCurrentItem(selectedPage);
    }

    /**
     * Hides the cursor when focus leaves; onSearchTouch shows it again.
     */
    private void onSearchFocusChange(View v, boolean nextFocus) {
        if (!nextFocus) {
            this.searchEditText.setCursorVisible(false);
        }
    }

    private boolean onSearchTouch(View v, MotionEvent motionEvent) {
        searchEditText.setCursorVisible(true);
        return false;
    }

    private boolean onSearchEditorAction(TextView view, int i, KeyEvent keyEvent) {
        // Only the search and done actions are handled. Returning false keeps the EditText's own
        // action handling.
        if (i == EditorInfo.IME_ACTION_SEARCH || i == EditorInfo.IME_ACTION_DONE) {
            dispatchSearch(searchEditText.getText().toString());
            searchEditText.setCursorVisible(false);
            String text = searchEditText.getText().toString();
            // The keyboard is hidden only for non-empty text, so with an empty field it stays up
            // for typing.
            if (!TextUtils.isEmpty(text)) {
                hideKeyboard();
            }
        }

        return false;
    }

    private boolean onSearchKey(View v, int i, KeyEvent e) {
        // Both the down and up events of Enter and Search are consumed, but work is done only on
        // ACTION_UP, so one press searches once. An empty field is filled with hintText, and that
        // setText also fires the debounced text watcher.
        if (i == KeyEvent.KEYCODE_ENTER || i == KeyEvent.KEYCODE_SEARCH) {
            if (e.getAction() == KeyEvent.ACTION_UP) {
                String searchText = searchEditText.getText().toString();
                if (TextUtils.isEmpty(searchText)) {
                    searchText = hintText;
                    searchEditText.setText(searchText);
                }
                if (!TextUtils.isEmpty(searchText)) {
                    hideKeyboard();
                }
                dispatchSearch(searchText);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * After the clear button is pressed, the field is refocused and the keyboard shown, since
     * status 1 counts as show.
     */
    private void onDeleteClick(View v) {
        setSearchFocus(true);
        toggleSoftInput(1);
    }

    /**
     * requestFocus is called even when b is false; then it fails because the field was just made
     * unfocusable. The field cannot take focus again until this is called with true.
     */
    private void setSearchFocus(boolean b) {
        searchEditText.setFocusable(b);
        searchEditText.setFocusableInTouchMode(b);
        searchEditText.requestFocus();
    }

    private void readSelectedPage() {
        Intent intent = getIntent();
        String selectedIndex = intent.getStringExtra("select_page");
        selectedPage = getPageIndex(selectedIndex);
    }

    /**
     * Clearing focus also runs onSearchFocusChange, which hides the cursor.
     */
    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(this);
        searchEditText.clearFocus();
    }

    public void selectPage(String key) {

        // Unknown keys resolve to 0 in getPageIndex, so they select the first tab.
        int index = getPageIndex(key);
        //Prevent index out of bounds
        if (index < tabKeys.size()) {
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void setEditText(String selectedText, boolean notifyDataSetConfirmed) {
        searchEditText.setText(selectedText);
        Selection.setSelection(searchEditText.getText(), searchEditText.getText().length());
        searchEditText.setCursorVisible(false);
    }

    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void initViews() {
        searchInput = findViewById(R.id.search_input);
        searchEditText = searchInput.getEditText();
        searchButton = findViewById(R.id.search_start_search);
        searchButton.setOnClickListener(this);
        initSearchInput();
        initTabs();
        readSelectedPage();
        initViewPager();
        initTabIndicator();
    }

    public void finishWithoutAnimation() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 1 with RESULT_OK is handled. A result carrying a product extra is
        // replaced by a new intent holding it converted to a tag view under extra_moon_show_tip.
        // Any other result is forwarded unchanged, and the screen closes.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (intent != null && intent.hasExtra("product")) {
                Intent newIntent = new Intent();
                newIntent.putExtra("extra_moon_show_tip", TagConverter.toLabelLinkView(intent.getSerializableExtra("product")));
                intent = newIntent;
            }
            setResult(resultCode, intent);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        // The search_start_search button closes the screen without setting a result.
        if (view.getId() == R.id.search_start_search) {
            finish();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key extra is read here but applied only after initViews.
        String keyword = getIntent().getStringExtra("key");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(R.layout.activity_pribenex_search_tip);

        if (SystemBarsKt.hasStatusBar(this)) {
            View headerView = findViewById(R.id.title_bar);
            headerView.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            headerView.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusBar(true);
        }

        Intent intent = getIntent();
        // fromPage and location must be set before initViews, because initTabs and the pager's
        // fragments read them.
        if (intent.hasExtra("from_page")) {
            fromPage = intent.getStringExtra("from_page");
        }

        if (intent.hasExtra("extra_nearby_location")) {
            location = (Coordinates) intent.getParcelableExtra("extra_nearby_location");
        }

        initViews();
        // Setting text here fires the text watcher, which searches the current tab after 250ms.
        if (intent.hasExtra("search_key")) {
            String searchKey = intent.getStringExtra("search_key");
            searchEditText.setText(searchKey);
        }
        if (intent.hasExtra("Search.Hint")) {
            hintText = intent.getStringExtra("Search.Hint");
            searchEditText.setHint(hintText);
        } else {
            searchEditText.setHint("搜索标签");
        }

        if (!TextUtils.isEmpty(keyword)) {
            searchEditText.setText(keyword);
            Selection.setSelection(searchEditText.getText(), searchEditText.getText().length());
            // With a preset keyword, the field starts unfocusable and this listener replaces
            // onSearchTouch. count starts at 1, so the first touch makes it 2 and restores
            // focusability; later touches pass through with no further effect.
            searchEditText.setOnTouchListener(new View.OnTouchListener() {
                private int count = 1;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (++count == 2) {
                        setSearchFocus(true);
                    }
                    return false;
                }
            });
            setSearchFocus(false);
        } else {
            setSearchFocus(true);
        }
        // The activity stays in the shared activity stack until onDestroy removes it.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls read the new extras; the tabs built
        // in initViews are not rebuilt.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a screen view to analytics each time the screen returns to the foreground.
        GaTracker.instance.trackScreen("dm-ugc-tagsearchresult");
    }

    @Override
    public void toggleSoftInput(int status) {
        if (status > 0) {
            KeyboardUtils.showKeyboard(this);
        } else {
            searchEditText.setCursorVisible(false);
            hideKeyboard();
        }
    }
}
