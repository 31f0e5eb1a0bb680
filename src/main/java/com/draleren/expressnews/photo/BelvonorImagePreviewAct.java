/*
 * Full-screen swipeable image viewer that builds its pages from the launching intent, or from
 * static lists the caller fills, according to the "type" extra stored in sourceType. onCreate
 * turns that data into ImageItem rows, initView adds the bottom bar or title bar for the type and
 * hands the rows to ImagePagerAdapter, and onPageSelected keeps currentIndex, the counter text and
 * the bottom bars in step with the visible page. currentIndex is the shared state that the like,
 * share, detail and delete handlers read. For the dish and album types, likes and shares go to the
 * server, and the confirmation comes back as an RxBus event that updates the matching item and
 * rebinds the bar when that item is on screen. Saving downloads the chosen image on a worker
 * thread, after a storage permission request where needed, and registers it with the gallery.
 */
package com.draleren.expressnews.photo;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.mb.library.app.App;
import app.deeplink.DeepLinkRouter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ShareMenu;
import com.mb.library.utils.ClipboardUtils;
import com.mb.library.utils.LocationPermissionUtils;
import com.mb.library.utils.SharedDataStore;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.local.venue.recommendation.RecommendationDetailActivity;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.CommonResponse;
import com.renvatec.model.deal.Deal;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.local.ProductDetail;
import com.renvatec.model.local.recommendation.RecommendationDetail;
import com.renvatec.model.local.recommendation.RecommendationItem;
import com.renvatec.model.local.recommendation.ShareInfo;
import com.renvatec.model.pribenex.PribeNexImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import appcheck.AppInstallChecker;
import callback.ResponseCallback;
import mi.AppUtils;
import app.lorbemex.LocalRequestApi;
import com.bumptech.glide.load.DataSource;
import events.AlbumImageLikeEvent;
import events.AlbumImageShareEvent;
import events.DishImageLikeEvent;
import events.DishImageShareEvent;
import fbshare.FacebookShareHelper;
import deeplink.WeChatShareHelper;
import image.ImageLoader;
import image.ImageUrlUtils;
import com.bumptech.glide.request.target.Target;
import io.reactivex.rxjava3.disposables.Disposable;
import qqshare.ShareApi;
import bus.RxBus;
import share.ShareBean;
import facebookresult.ShareResult;
import share.ShareTextUtils;
import share.WeiboShareHelper;
import app.norvalix.PostApi;
import kd.BackgroundRunner;
import uk.co.com.belvonor.android.R;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.sample.HackyViewPager;

/**
 * The activity is the pager's page-change listener, and its onClick override receives clicks from
 * every view that is given this as its listener: the share button, the share-info layout and the
 * bottom bars.
 */
