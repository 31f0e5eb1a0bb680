/*
 * Shows a venue's photo albums as tabs in a pager, one tab for each album group the server
 * returns. onCreate reads the business id and optional tab, dish and image targets from the
 * intent, then requests the album data. On success it builds tab titles with photo counts, binds a
 * MagicIndicator to a ViewPager2 and creates a dish fragment or a plain album fragment per tab,
 * opening on the requested tab. A post button opens comment, post and photo actions, each gated
 * behind login where checked. An EventBus subscription and the pause/resume hooks drive the upload
 * state banner.
 */
package com.draleren.expressnews.local.venue.recommendation;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.SharedDataStore;
import com.mb.library.utils.TabIndicatorHelper2Kt;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.local.venue.recommendation.view.UploadRecommendStateView;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.draleren.expressnews.widget.BusinessPostDialog;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.local.recommendation.AlbumGroup;
import com.renvatec.model.local.recommendation.DishGroup;
import com.renvatec.model.local.recommendation.DishInfo;
import com.renvatec.model.local.recommendation.RecommendTab;
import com.renvatec.model.local.recommendation.RecommendationData;

import commentmodel.CommentItem;
import app.local.venue.LocalBizUtils;

import events.UploadStateEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import uk.co.com.belvonor.android.R;

import app.deeplink.DeepLinkRouter;
import app.lorbemex.LocalRequestApi;
import app.lorbemex.RecommendationDataResponse;

import appinfo.AppVersionUtils;
import network.NetworkUtils;

import bus.EventBus;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;



/**
 * Relies on the base activity for loadingBar, the busy flag, the progress dialog and slide-back.
 * loadData(0) is the single fetch entry point, and onRequestSuccess or onRequestFailed receive its
 * result, keyed by the "extra.album" request type.
 */
public class RecommendationListActivity extends SlideBackAppCompatActivity {

    /**
     * Required: onCreate finishes the screen at once when the intent carries no non-empty value.
     */
    private String businessId;

    /**
     * NO_DISH_ID marks "no dish requested"; only values above zero are ever forwarded to the dish
     * fragment.
     */
    private int dishId = NO_DISH_ID;
    private Context context;

    private ImageView backButton;
    private TextView titleView;
    private View postActionView;
    private UploadRecommendStateView recommendStateView;
    private MagicIndicator indicator;
    private ViewPager2 viewPager;
    /**
     * Stays null until the first successful load, so the post, comment and photo actions return
     * early or skip tracking before data arrives.
     */
    private CyroTor venue;
    private final static int NO_DISH_ID = -2;
    /**
     * Sort key of the tab to open first; it also decides which fragment receives imageId and
     * dishId.
     */
    private String tabType;
    /**
     * Stays 0 unless the intent carries an id; only values above zero are passed on.
     */
    private int imageId;
    /**
     * One entry per displayed sort key, in server order, so index i matches pager position i and
     * orderedSortKeys.get(i); it is final and cleared in place, so the adapters always read the
     * current list.
     */
    private final ArrayList<RecommendTab> tabItems = new ArrayList<>();
    /**
     * Last page index seen by the page change callback, used to tell which page was just left.
     */
    private int currentPage = 0;
    /**
     * stateViewPending is set when the upload banner is visible at pause, and cleared once it is
     * hidden on resume or when an upload message for this screen arrives.
     */
    boolean paused = false, stateViewPending;
    /**
     * Runs the delayed hideStateView; all its pending callbacks are dropped in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * Keeps the page view event to one per activity instance even if data is loaded again.
     */
    boolean pageTracked = false;

    /**
     * Subscription to the app-wide event stream, disposed in onDestroy.
     */
    private Disposable loadSubscription;

    /**
     * Logged-in users go straight to photo selection, tagged with this class name as the source.
     * Others go to login with request 276, and onActivityResult reopens the selection on success.
     * The tracking event fires in both branches.
     */
    private void openSelectPhoto() {
        if (venue == null) {
            return;
        }
        if (UserSession.isLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putString("key.mark.from.activity", getClass().getSimpleName());
            SelectRecommendationActivity.start(this, businessId, bundle);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivityForResult(intent, 276);
        }
        LocalBizUtils.trackLeadsEventWithDst(context, "click-biz-multipost", businessId, venue.getName(), venue.getNameEn(),
                venue.getRegionName(), "", "", "Local Biz Photos", venue.getDistance());
    }


