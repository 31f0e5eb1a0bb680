/*
 * Hosts the home screen: a header search bar whose hint rotates through server-suggested hot
 * words, a tab indicator, and a ViewPager2 with one page per visible deal category. refreshTabs
 * rebuilds the parallel categories and categoryIds lists from the shared CategoryManager, and the
 * pager adapter, tab titles and page lookups all read those lists. Local broadcasts, activity
 * results and the category edit dialog change the lists or the selected tab through refreshTabs,
 * selectCategoryById or refreshLocalChannel. A Timer thread picks hot words and posts them to a
 * main-looper Handler, which owns every view update. The compose entrance opens an OcCreatorPopup
 * whose callbacks route through login when needed before opening an editor.
 */
package com.draleren.expressnews.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import compose.ComposeSheet;

import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.widget.CompatTabPageIndicator;
import com.mb.library.utils.DeviceUtils;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.home.CategoryEditDialog;
import com.draleren.expressnews.home.DealListFragment;
import com.draleren.expressnews.home.LocalCategoryFragmentKt;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.more.set.SettingsChangedEvent;
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.widget.OcCreatorPopup;
import com.renvatec.api.search.BeanSearch;
import com.renvatec.api.search.SearchApi;
import com.renvatec.model.category.DealCategory;
import com.renvatec.model.local.City;

import com.mb.library.utils.DensityUtils;

import callback.ResponseCallback;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.search.SearchNavigator;

import app.shell.RecommendCache;

import app.deeplink.DeepLinkRouter;

import feed.HotWordInfo;
import feed.Scheme;

import bus.EventBus;

import config.FeatureFlags;

import category.CategoryManager;

import app.logging.CrashLogger;

import uk.co.com.belvonor.android.R;

import analytics.EventLogger;

import listener.CategoryChangeListener;

/**
 * Acts as the click listener for the add button, search bar and edit entrance, as the
 * CategoryEditDialog listener, as the SearchApi callback for recommended words, and as the action
 * listener of the compose popup.
 */