public class BelvonorImagePreviewAct extends SlideBackAppCompatActivity
        implements ViewPager.OnPageChangeListener
{
    /**
     * Request code for LoginActivity. onActivityResult matches it and retries the like once login
     * returns RESULT_OK.
     */
    private static final int REQUEST_CODE_LOGIN = 1;
    /**
     * Request code for the storage permission prompt raised by requestSaveImage and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 22000;
    private HackyViewPager viewPager;
    private TextView photosNumView;
    private ImageView shareButton;
    /**
     * Both dish bars are added at the bottom of the same layout. updateBottomBars shows dishBar
     * for items of type 0 and dishInfoBar for items of type 1, so only one of them is visible at a
     * time.
     */
    private PreviewInfoBar dishBar;
    private PreviewDownloadBar dishInfoBar;
    private AlbumImageInfoBar bizBar;
    private ShareMenu sharePopup;
    /**
     * Rows backing the pager. ImagePagerAdapter holds this same list object, so a row removed here
     * disappears from the pager once refreshPager installs a new adapter.
     */
    private ArrayList<ImageItem> imageItems = new ArrayList<>();
    private ImagePagerAdapter pagerAdapter;
    /**
     * Holds the "type" extra, and stays "common" when the intent has none. Most branches in the
     * class switch on this string, so an unknown value falls into the generic parsing, the
     * title-bar layout and the share popup.
     */
    private String sourceType = "common";
    /**
     * Deal data read by the share builders when sourceType is "local". "sp" fills it through
     * initFromSpDeal. It stays null when the intent carries no "deal" extra.
     */
    private ProductDetail lorbeMex;
    private GuidePost guideDetail;
    /**
     * Index of the page on screen. It starts from the "position" extra, is shifted down in
     * onCreate when album entries are dropped, and is then updated by onPageSelected. The like,
     * share and detail handlers index dishImages or bizImages with it.
     */
    private int currentIndex;
    /**
     * Bus subscription for like and share events of the dish or album types. It is made in
     * onCreate and disposed in onDestroy.
     */
    private Disposable likeSubscription;
    /**
     * Subscription of the latest Weibo share. shareWeibo disposes the previous one before starting
     * another, and onDestroy disposes whatever is left.
     */
    private Disposable shareSubscription;
    /**
     * Glide options built in onCreate and shared by every page load.
     */
    private RequestOptions imageOptions;
    /**
     * Public static input that the caller fills before launching a dish type. onCreate copies its
     * elements into dishImages with addAll, which is a shallow copy: the RecommendationItem
     * objects are shared, so like and share counts changed here are also seen through the static
     * list.
     */
    public static ArrayList<RecommendationItem> dishPreviewList;
    private ArrayList<RecommendationItem> dishImages;
    /**
     * Public static input for "dish.biz.album", copied shallowly into bizImages in onCreate.
     * Entries without an image bean are later removed from the copy only, not from this list.
     */
    public static ArrayList<ShareInfo> bizPreviewList;
    private ArrayList<ShareInfo> bizImages;
    /**
     * URL captured by requestSaveImage. The permission callback carries no page position, so the
     * save that runs after the permission is granted reads the URL from here.
     */
    private String pendingSaveUrl = null;
    /**
     * Handles one pick from the share menu. It records the type, the deal or guide id and the
     * platform name in a ShareBean, runs the matching share helper, and then reports the share to
     * the server.
     */
    private ShareMenu.OnShareItemListener sharePopupListener = new ShareMenu.OnShareItemListener() {
        @Override
        public void onItemSelected(ShareMenu.SharePlatform platform) {
            // "local" and "guide" read lorbeMex or guideDetail in every share path. When these
            // were absent from the intent, the share is refused here instead of failing inside a
            // helper.
            if ("local".equals(sourceType) && lorbeMex == null) {
                ToastUtils.show("数据未初始化...");
                sharePopup.dismiss();
                return;
            }
            if ("guide".equals(sourceType) && guideDetail == null) {
                ToastUtils.show("数据未初始化...");
                sharePopup.dismiss();
                return;
            }
            // The ShareBean exists only for the statistics call at the end. The helpers do not
            // read it.
            ShareBean shareBean = new ShareBean();
            ShareBean.ShareParamsPlatform sharePlatform = new ShareBean.ShareParamsPlatform();
            sharePlatform.setType(sourceType);

            if ("local".equals(sourceType)) {
                sharePlatform.setDealId(lorbeMex.dealId);
            } else if ("guide".equals(sourceType)) {
                sharePlatform.setGuideId(guideDetail.getId());
            }
            shareBean.setSharePlatform(sharePlatform);
            // Each case runs its share before it sets the platform name. The report at the end
            // runs whatever the helper did, so it is sent even when a helper returns early, for
            // example because the needed app is missing.
            switch (platform) {
                case WEIBO:
                    shareWeibo();
                    shareBean.getSharePlatform().setPlatform("weibo");
                    break;
                case WECHAT:
                    shareWechat(false);
                    shareBean.getSharePlatform().setPlatform("wechat");
                    break;
                case WECHAT_TIMELINE:
                    shareWechat(true);
                    shareBean.getSharePlatform().setPlatform("wechatfriend");
                    break;
                case QQ:
                    shareQq();
                    shareBean.getSharePlatform().setPlatform("qq");

                    break;
                case QQZ:
                    shareQzone();
                    shareBean.getSharePlatform().setPlatform("qqzone");

                    break;
                case FACEBOOK:
                    shareFacebook();
                    shareBean.getSharePlatform().setPlatform("facebook");
                    break;
                case EMAIL:
                    shareByEmail();
                    shareBean.getSharePlatform().setPlatform("email");
                    break;
                case SMS:
                    shareSms();
                    shareBean.getSharePlatform().setPlatform("message");
                    break;
                case COPY:
                    copyLink();
                    shareBean.getSharePlatform().setPlatform("copylink");
                    break;
                // MORE hands the composed text to the menu's own text share and sets no platform
                // name on the bean before it is reported.
                case MORE:
                    sharePopup.shareText(buildShareText());
                    break;
            }
            reportShareStatistics(shareBean);
        }
    };

    /**
     * Called from the adapter's long-click handler with the page's position, and offers the save
     * dialog for that page.
     */
    public void onImageLongPress(int position) {
        showSaveDialog(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belvonor_img_list_preview_layout);
        // The big deal placeholder is shown both when a load fails and when the model is null.
        // centerInside fits the whole image in the view without cropping.
        imageOptions = new RequestOptions()
                .error(R.drawable.deal_placeholder_big)
                .fallback(R.drawable.deal_placeholder_big)
                .centerInside();
        Intent intent = getIntent();
        // All parsing runs in one try. An exception, such as a ClassCastException from an
        // unexpected "datas" element, stops parsing with the rows added so far. initView still
        // runs afterwards in its own try.
        try {
            if (intent.hasExtra("type")) {
                sourceType = intent.getStringExtra("type");
            }
            // Defaults to page 0. It is not clamped here, so an out-of-range value reaches
            // initView as it is.
            currentIndex = getIntent().getIntExtra("position", 0);
            imageItems.clear();
            // Dish and album types read the static lists rather than "datas". When the static list
            // is null or empty, dishImages or bizImages stays null and no pages are made, but the
            // bus subscription is still registered.
            if ("dish.all".equals(sourceType) || "dish.menu.list".equals(sourceType)) {
                if (dishPreviewList != null && dishPreviewList.size() > 0) {
                    dishImages = new ArrayList<RecommendationItem>();
                    dishImages.addAll(dishPreviewList);
                }
                // Subscribed before any page shows, so confirmations posted later by the like
                // calls update the copied items. The error consumer prints the failure, and under
                // RxJava's rules the subscription then ends, so later events are no longer
                // received.
                likeSubscription = RxBus.getInstance().toObservable()
                        .subscribe(this::onDishEvent, Throwable::printStackTrace);
            } else if ("dish.biz.album".equals(sourceType)) {
                if (bizPreviewList != null && bizPreviewList.size() > 0) {
                    bizImages = new ArrayList<ShareInfo>();
                    bizImages.addAll(bizPreviewList);
                }
                likeSubscription = RxBus.getInstance().toObservable()
                        .subscribe(this::onBizEvent, Throwable::printStackTrace);
            }
            // This second chain builds the rows. "dish.all", "dish.menu.list" and "dish.biz.album"
            // are matched again below to read the copies made above.
            if ("local".equals(sourceType)) {
                if (intent.hasExtra("deal"))
                    lorbeMex = (ProductDetail) intent.getSerializableExtra("deal");
                // Raw cast: for "local" every element of "datas" must be a String URL, or the cast
                // below throws and parsing stops.
                ArrayList filePaths = (ArrayList) getIntent().getSerializableExtra("datas");
                if (filePaths != null) {
                    int len = filePaths.size();
                    for (int i = 0; i < len; i++) {
                        ImageItem item = new ImageItem();
                        item.setUrl((String) filePaths.get(i));
                        item.setDescription("");
                        imageItems.add(item);
                    }
                }
            } else if ("guide".equals(sourceType)) {
                if (intent.hasExtra("guide"))
                    guideDetail = (GuidePost) intent.getSerializableExtra("guide");
                // For "guide" every element must be a PribeNexImage.
                ArrayList fileList = (ArrayList) getIntent().getSerializableExtra("datas");
                if (fileList != null) {
                    int len = fileList.size();
                    for (int i = 0; i < len; i++) {
                        ImageItem item = new ImageItem();
                        item.setUrl(((PribeNexImage) fileList.get(i)).getUrl());
                        item.setDescription("");
                        imageItems.add(item);
                    }
                }
            } else if ("sp".equals(sourceType)) {
                // "sp" turns its Deal into a ProductDetail so that code reading lorbeMex also
                // works for this type.
                if (intent.hasExtra("deal")) {
                    Deal deal = (Deal) intent.getSerializableExtra("deal");
                    // When "deal" is absent, lorbeMex stays null for "sp". The share button is
                    // hidden for this type, so the share paths that read lorbeMex are not reached
                    // from it.
                    initFromSpDeal(deal);
                }
                ArrayList fileList = (ArrayList) getIntent().getSerializableExtra("datas");
                if (fileList != null) {
                    int len = fileList.size();
                    for (int i = 0; i < len; i++) {
                        ImageItem item = new ImageItem();
                        item.setUrl((String) fileList.get(i));
                        item.setDescription("");
                        imageItems.add(item);
                    }
                }
            } else if ("dish.all".equals(sourceType)) {
                if (dishImages != null) {
                    int len = dishImages.size();
                    for (int i = 0; i < len; i++) {
                        ImageItem item = new ImageItem();
                        // The page URL is the image URL of the dish's used image bean. No entries
                        // are skipped in this branch, so dishImages indexes match page indexes one
                        // to one, which the like, share and detail handlers rely on.
                        item.setUrl(dishImages.get(i).dishInfo.getUseImageBean().imageUrl);
                        item.setDescription("");
                        imageItems.add(item);
                    }
                }
            } else if ("dish.menu.list".equals(sourceType)) {
                if (dishImages != null) {
                    int len = dishImages.size();
                    for (int i = 0; i < len; i++) {
                        ImageItem item = new ImageItem();
                        item.setUrl(dishImages.get(i).dishInfo.getUseImageBean().imageUrl);
                        item.setDescription("");
                        imageItems.add(item);
                    }
                }
            } else if ("dish.biz.album".equals(sourceType)) {
                if (bizImages != null) {
                    int len = bizImages.size();
                    for (int i = 0; i < len; i++) {
                        // Entries without an image bean get no page and are dropped from
                        // bizImages, so its indexes stay in step with the pages.
                        if (bizImages.get(i).localImageBean == null) {
                            bizImages.remove(i);
                            // Example: with entries 0 to 4, entry 1 lacking a bean and
                            // currentIndex 3, entry 1 is removed, currentIndex becomes 2, and i
                            // steps back so the former entry 2 is read next. Four pages result and
                            // the same picture is still shown first.
                            if (i < currentIndex) {
                                currentIndex--;
                            }
                            i--;
                            len--;
                            continue;
                        }
                        ImageItem item = new ImageItem();
                        item.setUrl(bizImages.get(i).localImageBean.getImageUrl());
                        // Album rows carry the media type and video fields, so the adapter can
                        // show a video cover and start playback with the right URL and the
                        // original flag.
                        item.setMediaType(bizImages.get(i).localImageBean.getMediaType());
                        item.setVideoUrl(bizImages.get(i).localImageBean.getVideoUrl());
                        item.setOriginal(bizImages.get(i).localImageBean.isOriginal());
                        item.setVideoType(bizImages.get(i).localImageBean.getVideoType());
                        item.setVideoId(bizImages.get(i).localImageBean.getVideoId());
                        item.setDescription("");
                        imageItems.add(item);
                    }
                }
            } else {
                // Generic branch. Each element may be a PribeNexImage or a URL String, mixed
                // freely. Anything else throws ClassCastException.
                Object data = getIntent().getSerializableExtra("datas");
                // A missing or non-list "datas" leaves imageItems empty. The pager then has no
                // pages and the counter reads "1/0" when the start position is 0.
                if (data instanceof ArrayList) {
                    ArrayList fileList = (ArrayList) getIntent().getSerializableExtra("datas");
                    if (fileList != null) {
                        int len = fileList.size();
                        for (int i = 0; i < len; i++) {
                            ImageItem item;
                            Object iData = fileList.get(i);
                            if (iData instanceof PribeNexImage) {
                                item = new ImageItem();
                                item.setUrl(((PribeNexImage) iData).getUrl());
                                item.setDescription("");
                            } else {
                                item = new ImageItem();
                                item.setUrl((String) fileList.get(i));
                                item.setDescription("");
                            }

                            imageItems.add(item);
                        }
                    }
                }
            }
            // Slide-back stays off while the pager is in use, so horizontal swipes turn pages.
            // onPageSelected turns it on only when the first page is selected.
            setSlideBackEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Runs even after a parsing failure, so the viewer opens with whatever rows were
            // built.
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {
        RelativeLayout contentView = (RelativeLayout) findViewById(R.id.preview_content_view);
        // Dish types add image_preview_layout_s2 at the top of the content view and then stack
        // both dish bars at the bottom. Their visibility is set per page by updateBottomBars.
        if ("dish.all".equals(sourceType) || "dish.menu.list".equals(sourceType)) {
            View bottomLayoutView = LayoutInflater.from(this).inflate(R.layout.image_preview_layout_s2, null);
            contentView.addView(
                    bottomLayoutView, new RelativeLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            dishBar = new PreviewInfoBar(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            contentView.addView(dishBar.getRootView(), layoutParams);
            // A background with alpha 128 is half-transparent black.
            dishBar.getRootView().setBackgroundColor(Color.argb(128, 0, 0, 0));
            // Clicks from the bar are routed to onClick, which acts on btn_download, btn_share,
            // layout_share_info and image_like by view id.
            dishBar.setOnClickListener(this);
            // A tap on the bar's root view opens the dish detail for the current page through
            // onDishDetailClick.
            dishBar.getRootView().setOnClickListener(this::onDishDetailClick);

            dishInfoBar = new PreviewDownloadBar(this);
            RelativeLayout.LayoutParams dishInfoBarParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            dishInfoBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            contentView.addView(dishInfoBar.getRootView(), dishInfoBarParams);
            dishInfoBar.setOnClickListener(this);
        } else if ("dish.biz.album".equals(sourceType)) {
            View bottomLayoutView = LayoutInflater.from(this).inflate(R.layout.image_preview_layout_s2, null);
            contentView.addView(
                    bottomLayoutView, new RelativeLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            bizBar = new AlbumImageInfoBar(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            contentView.addView(bizBar.getView(), layoutParams);
            bizBar.getView().setBackgroundColor(Color.argb(128, 0, 0, 0));
            bizBar.setOnClickListener(this);
            // The bar's root view and its view-detail action both go to the same detail opener,
            // openBizDetail, after the same bounds check.
            bizBar.getView().setOnClickListener(this::onBizImageClick);
            bizBar.setOnClickViewDetailListener(this::onBizDetailClick);
        } else {
            // Types without a bottom bar get the s1 title bar instead.
            View titleBarView = LayoutInflater.from(this).inflate(R.layout.image_preview_layout_s1, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Top padding equal to the status bar height keeps the title bar's content below the
            // status bar when the window has one.
            if (SystemBarsKt.hasStatusBar(this)) {
                titleBarView.setPadding(0, getStatusBarHeight(), 0, 0);
            }
            contentView.addView(titleBarView, params);
        }

        photosNumView = (TextView) findViewById(R.id.photos_num);
        // The counter is one-based. Example: currentIndex 2 of 7 rows shows "3/7".
        photosNumView.setText(
                String.format("%s/%s", String.valueOf(currentIndex + 1), String.valueOf(imageItems.size())));
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new ImagePagerAdapter(imageItems);
        viewPager.setAdapter(pagerAdapter);
        // The listener is attached before setCurrentItem. A nonzero start page therefore goes
        // through onPageSelected, which updates the counter, the bars and the slide-back flag.
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(currentIndex);
        // The touch listener never consumes events, so HackyViewPager and the PhotoView pages
        // handle every touch as usual.
        viewPager.setOnTouchListener((v, ev) -> ignoreTouch(v, ev));

        shareButton = (ImageView) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        View shareInfoView = findViewById(R.id.layout_share_info);
        if (shareInfoView != null) {
            shareInfoView.setOnClickListener(this);
        }
        // These types have no share action, so the button is hidden. For "image_edit" the same
        // button becomes a delete button, and onClick opens the delete dialog for it.
        if ("sp".equals(sourceType)
                || "web".equals(sourceType)
                || "dish".equals(sourceType)
                || "common".equals(sourceType)
                || "dish.menu.list".equals(sourceType)) {
            shareButton.setVisibility(View.GONE);
        } else if ("image_edit".equals(sourceType)) {
            shareButton.setImageResource(R.drawable.ic_delete);
        }
        // The tracking call runs here only when the viewer starts on page 0. For any other start
        // page, setCurrentItem above makes ViewPager call onPageSelected, which sends it with
        // updateIcon set to true.
        updateBottomBars(currentIndex, currentIndex == 0);
    }

    /**
     * Opens the dish detail for the current page, but only for type 0 items. The bounds check
     * covers a null dishImages and a currentIndex outside the list.
     */
    private void onDishDetailClick(View v) {
        if (dishImages == null || currentIndex < 0 || currentIndex >= dishImages.size()) {
            return;
        }
        RecommendationItem item = dishImages.get(currentIndex);
        if (item.type == 0) {
            Intent dishDetailIntent = new Intent(this, RecommendationDetailActivity.class);
            // The detail screen receives the dish id as a String extra.
            dishDetailIntent.putExtra("id", "" + item.dishInfo.getId());
            startActivity(dishDetailIntent);
        }
    }

    /**
     * Looks up the album entry for the current page and opens its detail when the entry has an
     * image bean. onBizDetailClick follows the same path.
     */
    private void onBizImageClick(View v) {
        if (bizImages == null || currentIndex < 0 || currentIndex >= bizImages.size()) {
            return;
        }
        ShareInfo item = bizImages.get(currentIndex);
        if (item != null) {
            if (item.localImageBean != null) {
                openBizDetail(item);
            }
        }
    }

    private void onBizDetailClick(View v) {
        if (bizImages == null || currentIndex < 0 || currentIndex >= bizImages.size()) {
            return;
        }
        ShareInfo item = bizImages.get(currentIndex);
        if (item != null) {
            if (item.localImageBean != null) {
                openBizDetail(item);
            }
        }
    }

    /**
     * Builds one page view per ImageItem, either a zoomable PhotoView or a video cover. It also
     * owns the touch state of the swipe-up-to-close gesture.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        /**
         * Same list object as imageItems in the activity, not a copy.
         */
        private ArrayList<ImageItem> fileList;
        private LayoutInflater inflater;
        /**
         * Running totals and flags of the close gesture. One set of fields serves every page,
         * because the adapter holds a single copy.
         */
        private float dragX;
        private float dragY;
        private int touchSlopSquared;
        private boolean touchActive;
        private boolean singleTouch;

        public ImagePagerAdapter(ArrayList<ImageItem> files) {
            fileList = files;
            inflater = getLayoutInflater();
            // Uses the static ViewConfiguration value rather than the scaled one for this display.
            // Both gesture thresholds below are multiples of its square.
            int touchSlop = ViewConfiguration.getTouchSlop();
            touchSlopSquared = touchSlop * touchSlop;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object given back by instantiateItem is the page view itself, so destroying a
            // page just removes that view from the container.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return fileList.size();
        }

        /**
         * Inflates item_pager_image without attaching it, chooses the photo or the video part from
         * the row's media type, starts the image load, and adds the page to the container.
         */
        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            // The PhotoView id comes from the R class of the ucrop library, not from the app's own
            // R.
            PhotoView imageView = (PhotoView) imageLayout.findViewById(com.yalantis.ucrop.R.id.image);
            TextView tvDesc = (TextView) imageLayout.findViewById(R.id.img_desc);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            View coverLayout = imageLayout.findViewById(R.id.layout_video);
            ImageView coverImageView = (ImageView) imageLayout.findViewById(R.id.image_video);

            String loadImgUrl = fileList.get(position).getUrl();
            // Anything other than mediaType "video" is shown as a zoomable photo. This includes
            // null, which is the media type of every row not built from an album entry.
            if (!TextUtils.equals(fileList.get(position).getMediaType(), "video")) {
                imageView.setVisibility(View.VISIBLE);
                coverLayout.setVisibility(View.GONE);
                imageView.setOnClickListener(v -> onPhotoTap(imageView, v));
                // The page position is captured when the page is built, and is later used to index
                // imageItems when saving. After a delete, refreshPager builds a new adapter, so
                // the captured positions match again.
                imageView.setOnLongClickListener(v -> onPhotoLongClick(position, v));
                imageView.setOnViewTapListener((v, x, y) -> onViewTap(imageView, v, x, y));
                imageView.setOnPhotoTouchListener((event, x, y) -> onPhotoTouch(event, x, y));
                loadImage(spinner, imageView, loadImgUrl);
            } else {
                imageView.setVisibility(View.GONE);
                coverLayout.setVisibility(View.VISIBLE);
                // Video pages load their still image into the cover ImageView, and a tap on the
                // cover starts playback.
                loadImage(spinner, coverImageView, loadImgUrl);
                coverLayout.setOnClickListener(v -> onVideoClick(position, v));
            }

            // Every row built in onCreate has an empty description, so the caption stays hidden
            // for them.
            if (!TextUtils.isEmpty(fileList.get(position).getDescription())) {
                tvDesc.setVisibility(View.VISIBLE);
                tvDesc.setText(fileList.get(position).getDescription());
            } else {
                tvDesc.setVisibility(View.GONE);
                tvDesc.setText("");
            }

            // Index 0 puts the page beneath any existing children. The returned view is the key
            // that isViewFromObject later compares.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        private void onVideoClick(int position, View view) {
            ImageItem item = fileList.get(position);
            // Plays the row's video URL, passing its original flag through to AppUtils.
            AppUtils.playVideo(BelvonorImagePreviewAct.this, item.getVideoUrl(), item.isOriginal());
        }

        /**
         * A tap closes the viewer once PhotoView reports a display rect. While it reports none,
         * the tap is ignored.
         */
        private void onPhotoTap(PhotoView imageView,  View v) {
            RectF rect = imageView.getDisplayRect();
            if (rect == null) {
                return;

            }
            BelvonorImagePreviewAct.this.finish();
        }

        private boolean onPhotoLongClick(int position, View v) {
            onImageLongPress(position);
            // Returning false leaves the long click unconsumed after the save dialog has been
            // requested.
            return false;
        }

        /**
         * Same rule as onPhotoTap, for taps that PhotoView reports through its view-tap listener.
         */
        private void onViewTap(PhotoView imageView, View v, float x, float y) {
            RectF rect = imageView.getDisplayRect();
            if (rect == null) {
                return;
            }
            BelvonorImagePreviewAct.this.finish();
        }

        // A single-finger drag that stays mostly vertical past the slop closes the preview
        private void onPhotoTouch(MotionEvent event, float x, float y) {
            switch (event.getAction()) {
                // A new gesture resets the totals, and it counts as single-finger only if it
                // starts with one pointer.
                case MotionEvent.ACTION_DOWN:
                    touchActive = true;
                    dragX = 0;
                    dragY = 0;
                    singleTouch = event.getPointerCount() == 1;
                    break;
                case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling ends the gesture. A later move is ignored until the next
                // ACTION_DOWN.
                case MotionEvent.ACTION_UP:
                    touchActive = false;
                    singleTouch = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Once a move reports two pointers, singleTouch stays false until the next
                    // ACTION_DOWN, so a pinch zoom that continues does not close the viewer.
                    if (event.getPointerCount() > 1) {
                        singleTouch = false;
                    }
                    // The check runs before this move's x and y are added, so each move is judged
                    // on the totals from earlier moves. Example: with a slop of 8,
                    // touchSlopSquared is 64, so the totals need |dragX| < 128 and dragY < -192,
                    // and |dragX|/|dragY| must be below tan 30°, about 0.577. Totals of 40 and
                    // -200 give 0.2 and close the viewer.
                    if (touchActive && singleTouch) {
                        if (Math.abs(dragX) < touchSlopSquared * 2
                                && dragY < touchSlopSquared * -3) {
                            if (Math.tan(Math.toRadians(30)) > Math.abs(dragX) / Math.abs(dragY)) {
                                BelvonorImagePreviewAct.this.finish();
                            }
                        }
                        dragX += x;
                        dragY += y;
                    }
                    break;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by the view identity that instantiateItem returns.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * Shows the spinner and stretches the target to full height before the load. Each of the
         * two callbacks hides the spinner and sets the height that fits its outcome.
         */
        private void loadImage(ProgressBar spinner, ImageView imageView, String loadImgUrl) {
            spinner.setVisibility(View.VISIBLE);
            final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Returning false from both callbacks lets Glide still put the loaded image, or the
            // error placeholder, on the view.
            ImageLoader.loadImage(BelvonorImagePreviewAct.this, imageView, loadImgUrl, imageOptions, new RequestListener<Drawable>() {
                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The layout change goes through runOnUiThread, which runs it at once when the
                    // callback is already on the UI thread.
                    runOnUiThread(() -> {
                        hideLoadingMatchParent(spinner, layoutParams, imageView);
                    });
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    runOnUiThread(() -> {
                        hideLoadingFixedHeight(spinner, layoutParams, imageView);
                    });
                    return false;
                }
            });
        }

        /**
         * The height change is applied to the same LayoutParams object the view holds, and
         * postInvalidate asks for a redraw.
         */
        private void hideLoadingMatchParent(ProgressBar spinner, ViewGroup.LayoutParams layoutParams, ImageView imageView) {
            spinner.setVisibility(View.GONE);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.postInvalidate();
        }

        private void hideLoadingFixedHeight(ProgressBar spinner, ViewGroup.LayoutParams layoutParams, ImageView imageView) {
            spinner.setVisibility(View.GONE);
            // After a failure, the view height becomes App.screenWidth, so the placeholder sits in
            // a fixed-height box instead of filling the page.
            layoutParams.height = App.screenWidth;
            imageView.postInvalidate();
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

    }

    /**
     * Plain holder for one page: the image URL, a caption, and for album rows the media type and
     * video data.
     */
    class ImageItem {

        private String url;
        private String description;
        private String mediaType;
        private String videoUrl;
        private boolean original;

        private String videoId;
        private String videoType;

        public String getDescription() {
            return description;
        }

        public String getMediaType() {
            return mediaType;
        }

        public String getUrl() {
            return url;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public boolean isOriginal() {
            return original;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setMediaType(String mediaType) {
            this.mediaType = mediaType;
        }

        public void setOriginal(boolean original) {
            this.original = original;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setVideoType(String videoType) {
            this.videoType = videoType;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }

    /**
     * Scroll progress is not tracked. Only settled page changes matter here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Runs for every page the user lands on. It keeps currentIndex and the counter current,
     * rebinds the bottom bar, and sends the tracking call through updateBottomBars.
     */
    @Override
    public void onPageSelected(int position) {
        boolean isCover = position == 0;
        // Slide-back is on only for the first page. On later pages a horizontal swipe turns back
        // through the pager instead of closing the screen.
        setSlideBackEnabled(isCover);
        currentIndex = position;
        photosNumView.setText(String.format("%s/%s", String.valueOf(position + 1), String.valueOf(imageItems.size()))
        );
        updateBottomBars(position, true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Every close goes through here, including taps, the swipe gesture, deleting the last image
     * and a denied permission. For "image_edit", the remaining URLs are therefore set as the
     * result before the activity finishes.
     */
    @Override
    public void finish() {
        if ("image_edit".equals(sourceType)) {
            returnResult();
        }
        super.finish();
    }

    /**
     * Always returns false, so the pager's own touch handling is never bypassed.
     */
    private static boolean ignoreTouch(View view, MotionEvent event) {
        return false;
    }

    /**
     * One handler for the views given this as their listener. It dispatches on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                try {
                    // Saves the pager's current item. This equals currentIndex after
                    // onPageSelected has run. A failure such as a bad index is caught and printed
                    // here.
                    int position = viewPager.getCurrentItem();
                    requestSaveImage(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_share:
            case R.id.layout_share_info:
                // The share action depends on the type: dish types open the dish share screen,
                // album types open the same screen with album ids, "image_edit" asks to delete the
                // current image, and the rest show the share menu.
                if ("dish.all".equals(sourceType) || "dish.menu.list".equals(sourceType)) {
                    shareDishImageItem();
                } else if ("dish.biz.album".equals(sourceType)) {
                    shareBizImageItem();
                } else if ("image_edit".equals(sourceType)) {
                    showDeleteDialog();
                } else {
                    showSharePopup();
                }

                break;
            case R.id.image_like:
                // A like needs a logged-in user. Without one, LoginActivity opens and the like is
                // retried in onActivityResult.
                if (UserSession.isLoggedIn()){
                    toggleLike();
                }else {
                    startActivityForResult(new Intent(this, LoginActivity.class),REQUEST_CODE_LOGIN);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login retries the like. Any other result leaves it unsent.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK){
            toggleLike();
        }
    }

    @Override
    public void dismissPopupWindows() {
        // Closes the share menu if it was ever created. Before the first share, sharePopup is
        // still null.
        if (sharePopup != null){
            sharePopup.dismiss();
        }
    }

    /**
     * Sends the share record to PostApi with sourceType as the type, every id the ShareBean may
     * carry, the platform name and the "SHARE_CNT" tag, with this activity as the callback. Ids
     * the bean never received are passed as whatever the bean holds for them.
     */
    protected void reportShareStatistics(ShareBean shareBean) {
        if (shareBean != null && shareBean.getSharePlatform() != null) {
            new PostApi(this).sharePost(sourceType,
                    shareBean.getSharePlatform().getPostId(),
                    shareBean.getSharePlatform().getTagName(),
                    shareBean.getSharePlatform().getSubjectId(),
                    shareBean.getSharePlatform().getDealId(),
                    shareBean.getSharePlatform().getGuideId(),
                    shareBean.getSharePlatform().getBusinessId(),
                    shareBean.getSharePlatform().getBusinessDishId(),
                    shareBean.getSharePlatform().getBusinessDishImageId(),
                    shareBean.getSharePlatform().getLocalBusinessCommentId(),
                    shareBean.getSharePlatform().getLocalBusinessPostId(),
                    shareBean.getSharePlatform().getId(),
                    shareBean.getSharePlatform().getPlatform(),
                    true,
                    shareBean.getSharePlatform().getSelfKey(),
                    shareBean.getSharePlatform().getSelfValue(),
                    this, "SHARE_CNT");
        }
    }

    /**
     * Likes or unlikes the item on the current page, depending on its stored like flag. Nothing
     * changes on screen until the server's confirmation arrives as a bus event.
     */
    private void toggleLike(){
        if ("dish.all".equals(sourceType) || "dish.menu.list".equals(sourceType)) {
            if (dishImages != null) {
                int pagePosition = currentIndex;
                if (pagePosition >= 0 && pagePosition < dishImages.size()) {
                    RecommendationItem item = dishImages.get(currentIndex);

                    // The choice is made from the local isCommend flag. The flag changes when the
                    // confirmation returns through onDishEvent, not when the request is sent.
                    if (item.dishInfo.getUseImageBean().isCommend) {
                        cancelLikeDish(item);
                    } else {
                        likeDish(item);
                    }
                }
            }
        } else if ("dish.biz.album".equals(sourceType)) {
            if (bizImages != null) {
                int pagePosition = currentIndex;
                if (pagePosition >= 0 && pagePosition < bizImages.size()) {
                    ShareInfo item = bizImages.get(currentIndex);

                    // Like the tap handlers, the album branch skips an entry without an image bean.
                    if (item == null || item.localImageBean == null) {
                        return;
                    }
                    // Same rule for album images: the local flag picks the request, and onBizEvent
                    // updates the flag when the confirmation arrives.
                    if (item.localImageBean.getIsCommend()) {
                        cancelLikeAlbumImage(item);
                    } else {
                        likeAlbumImage(item);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the bus subscription so that events posted after the activity is destroyed no
        // longer reach it.
        if (likeSubscription != null) {
            likeSubscription.dispose();
        }
        if (shareSubscription != null && !shareSubscription.isDisposed()) {
            shareSubscription.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Finishes a save that was waiting for storage permission. A denial shows a toast and closes
     * the viewer.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
            // An empty grantResults array, which can happen when the request is interrupted,
            // counts as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImageInBackground();
            } else {
                ToastUtils.show(getString(R.string.save_image_permission_deny));
                // For "image_edit", finish then replaces this result with RESULT_OK and the URL
                // list.
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    /**
     * Sends the prepared Bundle to QQ with a listener that ignores every callback.
     */
    private void doTencentShare(ShareApi shareApi, Bundle params) {
        shareApi.shareToQq(BelvonorImagePreviewAct.this, params, new QqShareListener());
    }

    /**
     * Returns without a message when the WeChat check fails. Otherwise shareWeb is handed to
     * BackgroundRunner.execute.
     */
    private void shareWechat(boolean isTimeLine) {
        if (!AppInstallChecker.checkInstalled(BelvonorImagePreviewAct.this, AppInstallChecker.WECHAT_PACKAGE)) return;

        BackgroundRunner.execute(() -> shareWeb(isTimeLine));
    }

    /**
     * Builds a QQ share Bundle of type 1 from the deal or the guide. For other types the Bundle
     * stays empty. The guide's image URL is added only when it is non-empty.
     */
    private void shareQq() {
        if (!AppInstallChecker.isQqInstalled(BelvonorImagePreviewAct.this)) return;

        final Bundle params = new Bundle();
        if ("local".equals(sourceType)) {
            params.putInt("req_type", 1);
            params.putString("title", lorbeMex.title);
            params.putString("summary", lorbeMex.fullTitle);
            params.putString("targetUrl", lorbeMex.referUrl);
            params.putString("imageUrl", lorbeMex.imgUrl);
            params.putString("appName", getString(R.string.app_name));
        } else if ("guide".equals(sourceType)) {
            params.putInt("req_type", 1);
            params.putString("title", guideDetail.title);
            params.putString("summary", guideDetail.title);
            params.putString("targetUrl", guideDetail.getUrl());
            String imgUrl = guideDetail.image != null ? guideDetail.image.getUrl() : "";
            if (!TextUtils.isEmpty(imgUrl)) {
                params.putString("imageUrl", imgUrl);
            }
            params.putString("appName", getString(R.string.app_name));
        }

        // A new ShareApi is created for each share. The share call is posted to the UI thread.
        final ShareApi shareApi = ShareApi.create("YOUR_QQ_APP_ID", this);
        runOnUiThread(() -> doTencentShare(shareApi, params));
    }

    /**
     * Chooses the WeChat message form: deals go as a web page with a resized image, and guides go
     * as an article with or without a thumbnail, or as a mini program when one is configured.
     */
    private void shareWeb(boolean isTimeLine) {
        if ("local".equals(sourceType)) {
            String imgUrl = ImageUrlUtils.buildUrl(lorbeMex.imgUrl, 320, 1);
            WeChatShareHelper.getInstance(BelvonorImagePreviewAct.this).shareWebPage(lorbeMex.referUrl, lorbeMex.fullTitle, imgUrl, isTimeLine);
        } else if ("guide".equals(sourceType)) {
            // The mini-program card is used only for chat shares, never the timeline, and only
            // when the guide's share data includes a miniprogram. It then returns before the
            // article path.
            if(!isTimeLine && guideDetail != null && guideDetail.getShare() != null && guideDetail.getShare().miniprogram != null){
                // Mini-program cards pass 640 to ImageUrlUtils where the other shares pass 320.
                String imgUrl = ImageUrlUtils.buildUrl(guideDetail.getShare().getImageUrl(), 640, 1);
                WeChatShareHelper.getInstance(BelvonorImagePreviewAct.this).shareMiniProgram(guideDetail.getTitle(),guideDetail.getShare().desc,guideDetail.getShare().miniprogram.getMiniprogramId(),guideDetail.getShare().miniprogram.getMiniprogramPath(),imgUrl,guideDetail.getShare().getLink());
                return;
            }
            String imgUrl = "";
            // Without a usable guide image, the article goes out with a null thumbnail instead of
            // a resized URL.
            if (guideDetail.image != null && !TextUtils.isEmpty(guideDetail.image.getUrl())) {
                imgUrl = ImageUrlUtils.buildUrl(
                        guideDetail.image.getUrl(), 320, 1);
                WeChatShareHelper.getInstance(BelvonorImagePreviewAct.this).shareArticle(
                        guideDetail.getUrl(), guideDetail.title, guideDetail.getDescription(), imgUrl, isTimeLine);
            } else {
                WeChatShareHelper.getInstance(BelvonorImagePreviewAct.this).shareArticle(
                        guideDetail.getUrl(), guideDetail.title, guideDetail.getDescription(), null, isTimeLine);
            }
        }
    }

    /**
     * Rebuilds the pager after a delete. The pager's current item still holds the deleted index,
     * so stepping back one lands on the previous image. Example: deleting page 4 of 5 (index 3)
     * leaves four rows, moves to index 2 and shows "3/4". Deleting index 0 stays at 0 and shows
     * "1/4".
     */
    private void refreshPager() {
        int currentPosition = viewPager.getCurrentItem();
        if (currentPosition > 0) {
            currentPosition--;
        }
        photosNumView.setText(String.format("%s/%s",
                String.valueOf(currentPosition + 1), String.valueOf(imageItems.size())));
        // A fresh adapter makes ViewPager drop and rebuild its pages from the shortened list.
        pagerAdapter = new ImagePagerAdapter(imageItems);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(currentPosition);
    }

    /**
     * The result lists the URLs of the remaining rows, in page order, under "datas". Callers get
     * RESULT_OK whether or not anything was deleted.
     */
    private void returnResult() {
        ArrayList<String> idList = new ArrayList<>();
        for (ImageItem item : imageItems) {
            idList.add(item.getUrl());
        }
        Intent intent = new Intent();
        intent.putExtra("datas", idList);
        setResult(RESULT_OK, intent);
    }

    /**
     * Starts an email chooser with the title as subject, and with the link and the footer from
     * ShareTextUtils as body. Types other than "local" and "guide" build no intent content and
     * start nothing.
     */
    private void shareByEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        if ("local".equals(sourceType)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, lorbeMex.fullTitle);
            intent.putExtra(Intent.EXTRA_TEXT, (AppPrefs.isChinese(this) ? "详情请看:" : "Detail:") + lorbeMex.referUrl + " \n\n\n" + ShareTextUtils.getEmailFooter(BelvonorImagePreviewAct.this));
            startActivity(Intent.createChooser(intent, AppPrefs.isChinese(this) ? "折扣分享" : "Deal"));
        } else if ("guide".equals(sourceType)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, guideDetail.title);
            intent.putExtra(Intent.EXTRA_TEXT, (AppPrefs.isChinese(this) ? "详情请看:" : "Detail:") + guideDetail.getUrl() + " \n\n\n" + ShareTextUtils.getEmailFooter(BelvonorImagePreviewAct.this));
            startActivity(Intent.createChooser(intent, AppPrefs.isChinese(this) ? "晒货攻略分享" : "Guide"));
        }
    }

    /**
     * Returns when Facebook is not installed. Only "local" and "guide" build link content, so for
     * other types the helper receives null content.
     */
    private void shareFacebook() {
        if (!AppInstallChecker.isFacebookInstalled(BelvonorImagePreviewAct.this)) return;

        ShareContent content = null;
        if ("local".equals(sourceType)) {
            content = FacebookShareHelper.buildLinkContent(lorbeMex.fullTitle, lorbeMex.imgUrl, lorbeMex.referUrl);
        } else if ("guide".equals(sourceType)) {
            content = FacebookShareHelper.buildLinkContent(guideDetail.title, guideDetail.image != null ? guideDetail.image.getUrl() : "", guideDetail.getUrl());
        }
        // Success and cancel are ignored. Errors are only printed.
        FacebookShareHelper.getInstance().share(this, content, new FacebookCallback<ShareResult>() {
            @Override
            public void onSuccess(ShareResult result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Qzone takes its images as a String list under "imageUrl". For guides the list stays empty
     * when there is no image URL. Other types send an empty Bundle.
     */
    private void shareQzone() {
        if (!AppInstallChecker.isQqInstalled(BelvonorImagePreviewAct.this)) return;
        final Bundle params = new Bundle();
        if ("local".equals(sourceType)) {
            params.putInt("req_type", 1);
            params.putString("title", lorbeMex.fullTitle);
            params.putString("summary", lorbeMex.title + " (Android客户端下载地址:https://short.example/android )");
            params.putString("targetUrl", lorbeMex.referUrl);
            ArrayList<String> imgUrlList = new ArrayList<String>();
            imgUrlList.add(lorbeMex.imgUrl);
            params.putStringArrayList("imageUrl", imgUrlList);
        } else if ("guide".equals(sourceType)) {
            params.putInt("req_type", 1);
            params.putString("title", guideDetail.title);
            params.putString("summary", guideDetail.title + " (Android客户端下载地址:https://short.example/android )");
            params.putString("targetUrl", guideDetail.getUrl());
            ArrayList<String> imgUrlList = new ArrayList<String>();
            String imgUrl = guideDetail.image != null ? guideDetail.image.getUrl() : "";
            if (!TextUtils.isEmpty(imgUrl)) {
                imgUrlList.add(imgUrl);
            }
            params.putStringArrayList("imageUrl", imgUrlList);
        }

        final ShareApi shareApi = ShareApi.create("YOUR_QQ_APP_ID", this);
        runOnUiThread(() -> doTencentZoneShare(shareApi, params));
    }

    private void doTencentZoneShare(ShareApi shareApi, Bundle params) {
        shareApi.shareToQzone(BelvonorImagePreviewAct.this, params, new QzoneShareListener());
    }

    /**
     * Shares text plus one image through WeiboShareHelper. Each branch shows a toast and stops if
     * its data is missing, and disposes any earlier share before it starts a new one.
     */
    private void shareWeibo() {
        if ("local".equals(sourceType)) {
            if (lorbeMex == null) {
                ToastUtils.show("数据未初始化");
                return;
            }
            if (shareSubscription != null && !shareSubscription.isDisposed()) {
                shareSubscription.dispose();
            }
            String webUrl = lorbeMex.referUrl;
            String text = lorbeMex.fullTitle + (AppPrefs.isChinese(this) ? "详情请看:" : "Detail:") + webUrl + " "
                    + "(来自 @示例应用  Android客户端下载地址:https://app.example/download )";
            shareSubscription = WeiboShareHelper.share(
                    this, null, text, lorbeMex.imgUrl
            );
        } else if ("guide".equals(sourceType)) {
            if (guideDetail == null) {
                ToastUtils.show("数据未初始化");
                return;
            }
            if (shareSubscription != null && !shareSubscription.isDisposed()) {
                shareSubscription.dispose();
            }
            // Inside this branch the condition always holds, so webUrl is the guide URL.
            String webUrl = "guide".equals(sourceType) ? guideDetail.getUrl() : "";
            String text = guideDetail.title + (AppPrefs.isChinese(this) ? "详情请看:" : "Detail:") + webUrl + " "
                    + "(来自 @示例应用  Android客户端下载地址:https://app.example/download )";

            String imgUrl = guideDetail.image != null ? guideDetail.image.getUrl() : "";
            shareSubscription = WeiboShareHelper.share(
                    BelvonorImagePreviewAct.this, null, text, imgUrl
            );
        }
    }

    /**
     * The menu is built on first use and reused afterwards. The flag tells it whether the device
     * shows a navigation bar. Exceptions while showing it are swallowed, so a failed show leaves
     * no menu and no message.
     */
    private void showSharePopup() {
        try {
            if (sharePopup == null) {
                sharePopup = new ShareMenu(this);
                sharePopup.setOnItemListener(sharePopupListener);
            }
            sharePopup.showDefaultShareMenu(getWindow().getDecorView().getRootView(), SystemBarsKt.getNavigationBarHeight(this) > 0);

        } catch (Exception e) {

        }
    }

    /**
     * Opens an SMS composer with the link text as the body.
     */
    private void shareSms() {
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent();
        intent.setData(smsToUri);
        intent.putExtra("sms_body", buildSmsBody());
        intent.setAction(Intent.ACTION_SENDTO);
        // When the system names a default SMS app, the intent goes straight to it. Otherwise any
        // app that handles smsto may take it.
        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(BelvonorImagePreviewAct.this);
        if (defaultSmsPackageName != null) {
            intent.setPackage(defaultSmsPackageName);
        }
        // A failure to start, such as no SMS app, is only printed.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers a downloaded file with the gallery. It returns false for an empty path, when
     * insertImage gives null, or when the inserted row has no file path. On success it updates
     * that row's date, type and orientation.
     */
    private boolean saveImageToGallery(String savedImagePath) {
        if (TextUtils.isEmpty(savedImagePath)) {
            return false;
        }
        String imgUrl = null;
        try {
            // insertImage copies the file into the media store and returns the new row's content
            // URI as a String, or null when the insert fails.
            imgUrl = MediaStore.Images.Media.insertImage(getContentResolver(), savedImagePath, "", "");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (imgUrl == null) {
            return false;
        }
        // managedQuery ties the cursor's life to the activity, so it is not closed here.
        Cursor cursor = managedQuery(Uri.parse(imgUrl), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String imgPath = cursor.getString(columnIndex);
        if (imgPath == null) {
            return false;
        }
        ContentResolver resolver = getContentResolver();
        // The DATA path read above is written back unchanged, together with the current time as
        // DATE_TAKEN, a PNG MIME type and orientation 0.
        ContentValues values = new ContentValues(4);
        values.put(MediaStore.Images.Media.DATE_TAKEN, Long.valueOf(System.currentTimeMillis()));
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.ORIENTATION, Integer.valueOf(0));
        values.put(MediaStore.Images.Media.DATA, imgPath);
        resolver.update(Uri.parse(imgUrl), values, null, null);
        return true;
    }

    /**
     * Copies the link and the title to the clipboard with a confirmation toast. Types other than
     * "local" and "guide" copy an empty string.
     */
    private void copyLink() {
        ClipboardUtils.copyText(BelvonorImagePreviewAct.this,
                "local".equals(sourceType) ? lorbeMex.referUrl + "\n" + lorbeMex.fullTitle :
                        ("guide".equals(sourceType) ? guideDetail.getUrl() + "\n" + guideDetail.title : ""),
                AppPrefs.isChinese(this) ? "已经复制到粘贴板" : "Copy success");
    }

    /**
     * Binds the page position into the dialog's click handler. The builder argument is not read.
     */
    private DialogInterface.OnClickListener createSaveClickListener(AlertDialog.Builder builder, int position) {
        return (dialog, which) -> onSaveDialogClick(position, dialog, which);
    }

    /**
     * Skipped while the activity is finishing, when there is no window left for a dialog. The list
     * has a save entry and a cancel entry.
     */
    private void showSaveDialog(final int position) {
        if (!isFinishing()) {
            final List<String> tempActionList = new ArrayList<>();
            tempActionList.add("保存图片");
            tempActionList.add("取消");
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setAdapter(
                    new ArrayAdapter<String>(this, R.layout.belvonor_list_dialog_item_layout, R.id.sidjaoisjdoa, tempActionList),
                    createSaveClickListener(builder, position));
            builder.show();
        }
    }

    /**
     * Index 0 is the save entry. Choosing the cancel entry only closes the dialog, which an
     * AlertDialog list does on any selection.
     */
    private void onSaveDialogClick(int position, DialogInterface dialog, int which) {
        switch (which) {
            case 0://保存
                requestSaveImage(position);
                break;
        }
    }

    /**
     * The position must be inside imageItems, or get throws. The URL is stored before the
     * permission check so that both the granted callback and the direct path save the same image.
     */
    private void requestSaveImage(int position) {
        ImageItem item = imageItems.get(position);
        pendingSaveUrl = item.getUrl();
        // A runtime permission request is needed only from API 23. On older versions the save
        // starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !LocationPermissionUtils.canWriteStorage()) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_EXTERNAL_STORAGE);
        } else {
            saveImageInBackground();
        }
    }

    /**
     * A new single-thread executor is made for each save. shutdown right after execute lets the
     * queued save run to the end and then lets the thread finish.
     */
    private void saveImageInBackground() {
        ExecutorService es = Executors.newSingleThreadExecutor();
        es.execute(this::saveImageToDisk);
        es.shutdown();
    }

    private static void showSaveSuccess() {
        ToastUtils.show("图片保存成功");
    }

    private static void showSaveFailure() {
        ToastUtils.show("图片保存失败");
    }

    /**
     * Runs on the executor thread. It downloads pendingSaveUrl into an app-named folder under the
     * public Pictures directory, registers the file, and posts the toast back to the UI thread.
     */
    private void saveImageToDisk() {
        String saveDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES).getPath() + File.separator + getString(R.string.app_name);
        String savedImagePath = ImageLoader.downloadImage(
                BelvonorImagePreviewAct.this, saveDir, pendingSaveUrl);
        // Success needs both a non-empty download path and a successful gallery registration.
        if (!TextUtils.isEmpty(savedImagePath) && saveImageToGallery(savedImagePath)) {
            runOnUiThread(() -> showSaveSuccess());
        } else {
            runOnUiThread(() -> showSaveFailure());
        }
    }

    /**
     * Returns null for types other than "local" and "guide", so the SMS body extra is then null.
     */
    private String buildSmsBody() {
        String smsBody = null;
        if ("local".equals(sourceType)) {
            smsBody = lorbeMex.referUrl + "\n" + lorbeMex.fullTitle;
        } else if ("guide".equals(sourceType)) {
            smsBody = guideDetail.getUrl() + "\n" + guideDetail.title;
        }
        return smsBody;
    }

    /**
     * Joins the title and the link of the deal or guide with the app's promotional suffix. Other
     * types get only the suffix.
     */
    private String buildShareText() {
        String shareText = "local".equals(sourceType) ? lorbeMex.fullTitle + "\n" + lorbeMex.referUrl :
                ("guide".equals(sourceType) ? guideDetail.title + "\n" + guideDetail.getUrl() : "");
        String userShareText = " (来自" + getResources().getString(R.string.app_name_CN) + " 移动客户端: " + ShareTextUtils.getDownloadUrl(BelvonorImagePreviewAct.this) + " )";
        return shareText + userShareText;
    }

    private static void dismissDialog(Dialog deleteDialog, View v) {
        // The dialog is closed without touching the image list.
        deleteDialog.dismiss();
    }

    /**
     * Removes the page the pager shows, then rebuilds the pager, or closes the viewer when no rows
     * remain.
     */
    private void deleteCurrentImage() {
        int currentPosition = viewPager.getCurrentItem();
        imageItems.remove(currentPosition);
        // Closing after the last delete goes through finish, which returns the now empty URL list
        // for "image_edit".
        if(imageItems != null && imageItems.size() != 0){
            refreshPager();
        }else{
            finish();
        }
    }

    private void onImageDeleteConfirmed(Dialog deleteDialog, View v) {
        deleteCurrentImage();
        deleteDialog.dismiss();
    }

    private void showDeleteDialog() {
        // text_first only closes the dialog, and text_second deletes the current image before
        // closing it. Tapping outside or pressing back also cancels.
        Dialog deleteDialog = new Dialog(this, R.style.DialogStyle);
        deleteDialog.setCancelable(true);
        deleteDialog.setContentView(R.layout.pop_dialog_layout2);
        deleteDialog.findViewById(R.id.text_first).setOnClickListener(v -> dismissDialog(deleteDialog, v));
        deleteDialog.findViewById(R.id.text_second).setOnClickListener(v -> onImageDeleteConfirmed(deleteDialog, v));
        deleteDialog.show();
    }

    /**
     * The refresh helpers below only rebind the bar when it exists. The biz variants do the same
     * rebind and differ only in which event branch calls them.
     */
    private void refreshDishItem(RecommendationItem item) {
        if (dishBar != null) {
            dishBar.bindItem(item);
        }
    }

    private void refreshBizItem(ShareInfo item) {
        if (bizBar != null) {
            bizBar.bindData(item);
        }
    }

    private void refreshBizOther(ShareInfo item) {
        if (bizBar != null) {
            bizBar.bindData(item);
        }
    }

    private void refreshBizPost(ShareInfo item) {
        if (bizBar != null) {
            bizBar.bindData(item);
        }
    }

    private void refreshBizComment(ShareInfo item) {
        if (bizBar != null) {
            bizBar.bindData(item);
        }
    }

    private void refreshBizMenu(ShareInfo item) {
        if (bizBar != null) {
            bizBar.bindData(item);
        }
    }

    private void refreshBizImage(ShareInfo item) {
        if (bizBar != null) {
            bizBar.bindData(item);
        }
    }

    private void refreshDishItemShare(RecommendationItem item) {
        if (dishBar != null) {
            dishBar.bindItem(item);
        }
    }

    /**
     * Applies a dish like or share confirmation to the matching item in dishImages, found by image
     * id, and rebinds the bar when that item is on screen. Other event types are ignored.
     */
    private void onDishEvent(Object event) throws Throwable {
        if (event instanceof DishImageLikeEvent) {
            if (dishImages != null && dishImages.size() > 0) {
                for (RecommendationItem item : dishImages) {
                    if (item.dishInfo != null && item.dishInfo.getUseImageBean() != null) {
                        DishImageLikeEvent dev = (DishImageLikeEvent) event;
                        // Image ids are compared with ==, so this works as long as the id type is
                        // a primitive, as it is used here.
                        if (dev.getImageId() == item.dishInfo.getUseImageBean().id) {
                            if (!dev.isLiked()) {// 取消喜欢
                                item.dishInfo.getUseImageBean().isCommend = false;
                                // Un-liking never drives likeNum below zero. Liking adds one with
                                // no upper check.
                                if (item.dishInfo.getUseImageBean().likeNum > 0) {
                                    item.dishInfo.getUseImageBean().likeNum--;
                                }
                            } else {// 喜欢
                                item.dishInfo.getUseImageBean().isCommend = true;
                                item.dishInfo.getUseImageBean().likeNum++;
                            }

                            //当前显示的item刷新like的状态
                            int pagePosition = currentIndex;
                            if (pagePosition >= 0 && pagePosition < dishImages.size()) {
                                RecommendationItem shareInfo = dishImages.get(currentIndex);
                                if (shareInfo.dishInfo != null && shareInfo.dishInfo.getUseImageBean() != null && dev.getImageId() == shareInfo.dishInfo.getUseImageBean().id) {
                                    // The rebind is posted to the UI thread because the bus may
                                    // deliver the event on another thread.
                                    runOnUiThread(() -> {
                                        refreshDishItem(item);
                                    });
                                }
                            }
                            // The first matching item ends the search, so only one item per image
                            // id is updated.
                            break;
                        }
                    }
                }
            }
        } else if (event instanceof DishImageShareEvent) {
            if (dishImages != null && dishImages.size() > 0) {
                for (final RecommendationItem item : dishImages) {
                    if (item.dishInfo != null && item.dishInfo.getUseImageBean() != null) {
                        DishImageShareEvent dev = (DishImageShareEvent) event;
                        if (dev.getImageId() == item.dishInfo.getUseImageBean().id) {
                            // A share count of zero or less leaves the stored count unchanged.
                            if (dev.getShareNum() > 0) {
                                item.dishInfo.getUseImageBean().setShareNum(dev.getShareNum());
                            }
                            int pagePosition = currentIndex;
                            if (pagePosition >= 0 && pagePosition < dishImages.size()) {
                                RecommendationItem shareInfo = dishImages.get(currentIndex);
                                if (shareInfo.dishInfo != null && shareInfo.dishInfo.getUseImageBean() != null && dev.getImageId() == shareInfo.dishInfo.getUseImageBean().id) {
                                    runOnUiThread(() -> {
                                        refreshDishItemShare(item);
                                    });
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies album like and share confirmations to the matching entries in bizImages, and rebinds
     * the bar when the updated entry is the one on screen.
     */
    private void onBizEvent(Object event) throws Throwable {
        if (event instanceof AlbumImageLikeEvent) {
            AlbumImageLikeEvent dev = (AlbumImageLikeEvent) event;
            if (bizImages != null && bizImages.size() > 0) {
                for (final ShareInfo item : bizImages) {
                    if (item == null){
                        continue;
                    }
                    // Like events match on the image id alone. The event's image type is not
                    // compared, and entries with null imageTypes are skipped.
                    if (item.localImageBean != null && item.imageTypes != null && item.localImageBean.getId() == dev.getImageId()) {
                        if (!dev.isLiked()) {// 取消喜欢
                            item.localImageBean.setIsCommend(false);
                            if (item.localImageBean.getLikeNum() > 0) {
                                item.localImageBean.setLikeNum(item.localImageBean.getLikeNum() - 1);
                            }
                        } else {// 喜欢
                            item.localImageBean.setIsCommend(true);
                            item.localImageBean.setLikeNum(item.localImageBean.getLikeNum() + 1);
                        }
                        //当前显示的item刷新like的状态
                        int pagePosition = currentIndex;
                        if (pagePosition >= 0 && pagePosition < bizImages.size()) {
                            ShareInfo shareInfo = bizImages.get(currentIndex);
                            if (shareInfo != null) {
                                if (shareInfo.localImageBean != null && shareInfo.localImageBean.getId() == dev.getImageId()) {
                                    runOnUiThread(() -> {
                                        refreshBizImage(item);
                                    });
                                }
                            }
                        }
                        break;
                    }
                }
            }
        } else if (event instanceof AlbumImageShareEvent) {
            AlbumImageShareEvent se = (AlbumImageShareEvent) event;
            if (bizImages != null && bizImages.size() > 0) {
                for (final ShareInfo item : bizImages) {
                    if (item == null || item.localImageBean == null || item.imageTypes == null) {
                        continue;
                    }
                    // Share events must match the image type first, and then the ids that type
                    // carries: dish images by dish id and image id, comments by comment id and
                    // image id, posts by post id and image id, menus and others by image id alone.
                    if (item.imageTypes.equals(se.getImageType())){
                        if ("local_business_dish_image".equals(se.getImageType())) {
                            if (item.localImageBean.getBusinessDishId() == se.getBusinessDishId() && item.localImageBean.getId() == se.getImageId()) {
                                item.localImageBean.setShareNum(se.getShareNum());
                                int pagePosition = currentIndex;
                                if (pagePosition >= 0 && pagePosition < bizImages.size()) {
                                    ShareInfo shareInfo = bizImages.get(currentIndex);
                                    // Identity check: the bar is rebound only when the updated
                                    // entry is the one on the current page.
                                    if (shareInfo == item) {
                                        runOnUiThread(() -> {
                                            refreshBizMenu(item);
                                        });
                                    }
                                }
                                break;
                            }
                        } else if ("local_business_dish_menu".equals(se.getImageType())) {
                            if (item.localImageBean.getId() == se.getImageId()) {
                                item.localImageBean.setShareNum(se.getShareNum());
                                int pagePosition = currentIndex;
                                if (pagePosition >= 0 && pagePosition < bizImages.size()) {
                                    ShareInfo shareInfo = bizImages.get(currentIndex);
                                    if (shareInfo == item) {
                                        runOnUiThread(() -> {
                                            refreshBizComment(item);
                                        });
                                    }
                                }
                                break;
                            }
                        } else if ("local_business_comment".equals(se.getImageType())) {
                            if (item.localImageBean.getBusinessCommentId() == se.getBusinessCommentId() && item.localImageBean.getId() == se.getImageId()) {
                                item.localImageBean.setShareNum(se.getShareNum());
                                int pagePosition = currentIndex;
                                if (pagePosition >= 0 && pagePosition < bizImages.size()) {
                                    ShareInfo shareInfo = bizImages.get(currentIndex);
                                    if (shareInfo == item) {
                                        runOnUiThread(() -> {
                                            refreshBizPost(item);
                                        });
                                    }
                                }
                                break;
                            }
                        } else if ("local_business_post".equals(se.getImageType())) {
                            if (item.localImageBean.getBusinessPostId() == se.getBusinessPostId() && item.localImageBean.getId() == se.getImageId()) {
                                item.localImageBean.setShareNum(se.getShareNum());
                                int pagePosition = currentIndex;
                                if (pagePosition >= 0 && pagePosition < bizImages.size()) {
                                    ShareInfo shareInfo = bizImages.get(currentIndex);
                                    if (shareInfo == item) {
                                        runOnUiThread(() -> {
                                            refreshBizOther(item);
                                        });
                                    }
                                }
                                break;
                            }
                        } else if ("local_business_other".equals(se.getImageType())) {
                            if (item.localImageBean.getId() == se.getImageId()) {
                                item.localImageBean.setShareNum(se.getShareNum());
                                int pagePosition = currentIndex;
                                if (pagePosition >= 0 && pagePosition < bizImages.size()) {
                                    ShareInfo shareInfo = bizImages.get(currentIndex);
                                    if (shareInfo == item) {
                                        runOnUiThread(() -> {
                                            refreshBizItem(item);
                                        });
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends a click-tracking label for the album entry rather than sharing it. The label is a type
     * prefix followed by the city, the ids, the title and the shop fields, each passed through
     * AppUtils.formatParam. A missing businessInfo leaves those fields empty.
     */
    private void shareBizImage(ShareInfo shareInfo) {
        if (shareInfo == null) {
            return;
        }


        String cityCode = "";
        String name = "";
        String businessId = "";
        if (shareInfo.businessInfo != null) {
            cityCode = shareInfo.businessInfo.getRegionName();
            name = shareInfo.businessInfo.getName();
            businessId = "" + shareInfo.businessInfo.getId();
        }
        StringBuilder chid = new StringBuilder();
        if ("local_business_dish_image".equals(shareInfo.getImageTypes())) {
            chid.append("local-biz-menu-pic");
            chid.append(AppUtils.formatParam(cityCode, true));
            chid.append(AppUtils.formatParam("" + shareInfo.localImageBean.getBusinessDishId(), true));
            chid.append(AppUtils.formatParam(shareInfo.localImageBean.getTitle(), true));
            chid.append(AppUtils.formatParam(businessId, true));
            chid.append(AppUtils.formatParam(name, true));
        } else if ("local_business_dish_menu".equals(shareInfo.getImageTypes())) {
            //local-biz-menu-carte-pic:{城市简称}|菜单ID|菜单名称|店铺ID|店名
            chid.append("local-biz-menu-carte-pic");
            chid.append(AppUtils.formatParam(cityCode, true));
            chid.append(AppUtils.formatParam("" + shareInfo.localImageBean.getId(), true));
            chid.append(AppUtils.formatParam(shareInfo.localImageBean.getTitle(), true));
            chid.append(AppUtils.formatParam(businessId, true));
            chid.append(AppUtils.formatParam(name, true));

        } else if ("local_business_post".equals(shareInfo.getImageTypes())) {
            //local-biz-post-pic:{城市简称}|帖子ID|帖子名称|店铺ID|店名
            chid.append("local-biz-post-pic");
            chid.append(AppUtils.formatParam(cityCode, true));
            chid.append(AppUtils.formatParam("" + shareInfo.localImageBean.getBusinessPostId(), true));
            chid.append(AppUtils.formatParam("" + shareInfo.localImageBean.getTitle(), true));
            chid.append(AppUtils.formatParam(businessId, true));
            chid.append(AppUtils.formatParam(name, true));
        } else if ("local_business_comment".equals(shareInfo.getImageTypes())) {
            //local-biz-comment-pic:{城市简称}|回复ID|店铺ID|店名
            chid.append("local-biz-comment-pic");
            chid.append(AppUtils.formatParam(cityCode, true));
            chid.append(AppUtils.formatParam("" + shareInfo.localImageBean.getBusinessCommentId(), true));
            chid.append(AppUtils.formatParam(businessId, true));
            chid.append(AppUtils.formatParam(name, true));
        } else if ("local_business_other".equals(shareInfo.getImageTypes())) {
            //local-biz-other-pic:{城市简称}|其它图片ID|店铺ID|店名
            chid.append("local-biz-other-pic");
            chid.append(AppUtils.formatParam(cityCode, true));
            chid.append(AppUtils.formatParam("" + shareInfo.localImageBean.getId(), true));
            chid.append(AppUtils.formatParam(businessId, true));
            chid.append(AppUtils.formatParam(name, true));
        }

        // An unrecognised image type leaves the label empty, and then nothing is tracked.
        if (chid.length() > 0) {
            AppUtils.trackClick(this, chid.toString(), cityCode, "");
        }

    }

    /**
     * Sends a click-tracking label for the dish item. The prefix depends on the item type, and the
     * city, image id, dish name, business id and shop name are joined by AppUtils.joinParams.
     */
    private void shareDishImage(RecommendationItem shareInfo) {
        if (shareInfo == null) {
            return;
        }


        String cityCode = "";
        String shopName = "";
        if (shareInfo.businessInfo != null) {
            cityCode = shareInfo.businessInfo.getRegionName();
            shopName = shareInfo.businessInfo.getName();
        }
        String imgId = "";
        String dishName = "";
        if (shareInfo.dishInfo != null) {
            if (shareInfo.dishInfo.getUseImageBean() != null) {
                imgId = String.valueOf(shareInfo.dishInfo.getUseImageBean().id);
            }
            dishName = shareInfo.dishInfo.getName();
        }
        String clickLabel = "local-biz-menu-pic";
        // Type 1 uses the menu-picture label. Type 0 and any other value keep the dish-picture
        // label.
        if (shareInfo.type == 1) {
            //local-biz-menu-carte-pic:{城市简称}|菜单ID|菜单名称|店铺ID|店名
            clickLabel = "local-biz-menu-carte-pic";
        } else if (shareInfo.type == 0) {
            //local-biz-menu-pic:{城市简称}|图片ID|菜名|店铺ID|店名
            clickLabel = "local-biz-menu-pic";
        }

        List<String> list = new ArrayList<>();
        list.add(cityCode);
        list.add(imgId);
        list.add(dishName);
        // Only the business id carries a "bid:" prefix.
        list.add("bid:" + shareInfo.businessId);
        list.add(shopName);

        AppUtils.trackClick(this, clickLabel + AppUtils.joinParams(list), cityCode, "");
    }

    /**
     * Rebinds the bottom bar for the given page. With updateIcon true it also sends the tracking
     * call. Positions outside the list change nothing.
     */
    private void updateBottomBars(int position, boolean updateIcon) {
        if ("dish.all".equals(sourceType) || "dish.menu.list".equals(sourceType)) {
            if (dishImages != null && position >= 0 && position < dishImages.size()) {
                RecommendationItem item = dishImages.get(position);
                // Type 0 items are dish photos: they show the share button and dishBar. Type 1
                // items hide sharing and show dishInfoBar. Any other type leaves the bars as they
                // were.
                if (item.type == 0) {
                    if (shareButton != null) {
                        shareButton.setVisibility(View.VISIBLE);
                    }
                    // dishBar and dishInfoBar exist here because initView creates them for these
                    // types before its first call to this method.
                    dishBar.setPanelVisibility(View.VISIBLE);
                    dishInfoBar.setPanelVisibility(View.GONE);
                    dishBar.bindItem(item);
                } else if (item.type == 1) {
                    if (shareButton != null) {
                        shareButton.setVisibility(View.GONE);
                    }
                    dishBar.setPanelVisibility(View.GONE);
                    dishInfoBar.setPanelVisibility(View.VISIBLE);
                    dishInfoBar.bindItem(item);
                }
                // updateIcon controls only the tracking call. The bars are rebound either way.
                if (updateIcon){
                    shareDishImage(item);
                }
            }
        } else if ("dish.biz.album".equals(sourceType)) {
            if (bizImages != null && position >= 0 && position < bizImages.size()) {
                ShareInfo shareInfo = bizImages.get(position);
                bizBar.bindData(shareInfo);
                if (updateIcon){
                    shareBizImage(shareInfo);
                }
            }
        }
    }

    /**
     * Opens ShareDishActivity for a type 0 dish on the current page. Other item types do nothing.
     */
    private void shareDishImageItem() {
        if (dishImages != null && currentIndex >= 0 && currentIndex < dishImages.size()) {
            RecommendationItem item = dishImages.get(currentIndex);
            if (item.type == 0) {
                RecommendationDetail shareShopBean = new RecommendationDetail();
                shareShopBean.setBusinessInfo(item.businessInfo);
                shareShopBean.setDishInfo(item.dishInfo);
                Intent intent = new Intent(BelvonorImagePreviewAct.this, ShareDishActivity.class);
                // The detail object goes through SharedDataStore under "key_share_photo_bean"
                // rather than the intent, while the ShareBean with the dish and image ids travels
                // as the "key_share_bean" extra.
                SharedDataStore.getInstance().put("key_share_photo_bean", shareShopBean);
                ShareBean shareBean = new ShareBean();
                ShareBean.ShareParamsPlatform sharePlatform = new ShareBean.ShareParamsPlatform();
                sharePlatform.setType("local_business_dish_image");
                sharePlatform.setBusinessDishId("" + item.dishInfo.getId());
                sharePlatform.setBusinessDishImageId("" + item.dishInfo.getUseImageBean().id);
                sharePlatform.setIncreased(true);
                shareBean.setSharePlatform(sharePlatform);
                intent.putExtra("key_share_bean", shareBean);
                startActivity(intent);
            }
        }
    }

    /**
     * Opens ShareDishActivity for the album entry on the current page. It relies on onCreate
     * having dropped entries without an image bean, because localImageBean is read without a
     * check.
     */
    private void shareBizImageItem() {

        if (bizImages == null || currentIndex < 0 || currentIndex >= bizImages.size()){
            return;
        }

        ShareInfo shareInfo = bizImages.get(currentIndex);
        RecommendationDetail shareShopBean = new RecommendationDetail();

        shareShopBean.setImageBean(shareInfo.localImageBean);
        shareShopBean.setBusinessInfo(shareInfo.businessInfo);
        Intent intent = new Intent(this, ShareDishActivity.class);
        SharedDataStore.getInstance().put("key_share_photo_bean", shareShopBean);
        ShareBean shareBean = new ShareBean();
        ShareBean.ShareParamsPlatform sharePlatform = new ShareBean.ShareParamsPlatform();
        // The ShareBean type is the entry's image type. The ids that follow depend on it, and
        // unknown types carry only the type.
        sharePlatform.setType(shareInfo.imageTypes);
        if ("local_business_dish_image".equals(shareInfo.imageTypes)) {
            sharePlatform.setBusinessDishId("" + shareInfo.localImageBean.getBusinessDishId());
            sharePlatform.setBusinessDishImageId("" + shareInfo.localImageBean.getId());
        } else if ("local_business_dish_menu".equals(shareInfo.imageTypes)) {
            sharePlatform.setId("" + shareInfo.localImageBean.getId());
        } else if ("local_business_comment".equals(shareInfo.imageTypes)) {
            sharePlatform.setId("" + shareInfo.localImageBean.getId());
            sharePlatform.setLocalBusinessCommentId("" + shareInfo.localImageBean.getBusinessCommentId());
        } else if ("local_business_post".equals(shareInfo.imageTypes)) {
            sharePlatform.setId("" + shareInfo.localImageBean.getId());
            sharePlatform.setLocalBusinessPostId("" + shareInfo.localImageBean.getBusinessPostId());
        } else if ("local_business_other".equals(shareInfo.imageTypes)) {
            sharePlatform.setId("" + shareInfo.localImageBean.getId());
        }
        sharePlatform.setIncreased(true);
        shareBean.setSharePlatform(sharePlatform);
        intent.putExtra("key_share_bean", shareBean);
        startActivity(intent);
    }

    /**
     * Asks the server to like the dish image. The request carries the tag "do.like.dish.image",
     * which onSuccess checks before it trusts the result.
     */
    private void likeDish(final RecommendationItem item) {
        LocalRequestApi guideDataManager = new LocalRequestApi(this);
        guideDataManager.likeDishImage("" + item.dishInfo.getUseImageBean().id, new ResponseCallback() {
            @Override
            public void onStart(Object tag) {

            }

            @Override
            public void onFailure(Object error, Object tag) {

            }

            @Override
            public void onError(Object error, Object tag) {

            }

            @Override
            public void onSuccess(Object result, Object tag) {
                if ("do.like.dish.image".equals(tag)) {
                    CommonResponse response = (CommonResponse) result;
                    // A successful response only posts the event. onDishEvent then updates the
                    // flag and the count and refreshes the bar. Failures with a server message
                    // show that message, and network failures are ignored.
                    if (response.getResponseData().isSuccess()) {
                        DishImageLikeEvent likeEvent = new DishImageLikeEvent();
                        likeEvent.setImageId(item.dishInfo.getUseImageBean().id);
                        likeEvent.setLiked(true);
                        RxBus.getInstance().post(likeEvent);
                    } else {
                        if (!TextUtils.isEmpty(response.getResponseData().getError())) {
                            ToastUtils.show(response.getResponseData().getError());
                        }
                    }
                }
            }
        }, "do.like.dish.image");
    }

    /**
     * Same flow as likeDish for un-liking. The posted event has liked set to false, which makes
     * onDishEvent clear the flag and lower the count.
     */
    private void cancelLikeDish(final RecommendationItem item) {
        LocalRequestApi guideDataManager = new LocalRequestApi(this);
        guideDataManager.cancelDishImageLike("" + item.dishInfo.getUseImageBean().id, new ResponseCallback() {
            @Override
            public void onStart(Object tag) {

            }

            @Override
            public void onFailure(Object error, Object tag) {

            }

            @Override
            public void onError(Object error, Object tag) {

            }

            @Override
            public void onSuccess(Object result, Object tag) {
                if ("cancel.like.dish.image".equals(tag)) {
                    CommonResponse response = (CommonResponse) result;
                    if (response.getResponseData().isSuccess()) {
                        DishImageLikeEvent likeEvent = new DishImageLikeEvent();
                        likeEvent.setImageId(item.dishInfo.getUseImageBean().id);
                        likeEvent.setLiked(false);
                        RxBus.getInstance().post(likeEvent);
                    } else {
                        if (!TextUtils.isEmpty(response.getResponseData().getError())) {
                            ToastUtils.show(response.getResponseData().getError());
                        }
                    }
                }
            }
        }, "cancel.like.dish.image");
    }

    /**
     * Asks the server to like the album image by id and image type. On success it posts an
     * AlbumImageLikeEvent that onBizEvent applies.
     */
    private void likeAlbumImage(final ShareInfo item) {
        LocalRequestApi guideDataManager = new LocalRequestApi(this);
        guideDataManager.likeBusinessImage("" + item.localImageBean.getId(), item.imageTypes, new ResponseCallback() {
            @Override
            public void onStart(Object tag) {

            }

            @Override
            public void onFailure(Object error, Object tag) {

            }

            @Override
            public void onError(Object error, Object tag) {

            }

            @Override
            public void onSuccess(Object result, Object tag) {
                if ("do.like.album.image".equals(tag)) {
                    CommonResponse response = (CommonResponse) result;
                    if (response.getResponseData().isSuccess()) {
                        AlbumImageLikeEvent likeEvent = new AlbumImageLikeEvent();
                        likeEvent.setImageType(item.imageTypes);
                        likeEvent.setImageId(item.localImageBean.getId());
                        likeEvent.setLiked(true);
                        RxBus.getInstance().post(likeEvent);
                    } else {
                        if (!TextUtils.isEmpty(response.getResponseData().getError())) {
                            ToastUtils.show(response.getResponseData().getError());
                        }
                    }
                }
            }
        }, "do.like.album.image");
    }

    /**
     * Un-like counterpart of likeAlbumImage. On success it posts the event with liked set to
     * false.
     */
    private void cancelLikeAlbumImage(final ShareInfo item) {
        LocalRequestApi guideDataManager = new LocalRequestApi(this);
        guideDataManager.dislikeBusinessImage("" + item.localImageBean.getId(), item.imageTypes, new ResponseCallback() {
            @Override
            public void onStart(Object tag) {

            }

            @Override
            public void onFailure(Object error, Object tag) {

            }

            @Override
            public void onError(Object error, Object tag) {

            }

            @Override
            public void onSuccess(Object result, Object tag) {
                if ("cancel.like.album.image".equals(tag)) {
                    CommonResponse response = (CommonResponse) result;
                    if (response.getResponseData().isSuccess()) {
                        AlbumImageLikeEvent likeEvent = new AlbumImageLikeEvent();
                        likeEvent.setImageType(item.imageTypes);
                        likeEvent.setImageId(item.localImageBean.getId());
                        likeEvent.setLiked(false);
                        RxBus.getInstance().post(likeEvent);
                    } else {
                        if (!TextUtils.isEmpty(response.getResponseData().getError())) {
                            ToastUtils.show(response.getResponseData().getError());
                        }
                    }
                }
            }
        }, "cancel.like.album.image");
    }

    /**
     * Copies only the fields that the share paths read from lorbeMex.
     */
    private void initFromSpDeal(Deal deal) {
        // A fresh ProductDetail is made, so fields not copied below keep their defaults.
        lorbeMex = new ProductDetail();
        lorbeMex.dealId = deal.dealId;
        lorbeMex.referUrl = deal.referUrl;
        lorbeMex.imgUrl = deal.imgUrl;
        lorbeMex.fullTitle = deal.fullTitle;
        lorbeMex.title = deal.title;
    }

    /**
     * Opens the screen for an album entry by image type: the dish detail for dish images, the post
     * page for posts, and the comment thread for comments. Menu and other images open nothing.
     */
    private void openBizDetail(@NonNull ShareInfo event) {
        if ("local_business_dish_image".equals(event.imageTypes)) {
            Intent dishDetailIntent = new Intent(this, RecommendationDetailActivity.class);
            dishDetailIntent.putExtra("id", String.valueOf(event.localImageBean.getBusinessDishId()));
            startActivity(dishDetailIntent);
        } else if("local_business_post".equals(event.imageTypes)){
            DeepLinkRouter.openPribeNexDetailPage(this,String.valueOf(event.localImageBean.getBusinessPostId()),null);
        } else if("local_business_comment".equals(event.imageTypes)){
            // The comment screen gets the business id as "dealId" when it is known, the comment
            // id, and flags that open it in detail mode without the keyboard.
            Intent commentIntent = DeepLinkRouter.buildCommentsIntent(this,AppUtils.LOCAL_COMMENT_TYPE);
            if (event.businessInfo!=null){
                commentIntent.putExtra("dealId",String.valueOf(event.businessInfo.getId()));
            }
            commentIntent.putExtra("commentId",String.valueOf(event.localImageBean.getBusinessCommentId()));
            commentIntent.putExtra("isDetail",true);
            commentIntent.putExtra("openKeyboard",false);
            startActivity(commentIntent);
        }
    }


}