    /**
     * Keeps the server's key order but drops keys that have no group in the map. For example, keys
     * [dish, menu, env] with map {dish, env} give [dish, env]. It returns null when either input
     * is null, and the caller treats null like an empty list.
     */
    private ArrayList<String> filterExistingKeys(ArrayList<String> orderedKeys,
                                                 HashMap<String, Object> orderedMap) {
        if (orderedKeys == null || orderedMap == null) {
            return null;
        }

        ArrayList<String> existKeys = new ArrayList<>();
        for (String key : orderedKeys) {
            if (orderedMap.containsKey(key)) {
                existKeys.add(key);
            }
        }

        return existKeys;
    }

    /**
     * Builds the tab strip from tabItems. With fewer than 4 tabs adjust mode spreads titles over
     * the width; otherwise the strip scrolls, keeping the selected title about a quarter from the
     * left.
     */
    private void setupMagicIndicator() {
        indicator.setVisibility(View.VISIBLE);
        int itemsCount = tabItems != null ? tabItems.size() : 0;
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(itemsCount < 4);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabItems.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context) {
                    // The selected title is drawn with fake bold, and onDeselected turns it off
                    // again, so only one tab looks bold at a time.
                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                        Paint textPaint = getPaint();
                        if (null != textPaint) {
                            textPaint.setFakeBoldText(true);
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        Paint textPaint = getPaint();
                        if (null != textPaint) {
                            textPaint.setFakeBoldText(false);
                        }
                    }

                };