public class MainFragment extends Fragment implements View.OnClickListener, CategoryChangeListener,
        ResponseCallback, PopupWindow.OnDismissListener,
        OcCreatorPopup.OcCreatorActionListener {

    /**
     * Set in onAttach and used as the Context for receivers, inflation, preferences and
     * navigation, so most methods assume the fragment is attached.
     */
    public Activity activity;
    private View rootView;
    private ViewPager2 viewPager;
    /**
     * Created lazily by the first refreshTabs call and reused afterwards; findPageFragment needs
     * it, so page lookups must not run before the first refreshTabs.
     */
    private FragmentStateAdapter pagerAdapter;

    public CompatTabPageIndicator tabIndicator;


    private EventLogger searchTracker;
    private CategoryManager categoryManager;
    private CategoryEditDialog addPopup;


    private TextSwitcher searchSwitcher;
    private TextView searchTextView;
    private Timer rotationTimer;
    /**
     * Hot words from the last successful recommend request; rotation starts only when this list is
     * non-null and non-empty.
     */
    private ArrayList<HotWordInfo> recommendWords;
    /**
     * True from onCreate until the first onResume, so that onResume loads words once even if the
     * fragment is not yet visible.
     */
    private boolean firstLoad;
    /**
     * Word shown in the search switcher and passed as the keyword when the search bar is tapped;
     * empty means the static hint is shown.
     */
    private String currentHotWord;
    /**
     * Holds the EventBus subscription made in onViewCreated and disposed in onDestroyView.
     */
    private Disposable recommendSubscription;
    public View subcategoriesTips;
    private CategoryChangeReceiver categoryReceiver;

    /**
     * The empty argument bundle matters: onHiddenChanged, onSaveInstanceState and
     * refreshLocalChannel stash the selected category id in getArguments.
     */
    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registered as a field initializer so the launcher exists before the fragment is created, as
     * registerForActivityResult requires; a successful login here continues to the article editor.
     */
    public ActivityResultLauncher<Intent> loginLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onArticleEditorResult
    );

    /**
     * A successful login here continues to the post editor through openPostEditor.
     */
    public ActivityResultLauncher<Intent> ugcPicLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onPostEditorResult
    );

    /**
     * A successful login here opens the disclosure editor through disclosureLauncher.
     */
    public ActivityResultLauncher<Intent> disclosureLoginLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onDisclosureLoginResult
    );

    /**
     * Result of the disclosure editor; an "id" extra on RESULT_OK shows the compose sheet.
     */
    public ActivityResultLauncher<Intent> disclosureLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onDisclosureResult
    );
    private View composeAnchorView;
    private ComposeSheet composeSheet;


    /**
     * categories and categoryIds are kept in step by refreshTabs, so the same index names the same
     * tab in both and in the pager.
     */
    private final List<DealCategory> categories = new ArrayList<>();
    /**
     * Position of the selected page, updated by onPageSelected and by the selection helpers;
     * onClick clamps it before use because the lists can shrink.
     */
    private int currentIndex = 0;
    /**
     * Category id to restore after a rebuild; kept across recreation through the saved state and
     * the arguments bundle.
     */
    private String selectedCategoryId = "";
    private final List<String> categoryIds = new ArrayList<>();
    /**
     * Set in onPause and cleared 3 s after onResume; while set, timer ticks skip picking a new hot
     * word.
     */
    private boolean paused = false;


    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so broadcasts are handled
     * only while the view exists.
     */
    class CategoryChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A city was added: reload the manager first so that refreshTabs reads the new list,
            // then select currentIndex again.
            if ("HOME.CATEGORY.CITY.ADD".equals(action)) {
                if (categoryManager != null) {
                    categoryManager.reload();
                }
                reloadCategories();

                if (tabIndicator != null && pagerAdapter != null) {
                    tabIndicator.notifyDataSetChanged();
                }
            } else if ("HOME.CATEGORY.CITY.CHANGE".equals(action)) {

                // Declared outside the branches; in the city branch it ends at the Local tab's
                // index, or at categories.size() when there is none.
                int i = 0;
                City city = (City) intent.getSerializableExtra("city");

                // With a city, the Local tab is renamed in place and its page is told the new city
                // id, without rebuilding the pager.
                if (city != null) {

                    for (; i < categories.size(); i++) {
                        if ("Local".equals(categories.get(i).getCategory_id())) {

                            categories.get(i).setName_ch(city.getName());
                            categories.get(i).setName_en(city.getNameEn());

                            break;
                        }
                    }

                    if (tabIndicator != null && pagerAdapter != null) {
                        tabIndicator.setTitleList(getCategoryTitles());
                        tabIndicator.notifyDataSetChanged();
                    }

                    // Only reached with a found Local tab; a page fragment that is not created yet
                    // is null and is skipped by the instanceof test.
                    if (i < categories.size()) {
                        Fragment fragment = findPageFragment(i);
                        if (fragment instanceof LocalCategoryFragmentKt) {
                            ((LocalCategoryFragmentKt) fragment).setCityId(city.getId());
                        }
                    }
                } else {
                    // no city: drop the local channel and refresh the other pages
                    List<DealCategory> tabs = categoryManager.getCategories();
                    // The Local index and the page loop come from the manager's list, but the
                    // removals apply to the fragment's own lists and adapter at that same index.
                    for (int localIndex = 0; localIndex < tabs.size(); localIndex++) {
                        if ("Local".equals(tabs.get(localIndex).getCategory_id())) {
                            // i starts at 0 in this branch, so every page except Local is reloaded
                            // from the top before Local is removed.
                            for (; i < tabs.size(); i++) {
                                if (i != localIndex) {
                                    Fragment fragment = findPageFragment(i);
                                    if (fragment instanceof DealListFragment) {
                                        ((DealListFragment) fragment).reloadFromTop();
                                    }
                                }
                            }
                            // categoryIds and categories are removed together to keep them
                            // parallel; notifyItemRemoved then lets the adapter drop that page.
                            categoryIds.remove(localIndex);
                            categories.remove(localIndex);
                            pagerAdapter.notifyItemRemoved(localIndex);
                            tabIndicator.notifyDataSetChanged();
                            break;
                        }
                    }
                }

                // The edit dialog, if it was opened before, reloads its list so it matches the
                // changed Local tab.
                if (addPopup != null) {
                    addPopup.loadCategories();
                }

            } else if ("HOME.CATEGORY.HIDE.LOCAL.IS.CHANGED".equals(action)) {
                // Acts only when the manager now reports the Local channel as hidden.
                if (categoryManager != null && categoryManager.isLocalHidden()) {
                    refreshLocalChannel();
                }
            } else if ("loginstatechange".equals(action) || "com.belvonor.action.category.success".equals(action)) {
                if (categoryManager != null) {
                    categoryManager.reload();
                }
                refreshOnLoginChange();
            }
        }
    }

    /**
     * The popup is anchored to the search bar and told whether a navigation bar is present; the
     * event is tracked even without a Context.
     */
    private void showComposeSheet() {
        Context ctx = getContext();
        if ( ctx != null ) {
            OcCreatorPopup popup = new OcCreatorPopup(ctx, "deal_main_page", this);
            popup.show( composeAnchorView, SystemBarsKt.hasNavigationBar(getActivity()) );
        }

        GaTracker.instance.trackEvent("UIAction", "Home-ComposeSheet");
    }

    /**
     * The filter covers login, category and city actions; all are delivered through
     * LocalBroadcastManager, so only broadcasts sent in-process reach this receiver.
     */
    private void registerCategoryReceiver() {
        categoryReceiver = new CategoryChangeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("loginok");
        filter.addAction("loginstatechange");
        filter.addAction("logincancel");
        filter.addAction("com.belvonor.action.category.success");
        filter.addAction("HOME.CATEGORY.CITY.ADD");
        filter.addAction("HOME.CATEGORY.CITY.CHANGE");
        filter.addAction("HOME.CATEGORY.HIDE.LOCAL.IS.CHANGED");
        LocalBroadcastManager.getInstance(activity).registerReceiver(categoryReceiver, filter);
    }

    private void reloadCategories() {
        refreshTabs(true);
    }


    /**
     * Compose-sheet callback: a logged-in user goes to the article editor, otherwise login runs
     * first and loginLauncher continues on RESULT_OK.
     */
    @Override
    public void onArticleSelected() {
        if (getActivity() == null) {
            return;
        }
        if (UserSession.isLoggedIn()) {
            openArticleEditor();
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            loginLauncher.launch(intent);
        }
        GaTracker.instance.trackEvent("dm-ugc-click", "Home-ComposeSheet-Article");
    }

    @Override
    public void onStart(Object tag) {

    }

    /**
     * Same flow for disclosures: editor directly when logged in, otherwise login and then the
     * editor through disclosureLoginLauncher.
     */
    @Override
    public void onDisclosureSelected() {
        if (activity == null) {
            return;
        }
        if (UserSession.isLoggedIn()) {
            Intent intent = new Intent(activity, EditDisclosureActivity.class);
            disclosureLauncher.launch(intent);

        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            disclosureLoginLauncher.launch(intent);
        }
    }

    /**
     * A failed recommend request does nothing, so the static search hint set in onResume stays
     * shown.
     */
    @Override
    public void onFailure(Object error, Object tag) {

    }

    /**
     * Handles request 100 with result 101, which returns a City; only a city whose status is
     * "opened" changes the tabs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 100) {
                if (resultCode == 101) {
                    if (data != null) {
                        City city = (City) data.getSerializableExtra("city");
                        if (city != null && "opened".equals(city.getStatus())) {
                            // With no home-list city saved, the tab set is rebuilt in full;
                            // otherwise the Local tab is renamed in place.
                            if (getContext() != null && AppPrefs.getHomeListCity(getContext()) == null) {
                                if (categoryManager != null) {
                                    categoryManager.reload();
                                }
                                reloadCategories();
                            }
                            else {
                                for (int i = 0; i < categories.size(); i++) {
                                    if ("Local".equals(categories.get(i).getCategory_id())) {
                                        categories.get(i).setName_ch(city.getName());
                                        categories.get(i).setName_en(city.getNameEn());
                                    }
                                }
                            }

                            if (tabIndicator != null && pagerAdapter != null) {
                                tabIndicator.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
            // Every result, handled or not, is also forwarded to the current page fragment; any
            // exception is printed and swallowed.
            Fragment fragment = findPageFragment(currentIndex);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs before onCreate in the fragment lifecycle, so activity and categoryManager are ready
     * when onCreate builds the ComposeSheet.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        categoryManager = App.getInstance().getCategoryManager();
        searchTracker = new EventLogger(activity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Add button: do nothing with no tabs; else clamp currentIndex to the last tab, e.g. 7
            // with 5 tabs becomes 4, then read the current page's category id.
            case R.id.add_btn:
                if (categories.size() == 0) {
                    return;
                }
                if (currentIndex >= categories.size()) {
                    currentIndex = categories.size() - 1;
                }
                Fragment fragment = findPageFragment(currentIndex);
                if (fragment instanceof DealListFragment) {
                    selectedCategoryId = ((DealListFragment) fragment).getCategoryId();
                } else if (fragment instanceof LocalCategoryFragmentKt) {
                    selectedCategoryId = ((LocalCategoryFragmentKt) fragment).getCategoryId();
                }
                // The dialog reports choices back through onCategorySelected because this fragment
                // is its listener.
                addPopup = new CategoryEditDialog(activity, selectedCategoryId );
                addPopup.setListener(this);
                addPopup.show(composeAnchorView);

                // hide the subcategory tips once the add button is clicked
                if (getActivity() != null && "com.belvonor.android".equals(getActivity().getPackageName())) {
                    subcategoriesTips.setVisibility(View.GONE);
                    AppPrefs.setMainSubcategoryTipsConfirmed();
                }
                break;
            // Both the layout and its text open search with the current hot word, which may be
            // empty.
            case R.id.search_layout:
            case R.id.search_text:
                logSearchEvent();
                SearchNavigator.openSearchIndexWithKeyword(activity, 0, currentHotWord ,true);
                AnalyticsEvent event = new AnalyticsEvent();
                event.platform = "dm";
                event.screen = "search";
                GaTracker.instance.trackEventWithDimensions("dm-search-click", "click-dm-search-searchbar",
                        EventLabelBuilder.buildPrefixedLabel("home", "tag:fixed"), event);
                break;
            case R.id.edit_disclosure_entrance:
                showComposeSheet();
                break;
        }
    }

    /**
     * A restored selectedCategoryId is later used by refreshOnLoginChange and refreshLocalChannel
     * to find the tab again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            selectedCategoryId = savedInstanceState.getString("mCurrentSelectedCategoryId");
        }
        composeSheet = new ComposeSheet(activity, this);

        firstLoad = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not applied
        // against a container.
        return inflater.inflate(R.layout.news_home_tab, null);

    }

    /**
     * Tears down what onViewCreated and the rotation set up; the timer is nulled because a
     * cancelled Timer cannot take new tasks, letting startSearchHintRotation make a fresh one.
     */
    @Override
    public void onDestroyView() {
        unregisterCategoryReceiver();
        if (recommendSubscription != null) {
            recommendSubscription.dispose();
        }
        if (rotationTimer != null) {
            rotationTimer.cancel();
            rotationTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDismiss() {
    }

    /**
     * On show, the selected id is read back from the arguments; on hide, with a view present, it
     * is written there.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Bundle args = getArguments();
            if (args != null && args.containsKey("mCurrentSelectedCategoryId")) {
                selectedCategoryId = args.getString("mCurrentSelectedCategoryId");
            }
        } else {
            if (getView() != null) {
                Bundle args = getArguments();
                if (args != null) {
                    args.putString("mCurrentSelectedCategoryId", selectedCategoryId);
                }
            }
        }

    }

    public void onIdle() {
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    /**
     * Rotation resumes 3 s after resume via clearPausedFlag; until then timer ticks skip.
     */
    @Override
    public void onResume() {
        super.onResume();

        handler.postDelayed(this::clearPausedFlag, 3000L);

        // No hot word yet: show the plain hint text and hide the switcher.
        if (TextUtils.isEmpty(currentHotWord)) {
            searchSwitcher.setVisibility(View.GONE);
            searchTextView.setText(getResources().getString(R.string.hint_str_search));
            searchTextView.setVisibility(View.VISIBLE);
        }
        // Either fetch words when none are held, or restart rotation if the timer was dropped in
        // onDestroyView.
        if (this.isVisible() || firstLoad) {
            if (recommendWords == null || recommendWords.isEmpty()) {
                requestRecommendWords();
            } else if (rotationTimer == null) {
                startSearchHintRotation();
            }
            if (firstLoad) {
                firstLoad = false;
            }
        }
    }

    /**
     * The id goes into both the saved state and the arguments, so either restore path finds it.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentSelectedCategoryId", selectedCategoryId);
        Bundle args = getArguments();
        if (args != null) {
            args.putString("mCurrentSelectedCategoryId", selectedCategoryId);
        }
    }

    /**
     * setupViews must run before registering the receiver, because broadcast handling uses
     * viewPager, tabIndicator and pagerAdapter.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        setupViews(view);
        registerCategoryReceiver();
        // Events are observed on the main thread because onSettingsChanged rebuilds views; errors
        // are only printed.
        recommendSubscription = EventBus.getDefault().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event ->
                        onSettingsChanged(event)
                        , Throwable::printStackTrace);
    }

    public void onPostResult(Object result, Object tag) {

    }

    /**
     * Dialog selection is applied unless it is position 0 without the start flag.
     */
    @Override
    public void onCategorySelected(int pos, String cId, boolean start) {
        if (pos != 0 || start) {
            selectCategoryAndTrack(cId);
        }
    }

    /**
     * Only the "Search.RecommendWord" tag with a recommend response is handled; the list is kept
     * and message 14 finishes the work on the main thread.
     */
    @Override
    public void onSuccess(Object result, Object tag) {
        if ("Search.RecommendWord".equals(tag) && (result instanceof BeanSearch.RecommendKeyResponse)) {
            BeanSearch.RecommendKeyResponse response = (BeanSearch.RecommendKeyResponse) result;
            if (response.getResponseData() != null) {

                recommendWords = response.getResponseData().getRecommendKey();
                handler.sendEmptyMessage(14);

            }
        }
    }

    /**
     * Post flow: open the post editor when logged in, otherwise log in first and continue through
     * ugcPicLauncher on RESULT_OK.
     */
    @Override
    public void onPribeNexSelected() {
        if (getActivity() == null) {
            return;
        }
        if (UserSession.isLoggedIn()) {
            openPostEditor();
        } else {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            ugcPicLauncher.launch(intent);
        }
        GaTracker.instance.trackEvent("dm-ugc-click", "Home-ComposeSheet-UGCPic");
    }

    /**
     * Runs on the main looper so the timer thread and network callbacks never touch views
     * directly.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Message 11 auto-dismisses the compose sheet; onDisclosureResult sends it 10 s
                // after showing the sheet.
                case 11:
                    if (composeSheet != null && composeSheet.isShowing()) {
                        composeSheet.dismiss();
                    }
                    break;
                // Message 14 stores the words in the session cache and starts rotation.
                case 14:
                    if (recommendWords != null) {
                        RecommendCache.getInstance().setSessionList(recommendWords);
                    }
                    startSearchHintRotation();
                    break;
                // Message 15 shows currentHotWord, which rotateSearchHint set on the timer thread
                // just before sending it.
                case 15:
                    searchSwitcher.setText(currentHotWord);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs on the Timer thread: picks one word not yet shown this round from recommendWords and
     * saves it to the cache's box history, repeating only after all were shown.
     */
    private void rotateSearchHint() {

        ArrayList<HotWordInfo> boxHistoryWords = RecommendCache.getInstance().getBoxHistory();
        // clear the session history once at most 10 recommended words are left unused
        List<?> sessionWords = RecommendCache.getInstance().getHistory();
        int sessionWordsNum = sessionWords != null ? sessionWords.size() : 0;
        int nowRecommendWordsNum = recommendWords.size();
        // E.g. 20 recommended words with 10 in session history gives 20 - 10 = 10, which is at
        // most 10, so the session history is cleared.
        if (nowRecommendWordsNum - sessionWordsNum <= 10) {
            RecommendCache.getInstance().clearHistory();
        }

        // Names are compared, not objects, so a word counts as shown if any box-history entry has
        // the same name.
        Set<String> boxHistoryWordNames = new LinkedHashSet<>();
        for (HotWordInfo boxHistoryWord : boxHistoryWords) {
            if (boxHistoryWord != null) {
                boxHistoryWordNames.add(boxHistoryWord.name);
            }
        }

        Iterator<HotWordInfo> iterator = recommendWords.iterator();
        HotWordInfo word = null;
        List<HotWordInfo> notUsedWords = new ArrayList<>();
        while (iterator.hasNext()) {
            word = iterator.next();
            if (word != null) {

                if (boxHistoryWordNames.contains(word.name)) {
                    word = null;
                } else {
                    notUsedWords.add(word);
                }

            }
        }

        int nowSize = notUsedWords.size();
        // Every word has been shown: clear the box history in the cache and locally and start a
        // new round from the full list.
        if (nowSize == 0) {
            RecommendCache.getInstance().clearBoxHistory();
            boxHistoryWords.clear();
            notUsedWords.addAll(recommendWords);
            nowSize = notUsedWords.size();
        }

        if (nowSize > 0) {
            Random random = new Random();
            // Index is in 0 to nowSize - 1; e.g. 4 unused words gives one of positions 0 to 3.
            int index = random.nextInt(nowSize);
            word = notUsedWords.get(index);
            currentHotWord = word.name;
        }

        // A picked word is posted to the switcher and appended to the box history, which is saved
        // so later ticks skip it.
        if (!TextUtils.isEmpty(currentHotWord)) {
            handler.sendEmptyMessage(15);
            if (word != null) {
                boxHistoryWords.add(word);
                RecommendCache.getInstance().saveBoxHistory(boxHistoryWords);
            }
        }
    }

    /**
     * Needs non-empty words and a live view; swaps the plain hint for the switcher and schedules a
     * tick now and then every 3000 ms.
     */
    private void startSearchHintRotation() {
        if ((recommendWords == null) || (recommendWords.size() <= 0) || getView() == null) {
            return;
        }
        searchTextView.setVisibility(View.GONE);
        searchSwitcher.setVisibility(View.VISIBLE);
        // An existing timer is reused, so a second call adds another 3 s task to it.
        if (rotationTimer == null) {
            rotationTimer = new Timer();
        }
        rotationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!paused) {
                    rotateSearchHint();
                }
            }
        }, 0L, 3000L);
    }

    private void unregisterCategoryReceiver() {
        if (categoryReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(categoryReceiver);
            categoryReceiver = null;
        }
    }

    /**
     * Asks for 20 recommended words; the tag routes the answer to onSuccess.
     */
    private void requestRecommendWords() {
        SearchApi searchApi = new SearchApi();
        searchApi.searchIndex(20, this, "Search.RecommendWord");
    }

    private void logSearchEvent() {
        searchTracker.logEventWithoutRip("uk.search_analysis", "search_event",
                "home", EventLogger.box, null, null, null, "SEARCH.EVENT.LOG");
    }

    /**
     * ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, so this
     * finds a page only once it has been created.
     */
    private Fragment findPageFragment(int pos) {
        return getChildFragmentManager().findFragmentByTag("f" + pagerAdapter.getItemId(pos));
    }


    /**
     * After a login change: rebuild tabs without selecting, then select the tab of
     * selectedCategoryId, defaulting to index 0, and refresh it.
     */
    public void refreshOnLoginChange() {
        if ( viewPager == null ) {
            return;
        }

        refreshTabs(false);
        currentIndex = 0;

        int index;
        // The loop does not break, so the last matching index wins; with unique ids only one can
        // match.
        for (index = 0; index < categoryIds.size(); index++) {
            if (selectedCategoryId.equals(categoryIds.get(index))) {
                currentIndex = index;
            }
        }


        viewPager.setCurrentItem(currentIndex);
        tabIndicator.notifyDataSetChanged();
        Fragment fragment = findPageFragment(currentIndex);
        if (fragment instanceof DealListFragment) {
            ((DealListFragment) fragment).scrollToTopAndRefresh();
        } else if (fragment instanceof LocalCategoryFragmentKt) {
        }
    }


    /**
     * Rebuilds both lists from the manager, keeping only categories whose shouldShow is true for
     * the activity; does nothing when not added or detached.
     */
    private void refreshTabs(boolean needSelectTab) {
        if (!isAdded() || isDetached() || activity == null) {
            return;
        }
        List<DealCategory> serverCategories = categoryManager.getCategories();
        DealCategory item;
        categoryIds.clear();
        categories.clear();
        for (int index = 0; index < serverCategories.size(); index++) {
            item = serverCategories.get(index);
            if (item.shouldShow(activity)) {
                categoryIds.add(item.getCategory_id());
                categories.add(item);
            }
        }

        // An empty tab set is reported with the server list as JSON; the pager then shows no
        // pages.
        if (categories.size() == 0) {
            CrashLogger.logThrowable(new Throwable("reload title size 0 error,list:" + JSON.toJSONString(serverCategories)));
        }

        if (pagerAdapter == null) {
            // Item ids are Objects.hash of the category id, so a page keeps its fragment when tabs
            // are reordered; containsItem uses the same hash to tell which saved fragments are
            // still valid.
            pagerAdapter = new FragmentStateAdapter(this) {
                @Override
                public boolean containsItem(long itemId) {
                    for (DealCategory item : categories) {
                        if (itemId == Objects.hash(item.getCategory_id())) {
                            return true;
                        }
                    }
                    return false;
                }

                @NonNull
                @Override
                public Fragment createFragment(int position) {
                    // Guards against a create call when the list is empty by returning a blank
                    // page.
                    if (categories.size() == 0) {
                        return new Fragment();
                    }
                    DealCategory category = categories.get(position);
                    String categoryId = category.getCategory_id();
                    // The Local page takes the saved home-list city, else the GPS city, and
                    // renames its tab to that city; with neither, it gets an empty city id.
                    if ("Local".equals(categoryId)) {
                        City homeListCity = AppPrefs.getHomeListCity(activity);
                        if (homeListCity == null) {
                            homeListCity = AppPrefs.getSysGpsCity(activity);
                        }
                        String cityId = "";
                        if (homeListCity != null) {
                            cityId = homeListCity.getId();
                            category.setName_ch(homeListCity.getName());
                            category.setName_en(homeListCity.getNameEn());
                        }
                        return LocalCategoryFragmentKt.newInstance(categoryId, cityId);
                    } else {
                        return DealListFragment.newInstance(category);
                    }
                }

                @Override
                public int getItemCount() {
                    return categories.size();
                }

                @Override
                public long getItemId(int position) {
                    return Objects.hash(categories.get(position).getCategory_id());
                }
            };

            viewPager.setAdapter(pagerAdapter);
            // Only the neighbouring page on each side is kept created, so findPageFragment can
            // return null for farther tabs.
            viewPager.setOffscreenPageLimit(1);

        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        tabIndicator.setTitleList(getCategoryTitles());
        tabIndicator.notifyDataSetChanged();

        // Callers that select a tab themselves pass false to avoid jumping to a stale
        // currentIndex.
        if (needSelectTab) {
            viewPager.setCurrentItem(currentIndex);
        }
    }

    /**
     * Titles follow categories' order and use each category's language-specific name.
     */
    @NonNull
    private List<String> getCategoryTitles() {
        List<String> titles = new ArrayList<>();
        for (DealCategory item : categories) {
            titles.add(item.getShowNameByLan(activity));
        }
        return titles;
    }

    /**
     * Finds the tab for cateId after a rebuild; an id with no visible tab leaves index 0 and does
     * not change selectedCategoryId.
     */
    public void selectCategoryById(String cateId) {
        refreshTabs(false);
        currentIndex = 0;

        int index;
        for (index = 0; index < categoryIds.size(); index++) {
            if (cateId.equals(categoryIds.get(index))) {
                selectedCategoryId = cateId;
                currentIndex = index;
            }
        }

        if (viewPager != null) {
            // The switch is posted 10 ms later, so it runs after this call returns and uses
            // whatever currentIndex holds then.
            viewPager.postDelayed(this::selectCurrentTab, 10);
        }
    }

    /**
     * Recomputes visible ids the same way refreshTabs does and keeps the selected id if it is
     * still visible, else moves to the first tab; needs at least one visible category.
     */
    private void refreshLocalChannel() {
        categoryManager.reload();
        List<DealCategory> allCategories = categoryManager.getCategories();
        List<String> validCategoriesIds = new ArrayList<>();
        for (DealCategory category : allCategories) {
            if (category.shouldShow(activity)) {
                validCategoriesIds.add(category.getCategory_id());
            }
        }
        currentIndex = 0;
        for (int i = 0; i < validCategoriesIds.size(); i++) {
            if (selectedCategoryId.equals(validCategoriesIds.get(i))) {
                currentIndex = i;
            }
        }
        // E.g. if the selected id was the hidden Local tab, currentIndex stays 0 and the first
        // visible id becomes the selection.
        selectedCategoryId = validCategoriesIds.get(currentIndex);
        Bundle args = getArguments();
        if (args != null) {
            args.putString("mCurrentSelectedCategoryId", selectedCategoryId);
        }
        refreshTabs(false);
        tabIndicator.setCurrentItem(currentIndex);
        tabIndicator.notifyDataSetChanged();
    }

    /**
     * Selects the tab, then logs a home list view for a deal list page, falling back to the tab's
     * own category when the page has none.
     */
    public void selectCategoryAndTrack(String cId) {
        selectCategoryById(cId);
        Fragment fragment = findPageFragment(currentIndex);
        if (fragment instanceof DealListFragment) {
            DealCategory category = ((DealListFragment) fragment).getCurrentCategory();
            if (category == null) {
                category = categories.get(currentIndex);
            }
            searchTracker.logHomeListView(category.getCategory_id());
        } else if (fragment instanceof LocalCategoryFragmentKt) {
        }
    }

    /**
     * Header first, then the pager; reloadCategories needs viewPager and tabIndicator, so it runs
     * after both are found.
     */
    protected void setupViews(View rootView) {
        setupHeader(rootView);
        viewPager = rootView.findViewById(R.id.view_pager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentIndex = position;

                /*------ 首页切换到个性频道时，自动下刷新 ------*/
                if ( currentIndex == 1 && TextUtils.equals( categoryIds.get( position ), "personalized" ) ) {

                    Fragment fragment = findPageFragment( position );

                    if (fragment instanceof DealListFragment) {
                        ( (DealListFragment) fragment ).reloadFromTop();
                    }
                }
            }
        });
        tabIndicator = rootView.findViewById(R.id.indicator);
        reloadCategories();

        // mutate gives the indicator its own background drawable, so the alpha of 100 out of 255
        // does not affect other users of that resource.
        tabIndicator.getBackground().mutate().setAlpha(100);
        tabIndicator.setViewPager(viewPager);
        rootView.findViewById(R.id.add_btn).setOnClickListener(this);

        subcategoriesTips = rootView.findViewById(R.id.subcategories_tips);
        // The subcategory tips appear only on tablets and until confirmed; confirming hides them
        // and saves the flag.
        if (getActivity() != null && DeviceUtils.isTablet(getActivity()) && !AppPrefs.isMainSubcategoryTipsConfirmed()) {
            subcategoriesTips.setVisibility(View.VISIBLE);
            // click to hide the tips
            rootView.findViewById(R.id.btn_close).setOnClickListener(this::hideSubcategoryTips);
        } else {
            subcategoriesTips.setVisibility(View.GONE);
        }
    }

    /**
     * Also called again by onSettingsChanged, when the stub has been replaced, so both the
     * first-inflate and the rebuild paths must leave the fields pointing at live views.
     */
    private void setupHeader(View view) {
        /*
         * The search bar is either a ViewStub inflated once, or an inflated view that is
         * replaced by the search layout of the selected skin.
         */
        LinearLayout mainHeaderLayout = view.findViewById(R.id.main_header_layout);
        mainHeaderLayout.setVisibility(View.VISIBLE);
        int index = AppPrefs.getSelectedSkin(activity);
        TypedArray typedArray = getResources().obtainTypedArray(R.array.skin_all_home_search_layout);
        // The skin index is clamped to the array, e.g. index 5 with 3 entries becomes 2; a missing
        // resource falls back to the default search layout.
        index = Math.min(index, typedArray.length() - 1);
        int searchLayoutResId = typedArray.getResourceId(index, R.layout.news_home_search_title_layout);
        typedArray.recycle();

        boolean dynamicSearchBar;
        View searchBarParent;
        View headerSearchLayout = rootView.findViewById(R.id.main_search_layout);
        // First call finds the ViewStub; later calls find the inflated bar, remove it and insert a
        // new one at position 0 of the header.
        if (headerSearchLayout instanceof ViewStub) {
            dynamicSearchBar = false;
            ViewStub viewStub = (ViewStub) headerSearchLayout;
            viewStub.setLayoutResource(searchLayoutResId);
            searchBarParent = viewStub.inflate();
        } else {
            dynamicSearchBar = true;
            mainHeaderLayout.removeView(headerSearchLayout);
            searchBarParent = activity.getLayoutInflater().inflate(searchLayoutResId, mainHeaderLayout, false);
            mainHeaderLayout.addView(searchBarParent, 0);
        }

        View searchLayout = searchBarParent.findViewById(R.id.search_layout);
        searchLayout.setOnClickListener(this);
        searchTextView = searchBarParent.findViewById(R.id.search_text);
        searchTextView.setVisibility(View.VISIBLE);
        searchSwitcher = searchBarParent.findViewById(R.id.search_text_sw);
        searchSwitcher.setVisibility(View.GONE);
        // Despite its name, this holds the skin index; it picks the switcher's text layout and the
        // status bar colour.
        final int layoutResId = index;
        searchSwitcher.setFactory(() -> createSearchTextView(layoutResId));

        composeAnchorView = searchBarParent;


        /* Pad the header below the status bar. */
        if ( getContext() != null && SystemBarsKt.hasStatusBar(getContext()) ) {

            int statusBarHeight = SystemBarsKt.getStatusBarHeight(getContext());
            View status_bar_place_holder = view.findViewById(R.id.status_bar_place_holder);

            // Skins above index 1 get a white status bar placeholder, the rest the main colour.
            int color = (layoutResId > 1) ? R.color.white : R.color.dm_main;

            status_bar_place_holder.setBackgroundColor(ContextCompat.getColor(getContext(), color));
            status_bar_place_holder.getLayoutParams().height = statusBarHeight;
            view.findViewById(R.id.app_bar).setPadding(0, statusBarHeight, 0, 0);
            view.findViewById(R.id.collapsing_toolbar).setMinimumHeight(statusBarHeight);
        }


        //ranking list entrance
        View entrance = searchBarParent.findViewById(R.id.ranking_list_entrance);
        // Without the ranking entrance the search field gets a 15 dp left margin to replace its
        // space.
        if (FeatureFlags.hideRankingEntrance) {
            entrance.setVisibility(View.GONE);
            ViewGroup.LayoutParams searchLayoutParams = view.findViewById(R.id.search_layout).getLayoutParams();
            if (searchLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) searchLayoutParams).leftMargin = DensityUtils.dp(15.0F);
            }
        } else {
            entrance.setVisibility(View.VISIBLE);
            entrance.setOnClickListener(this::openChartsPage);
        }


        //edit disclosure entrance
        ImageView editEntrance = searchBarParent.findViewById(R.id.edit_disclosure_entrance);
        editEntrance.setOnClickListener(this);
        // hide edit entrance if disclosure, article, and post are all hidden.
        if (!FeatureFlags.showDisclosure && !FeatureFlags.showArticle && !FeatureFlags.showPost) {
            editEntrance.setVisibility(View.GONE);
            ViewGroup.LayoutParams searchLayoutParams = view.findViewById(R.id.search_layout).getLayoutParams();
            if (searchLayoutParams instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) searchLayoutParams).rightMargin = DensityUtils.dp(15.0F);
            }
        } else {
            editEntrance.setVisibility(View.VISIBLE);
        }
        // Only a rebuilt bar needs this: its fresh views would otherwise lose the hot word already
        // shown.
        if (dynamicSearchBar) {
            if (TextUtils.isEmpty(currentHotWord)) {
                searchSwitcher.setVisibility(View.GONE);
                searchTextView.setText(getResources().getString(R.string.hint_str_search));
                searchTextView.setVisibility(View.VISIBLE);
            } else {
                searchSwitcher.setVisibility(View.VISIBLE);
                searchSwitcher.setText(currentHotWord);
                searchTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both editor paths check login again because the launcher results also call them.
     */
    private void openArticleEditor() {

        if (UserSession.isLoggedIn()) {

            UgcUtils.checkRecovery( getActivity(), "guide", this::onArticleGuideConfirmed );
        }
    }

    private void openPostEditor() {
        if ( UserSession.isLoggedIn() ) {
            UgcUtils.checkRecovery( activity, "post", this::onPostGuideConfirmed );
        }
    }

    /**
     * Tracks the chart tap with the current tab's name, then opens the charts page through the
     * deep-link router.
     */
    private void openChartsPage(View view) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.screen = "home";
        event.platform = "dm";

        // Reads the pager's item directly rather than currentIndex.
        int index = viewPager.getCurrentItem();
        event.categoryName = categories.get(index).getShowNameByLan(activity);

        GaTracker.instance.trackEventWithDimensions("dm-home-click", "click-dm-home-topbar-chart", EventLabelBuilder.buildPageLabel("home"), event);
        Scheme scheme = new Scheme();
        scheme.scheme = "dealmoonuk://charts/main";
        DeepLinkRouter.routeRequest(activity, scheme);
    }

    /**
     * Takes the skin index and maps it to the switcher's text layout, defaulting to the standard
     * text layout; views attach to searchSwitcher's parameters without being added.
     */
    private View createSearchTextView(int layoutResId) {
        TypedArray typedArray = getResources().obtainTypedArray(R.array.skin_all_home_search_text_layout);
        layoutResId = typedArray.getResourceId(layoutResId, R.layout.news_home_search_text);
        typedArray.recycle();
        return LayoutInflater.from(activity).inflate(layoutResId, searchSwitcher, false);
    }

    private void selectCurrentTab() {
        viewPager.setCurrentItem(currentIndex);
    }

    private void clearPausedFlag() {
        paused = false;
    }

    private void onArticleGuideConfirmed(DialogInterface dialog, int which) {
        Intent intent = new Intent(getActivity(), EditArticleActivity.class);
        startActivity(intent);
    }

    private void onPostGuideConfirmed(DialogInterface dialog, int which) {
        // Each new post gets a fresh session id built from the current time in milliseconds.
        App.ugcSessionId = "create_ms" + System.currentTimeMillis();

        DeepLinkRouter.openNewPribeNexEditor(activity);
    }

    private void onArticleEditorResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            openArticleEditor();
        }
    }

    private void onPostEditorResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            openPostEditor();
        }
    }

    private void onDisclosureLoginResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = new Intent(getContext(), EditDisclosureActivity.class);
            disclosureLauncher.launch(intent);
        }
    }

    /**
     * The sheet is shown only when the result carries "id" and the activity is not finishing; the
     * offsets are 10 dp in pixels, e.g. 30 at density 3.0.
     */
    private void onDisclosureResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (result.getData() != null && result.getData().hasExtra("id")) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    composeSheet.show(composeAnchorView,
                            (int) (App.density * 10),
                            (int) (App.density * 10));
                    handler.sendEmptyMessageDelayed(11, 10000);
                    // The extra is removed after showing, so the same result data does not show
                    // the sheet twice.
                    result.getData().removeExtra("id");
                }
            }
        }
    }

    /**
     * A settings change may switch the skin, so the search bar is rebuilt through setupHeader.
     */
    private void onSettingsChanged(Object event) throws Throwable {
        if (event instanceof SettingsChangedEvent) {
            //reload searchBar ,maybe changed by theme.
            if (rootView != null) {
                setupHeader(rootView);
            }
        }
    }

    /**
     * Close button of the tips: hide them and save the confirmation so setupViews keeps them
     * hidden.
     */
    private void hideSubcategoryTips(View view) {
        subcategoriesTips.setVisibility(View.GONE);
        AppPrefs.setMainSubcategoryTipsConfirmed();
    }
}