                // The title is the name plus two spaces and the count, and only the count part
                // gets a 14dp span while the view text is 17. For example, name "Dishes" (6 chars)
                // and num "  12" span characters 6 to 10.
                String space = "  ";
                String num = space + tabItems.get(index).num;
                SpannableString stringText = new SpannableString(tabItems.get(index).name + num);
                int tagIndex = tabItems.get(index).name.length();
                stringText.setSpan(new AbsoluteSizeSpan(14, true), tagIndex,
                        tagIndex + num.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                simplePagerTitleView.setText(stringText);
                simplePagerTitleView.setTextSize(17);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_66));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.dm_main));
                simplePagerTitleView.setOnClickListener(view -> selectItem(index, view));
                return simplePagerTitleView;
            }

            // Tapping the tab already shown does nothing; otherwise the pager scrolls smoothly and
            // its page callback updates currentPage.
            private void selectItem(int index, View view) {
                int selectedIndex = viewPager.getCurrentItem();
                if (index == selectedIndex) {
                    return;
                }

                viewPager.setCurrentItem(index, true);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineHeight(getResources().getDimensionPixelSize(R.dimen.common_tab_indicator_height));
                indicator.setColors(getResources().getColor(R.color.dm_main));
                indicator.setRoundRadius(getResources().getDimensionPixelSize(R.dimen.common_tab_indicator_radius));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // The gap width is captured in a final copy because the anonymous divider drawable below
        // reads it later.
        int dividerWidth = UIUtil.dip2px(RecommendationListActivity.this, 15);
        CommonNavigatorAdapter adapter = commonNavigator.getAdapter();
        if (adapter != null) {
            if (adapter.getCount() >= 4) {
                dividerWidth = UIUtil.dip2px(RecommendationListActivity.this, 5);
            } else {
                dividerWidth = UIUtil.dip2px(RecommendationListActivity.this, 5);
            }
        }
        int finalDividerWidth = dividerWidth;
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A transparent drawable whose intrinsic width is the gap, so SHOW_DIVIDER_MIDDLE spaces
        // the titles without drawing anything.
        titleContainer.setDividerDrawable(new ColorDrawable(Color.TRANSPARENT) {
            @Override
            public int getIntrinsicWidth() {
                return finalDividerWidth;
            }
        });
        titleContainer.setDividerPadding(UIUtil.dip2px(RecommendationListActivity.this, 5));
        TabIndicatorHelper2Kt.bindPager(indicator, viewPager);
    }

    private void openPublishDish() {
        DeepLinkRouter.openSearchRequest(this, "exampleapp://user/publish/mydish");
    }


    /**
     * The comment object does not go into the intent. It is parked in SharedDataStore under
     * "Tmp.Comment", and the intent only carries that key for the receiver to look up. An empty
     * topGroupId is left out of the intent.
     */
    private void openCommentEditor(String topGroupId, CommentItem comment, boolean keyboard) {
        if (venue == null) {
            return;
        }
        Intent intent = DeepLinkRouter.buildCommentsIntent(context, LocalBizUtils.businessType);
        intent.putExtra("dealId", venue.getId());
        intent.putExtra("openKeyboard", keyboard);
        if (!TextUtils.isEmpty(topGroupId)) {
            intent.putExtra("topGroupId", topGroupId);
        }
        if (comment != null) {
            SharedDataStore.getInstance().put("Tmp.Comment", comment);
            intent.putExtra("Tmp.Comment", "Tmp.Comment");
        }
        startActivity(intent);
    }

    /**
     * Without login, request 278 makes onActivityResult open the dish publisher once login
     * succeeds.
     */
    private void onRecommendClick(View v) {
        if (UserSession.isLoggedIn()) {
            openPublishDish();
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, 278);
        }
    }

    /**
     * Only state 1 upload events are handled. If the event came from this screen, the banner shows
     * its message and the pending hide is cancelled so onResume keeps it shown. Events from any
     * other source hide the banner.
     */
    private void onEventMessage(Object event) throws Throwable {
        if (event instanceof UploadStateEvent) {
            UploadStateEvent messageEvent = (UploadStateEvent) event;
            if(messageEvent.getState() == 1){
                if (recommendStateView != null) {
                    if(TextUtils.equals(RecommendationListActivity.class.getSimpleName(), messageEvent.getSource())){
                        String message = messageEvent.getMessage();
                        recommendStateView.setMessage(message);
                        stateViewPending = false;
                    } else {
                        recommendStateView.setVisibility(View.GONE);
                    }
                }

            }
        }
    }

    /**
     * Runs 200 ms after onPause; it hides the banner only if no upload message for this screen
     * cleared the flag in the meantime.
     */
    private void hideStateView() {
        if (stateViewPending) {
            recommendStateView.setVisibility(View.GONE);
        }
    }

    /**
     * Callback from UgcUtils.checkRecovery; it reads venue without a check because startPostFlow
     * only starts that flow when venue is set. Each call starts a fresh publish session id from
     * the current time and links the draft to the venue id.
     */
    private void onCreateMomentConfirmed(DialogInterface dialog, int which) {
        App.publishSessionId = "create_ms" + System.currentTimeMillis();
        Bundle extra = new Bundle();
        extra.putString("geoRelationId", venue.getId());
        DeepLinkRouter.openNewPostWithDraft(this, null, extra, null);
    }

    /**
     * The retry button restarts the same load as onCreate; the busy flag was released by the
     * failure callback.
     */
    private void onRetryClick() {
        loadingBar.showLoadingLayout();
        loadData(0);
    }

    /**
     * Reached from the post menu when logged in, or from onActivityResult after login request 280
     * succeeds.
     */
    private void startPostFlow() {
        if (venue != null) {
            UgcUtils.checkRecovery(context, "post", this::onCreateMomentConfirmed);
            LocalBizUtils.trackLeadsEventWithDst(context, "click-biz-multipost-post",
                    businessId, venue.getName(), venue.getNameEn(),  venue.getRegionName(), "", "", "Local Biz Photos", venue.getDistance());
        }
    }

    /**
     * Only the first dialog option depends on state: it needs a restaurant venue and a matching
     * application id. The other two are always on. Comment is not gated by login here, while post
     * and photo check login.
     */
    private void showPostMenu() {
        boolean showRestaurant = venue != null?venue.isRestaurantType():false;
        boolean isBelvonorApp = "com.example.android".equals(AppVersionUtils.getApplicationId(this));
        BusinessPostDialog dialog = new BusinessPostDialog(this, new BusinessPostDialog.OnBusinessPostActionListener() {

            @Override
            public void onItem1Selected() {
                openCommentEditor("", null, true);
                if (venue != null) {
                    LocalBizUtils.trackLeadsEventWithDst(context, "click-biz-multipost-comment", businessId,
                            venue.getName(), venue.getNameEn(),  venue.getRegionName(), "", "", "Local Biz Photos", venue.getDistance());
                }
            }

            @Override
            public void onItem2Selected() {
                if (UserSession.isLoggedIn()) {
                    startPostFlow();
                } else {
                    Intent intent = new Intent(RecommendationListActivity.this, LoginActivity.class);
                    startActivityForResult(intent, 280);
                }

            }

            @Override
            public void onItem3Selected() {
                openSelectPhoto();
            }
        });
        dialog.show(showRestaurant && isBelvonorApp, true, true);

    }

    /**
     * Opens the dish tab without a specific dish.
     */
    public static void startForTab(Context context, String businessId) {
        Intent intent = new Intent(context, RecommendationListActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("tabType", "dish");
        context.startActivity(intent);
    }

    /**
     * Like startForTab, but also asks the dish fragment to jump to dishId.
     */
    public static void startForDish(Context context, String businessId, int dishId) {
        Intent intent = new Intent(context, RecommendationListActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("dishId", dishId);
        intent.putExtra("tabType", "dish");
        context.startActivity(intent);
    }

    /**
     * imageId is only put when positive, so 0 or less leaves the activity's default of 0 and no
     * photo is preselected.
     */
    public static void startForImage(Context context, String businessId, String tabType, int imageId) {
        Intent intent = new Intent(context, RecommendationListActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("tabType", tabType);
        if (imageId > 0) {
            intent.putExtra("imageId", imageId);
        }
        context.startActivity(intent);
    }

    /**
     * Opens on the tab whose sort key is "menu", if the server returns one.
     */
    public static void startForMenu(Context context, String businessId) {
        Intent intent = new Intent(context, RecommendationListActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("toMenu", true);
        intent.putExtra("tabType", "menu");
        context.startActivity(intent);
    }

    /**
     * The event name is "local-biz-photos" followed by region, business id and venue name
     * segments. Region and name stay empty strings when venue is null.
     */
    private void trackPageView() {
        String ctry = "", venueName = "";
        if (venue != null) {
            ctry = venue.getRegionName();
            venueName = venue.getName();
        }

        LocalBizUtils.trackSimpleEvent(
                this,
                "local-biz-photos" + LocalBizUtils.arrowSegment(ctry, true)
                        + LocalBizUtils.arrowSegment("bid:" + businessId, true)
                        + LocalBizUtils.arrowSegment(venueName, true),
                ctry,
                ""
        );
    }

    /**
     * Called with the page being left (from onPageSelected, before currentPage changes) and with
     * the current page on pause. Negative positions are ignored, and positions with no created
     * fragment find nothing.
     */
    private void notifyFragmentVisible(int pos) {
        if (pos < 0) return;
        // ViewPager2 tags its fragments as "f" + position
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + pos);
        if (fragment instanceof BizAlbumDishFragment) {
            ((BizAlbumDishFragment) fragment).logPhotosMenuClick();
        } else if (fragment instanceof BizAlbumListFragment) {
            ((BizAlbumListFragment) fragment).onPageHidden();
        }
    }

    /**
     * Offline, the loading bar shows the disconnected state and no request is sent. For action 0
     * the busy flag drops duplicate calls until a callback clears it. Any other action does
     * nothing.
     */
    @Override
    protected void loadData(int action) {
        boolean isConnected = NetworkUtils.isConnected(context);
        if (!isConnected) {
            loadingBar.setIsConnected(false);
            return;
        }

        if (action == 0) {
            if (isBusy()) {
                return;
            }
            markBusy();
            showProgressDialog();
            LocalRequestApi api = new LocalRequestApi(context);
            api.queryBusinessAlbum(businessId, this, "extra.album");
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    /**
     * Clears the busy flag, so the retry path can call loadData again.
     */
    @Override
    public void onRequestFailed(Object actionName, Object eventData) {
        clearBusy();
        dismissProgressDialog();
        loadingBar.setLoadingState(4);
    }


    /**
     * The indicator stays hidden until data arrives. The page callback enables slide-back only on
     * page 0, so swipes on later pages move the pager instead of closing the screen. One offscreen
     * page keeps each neighbour created.
     */
    @Override
    protected void initViews() {
        backButton = findViewById(R.id.title_back);
        backButton.setOnClickListener(this);

        titleView = findViewById(R.id.tv_title);

        postActionView = findViewById(R.id.layout_post_action);
        postActionView.setOnClickListener(this);

        recommendStateView =  findViewById(R.id.upload_recommend_state_view);

        indicator = findViewById(R.id.magic_indicator);
        indicator.setVisibility(View.GONE);
        viewPager = findViewById(R.id.view_pager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Placed before the early return so slide-back is updated on every selection,
                // including the first one made by setCurrentItem.
                setSlideBackEnabled(position == 0);

                if (currentPage == position) {
                    return;
                }

                // The page being left is notified first; currentPage changes only afterwards.
                notifyFragmentVisible(currentPage);
                currentPage = position;
            }
        });
        viewPager.setOffscreenPageLimit(1);
        loadingBar = findViewById(R.id.custom_loading_bar);
        loadingBar.setRetryButtonListener(this::onRetryClick);
        loadingBar.showLoadingLayout();


    }

    /**
     * Only RESULT_OK resumes an action, picked by the request code the login was started with. The
     * cast is valid because context is this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 276) {
                Bundle bundle = new Bundle();
                bundle.putString("key.mark.from.activity", getClass().getSimpleName());
                SelectRecommendationActivity.start((Activity) context, businessId, bundle);
            } else if (requestCode == 278) {
                openPublishDish();
            } else if (requestCode == 280) {
                startPostFlow();
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == postActionView) {
            showPostMenu();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommendation_list);
        // When a status bar is present, the nav layout is padded by its height so the title sits
        // below it.
        if (SystemBarsKt.hasStatusBar(this)){
            findViewById(R.id.layout_nav).setPadding(0,getStatusBarHeight(),0,0);
            setLightStatusBar(true);
        }
        Intent intent = getIntent();

        if (intent.hasExtra("businessId")) {
            businessId = intent.getStringExtra("businessId");
        }

        // Without a business id nothing can be loaded, so a toast is shown and the screen closes
        // before any view or request is set up.
        if (TextUtils.isEmpty(businessId)) {
            ToastUtils.show("数据异常");
            finish();
            return;
        }

        context = this;

        // A dishId extra that is present but not an int falls back to NO_DISH_ID.
        if (intent.hasExtra("dishId")) {
            dishId = intent.getIntExtra("dishId", NO_DISH_ID);
        }

        if (intent.hasExtra("tabType")) {
            tabType = intent.getStringExtra("tabType");
        }

        if (intent.hasExtra("imageId")) {
            imageId = intent.getIntExtra("imageId", 0);
        }

        // Views must exist first because loadData uses loadingBar. The subscription is made after
        // the first request starts, and stream errors are only printed.
        initViews();
        loadData(0);
        if (recommendStateView != null) {
            recommendStateView.setOnClickRecommendListener(v -> onRecommendClick(v));
        }
        loadSubscription = EventBus.getInstance().toObservable().subscribe(o -> {
            onEventMessage(o);
            }, throwable -> {
            throwable.printStackTrace();
        });
    }

    @Override
    protected void onDestroy() {
        if (loadSubscription != null) {
            loadSubscription.dispose();
        }
        // Drops a pending hideStateView so it can't run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // A visible banner is marked pending and hidden 200 ms later unless an upload message for
        // this screen arrives first.
        if (recommendStateView != null && recommendStateView.getVisibility() == View.VISIBLE) {
            stateViewPending = true;
            handler.postDelayed(this::hideStateView, 200);
        }
        paused = true;
        super.onPause();
        // Tells the fragment on screen that it is being left, as a page change would.
        notifyFragmentVisible(viewPager.getCurrentItem());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from a pause hides a still-pending banner at once and clears the flag, in case
        // the delayed hide has not yet run.
        if (paused && recommendStateView != null) {
            if (stateViewPending) {
                recommendStateView.setVisibility(View.GONE);
                stateViewPending = false;
            }
        }
        paused = false;
    }

    /**
     * The busy flag, dialog and loading bar are cleared before the type check, so a failed or
     * empty response still leaves the screen interactive.
     */
    @Override
    public void onRequestSuccess(Object data, Object requestType) {
        clearBusy();
        dismissProgressDialog();

        loadingBar.hide();
        if ("extra.album".equals(requestType)) {
            RecommendationDataResponse response = (RecommendationDataResponse) data;
            if (response.isSuccess()) {
                if (response.getResponseData() != null
                        && response.getResponseData().getData() != null) {
                    RecommendationData albumData = response.getResponseData().getData();

                    if (albumData != null) {
                        postActionView.setVisibility(View.VISIBLE);
                        venue = albumData.businessInfo;
                        if (venue != null) {
                            titleView.setText(!TextUtils.isEmpty(venue.getName()) ? venue.getName() : venue.getNameEn());
                        } else {
                            titleView.setText("");
                        }

                        // Cleared first so a reload rebuilds the tabs instead of appending to
                        // them.
                        tabItems.clear();
                        // selected stays 0, the first tab, when tabType is null or matches no key.
                        int selected = 0,index = 0;
                        // Get ordered sortKeys
                        HashMap<String, Object> orderedMap = albumData.getSortMap();
                        ArrayList<String> orderedSortKeys = filterExistingKeys(albumData.sortKeys, orderedMap);

                        if (orderedSortKeys != null && !orderedSortKeys.isEmpty()) {
                            for (String key : orderedSortKeys) {
                                RecommendTab tabItem = new RecommendTab();
                                tabItems.add(tabItem);

                                if (key.equals(tabType)) {
                                    selected = index;
                                }
                                index += 1;

                                // The dish tab count is the total number of images over all
                                // dishes, skipping null dishes and null image lists. Three dishes
                                // with 3 images, no list and 2 images give "5".
                                if (TextUtils.equals(key, "dish")) {
                                    DishGroup dishGroup = (DishGroup) orderedMap.get(key);
                                    tabItem.name = dishGroup.name;
                                    int photoNum = 0;
                                    ArrayList<DishInfo> dishes = dishGroup.data;
                                    if (dishes != null) {
                                        for (DishInfo info : dishes) {
                                            if (info != null) {
                                                photoNum += info.getImages() != null ? info.getImages().size() : 0;
                                            }
                                        }
                                    }
                                    tabItem.num = String.valueOf(photoNum);
                                } else {
                                    // Every other key is cast to AlbumGroup and shows the server's
                                    // total rather than a local count.
                                    AlbumGroup albumGroup = (AlbumGroup) orderedMap.get(key);
                                    tabItem.name = albumGroup.name;
                                    tabItem.num = String.valueOf(albumGroup.total);
                                }


                            }

                        }

                        // Built only after tabItems is filled, because the navigator reads its
                        // size and titles.
                        setupMagicIndicator();

                        // Position i maps to orderedSortKeys.get(i). getItemCount uses tabItems,
                        // which has one entry per key, so both stay the same length. Only the
                        // fragment whose key equals tabType receives imageId or dishId.
                        FragmentStateAdapter adapter = new FragmentStateAdapter(this) {
                            @Override
                            @NonNull
                            public Fragment createFragment(int position) {
                                String currentKey = orderedSortKeys.get(position);
                                if (TextUtils.equals(currentKey, "dish")) {
                                    DishGroup dishGroup = (DishGroup) orderedMap.get(currentKey);
                                    BizAlbumDishFragment fragment = BizAlbumDishFragment.newInstance(currentKey, businessId);
                                    fragment.setVenue(venue);
                                    fragment.setDishes(dishGroup.data);
                                    if (currentKey.equals(tabType)) {
                                        if (imageId > 0) {
                                            fragment.setPhotoIndex(imageId);
                                        }
                                        if (dishId > 0) {
                                            fragment.setDishIndex(dishId);
                                        }
                                    }
                                    return fragment;
                                } else {
                                    AlbumGroup albumGroup = (AlbumGroup) orderedMap.get(currentKey);
                                    BizAlbumListFragment fragment = BizAlbumListFragment.newInstance(currentKey, businessId);
                                    fragment.setVenue(venue);
                                    fragment.setPhotos(albumGroup.data);
                                    if (currentKey.equals(tabType)) {
                                        if (imageId > 0) {
                                            fragment.setPhotoIndex(imageId);
                                        }
                                    }
                                    return fragment;
                                }
                            }

                            @Override
                            public int getItemCount() {
                                return tabItems.size();
                            }
                        };

                        viewPager.setAdapter(adapter);

                        // Opens the tab chosen from tabType; with no match this is the first tab.
                        viewPager.setCurrentItem(selected);

                        // The page view is tracked only after the first successful load, so the
                        // venue's region and name can be included.
                        if (!pageTracked) {
                            trackPageView();
                            pageTracked = true;
                        }
                    }
                }
            }
        }
    }

}
