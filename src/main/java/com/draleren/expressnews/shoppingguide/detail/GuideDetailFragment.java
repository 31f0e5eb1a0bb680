/*
 * Shows one guide article: it loads the article and its live counters, renders the body in an
 * ArticleWebView inside a PullToZoomView, and runs the bottom toolbar for share, comment, like,
 * favorite and buy. onCreate creates the data services, subscribes to the RxBus and registers the
 * login launcher. initLayout then builds the views and the delegate adapter, and initData2 starts
 * the load through onDelayedAction(0). The field guideInfo is shared by nearly every method; it
 * comes from a cached guide first and from the network later. onGuideLoaded sends handler message
 * 1 to bind the data, and message 400 hides the content after a failure. Bus events keep like,
 * favorite, follow and delete state matched across other screens and tie directory tabs to the web
 * page's scroll position.
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.user.api.LocalRecordManager;
import app.user.api.UserApiService;

import app.collection.CollectionDialogLauncher;
import app.collection.CollectionToast;
import app.collection.ManagerCollectionDialog;
import app.dialog.ActionPopup;
import app.dialog.AlertDialogHelper;
import app.event.ArticleDeleteEvent;
import app.event.PribeNexFavoriteEvent;
import events.ContentHeightEvent;
import events.ExecLinkClickEvent;
import events.JsResultEvent;
import events.MoonShowLikeEvent;
import app.local.venue.SubBranchHolder;
import app.pribenex.PribenexGeoInfoHolder;
import app.related.RelatedHeaderHelper;
import app.user.follow.FollowClickListener;

import brand.BrandTag;

import bus.RxBus;

import events.ImmediateBuyEvent;
import callback.RequestCallback;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.facebook.share.model.ShareContent;
import com.google.gson.Gson;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ArticleWebView;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.CustomItemDecoration;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.LoadingDialog;
import com.mb.library.ui.widget.PullToZoomView;
import com.mb.library.ui.widget.ShareMenu;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserFollowWidget;
import com.mb.library.utils.ActivityUtils;
import com.mb.library.utils.CssUtils;
import com.mb.library.utils.ClipboardUtils;
import com.mb.library.utils.DeviceUtils;
import com.mb.library.utils.MessageUtils2;
import com.mb.library.utils.SharedDataStore;
import com.mb.library.utils.ScreenUtils;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.comment.fragment.DetailCommentFragment;
import com.draleren.expressnews.dataengine.local.LocalDataEngine;
import com.draleren.expressnews.dataengine.ugc.ArticleKtDataManager;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.dataengine.ugc.model.DeleteCheckResponseData;
import com.draleren.expressnews.dataengine.ugc.model.DynamicInfo;
import com.draleren.expressnews.dataengine.user.model.ContentCollectionRequest;
import com.draleren.expressnews.dataengine.user.model.UserContent;
import com.draleren.expressnews.dataengine.user.model.UserContentListResponse;
import com.draleren.expressnews.dealdetail.VoteLayoutView;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.local.CommentActionHost;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.pribenex.detail.CollectionGoodAdapter;
import com.draleren.expressnews.pribenex.detail.GuideTagView;
import com.draleren.expressnews.pribenex.detail.RewardLayout;
import reward.RewardStatisticsResponse;
import reward.SubmitRewardResponse;
import com.draleren.expressnews.pribenex.main.PribeNexLocationLayout;
import com.draleren.expressnews.pribenex.main.PribeNexNearbyActivity;
import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;
import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.category.CategoryItem2;
import com.renvatec.model.deal.LinkInfo;
import com.renvatec.model.guide.DealItem;
import com.renvatec.model.guide.DirectoryPosition;
import com.renvatec.model.guide.GuideChannel;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.local.LocalPassResponse;
import com.renvatec.model.pribenex.GeoAddress;
import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.pribenex.PribeNexImage;
import com.renvatec.model.guide.PublicTestInfo;
import com.renvatec.model.pribenex.RejectInfo;

import commentevent.ContentReadyEvent;

import config.FeatureFlags;
import login.LoginChecker;

import datetime.DateFormatUtils;
import share.ShareInfo;

import com.mb.library.utils.DensityUtils;

import device.DeviceInfo;

import share.ShareBean;
import user.UserInfo;

import com.draleren.expressnews.utils.AppExecutors;

import fbshare.FacebookShareHelper;
import feed.Scheme;

import userevents.FollowChangedEvent;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import image.ImageLoader;
import image.ImageUrlUtils;

import appcheck.AppInstallChecker;
import net.lucode.hackware.magicindicator.FragmentContainerHelper;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import app.format.NumberFormatUtils;

import app.deeplink.DeepLinkRouter;
import wechat.WechatShareHelper;

import mi.AppUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.search.SearchNavigator;

import qqshare.ShareApi;
import qqshare.ShareCallback;
import qqshare.ShareError;


import appinfo.AppVersionUtils;
import share.WeiboShareHelper;

import tag.TagItem;

import com.draleren.expressnews.kotlin.utils.StringUtils;

import uk.co.com.belvonor.android.R;

import urls.UriUtils;

/**
 * Fields this class uses without declaring them, such as handler, disposables, bottomToolbar,
 * loadingBar, resId, eventId, sharePopup, shareBean, adapter and loading2, come from
 * DetailCommentFragment, which also drives the comment list. This class receives toolbar taps
 * through onItemClick.
 */
public class GuideDetailFragment extends DetailCommentFragment<GuidePost> implements CommentActionHost.CommentActionListener, BottomToolbar.OnItemClickListener {

    /**
     * A height in dp, not pixels. addSpacerAdapter turns it into pixels with DensityUtils.dp2px,
     * so two 10 dp gaps are placed in the adapter list.
     */
    private static final int SPACE_HEIGHT = 10;

    /**
     * Holds the related articles shown under the comments. onRelatedLoaded clears and refills it,
     * and refreshRecommendList hands the same list object to mainAdapter.
     */
    private final ArrayList<GuidePost> pribeNexList = new ArrayList<>();

    private TextView titleUserName;
    private AvatarWidget titleAvatar;
    private UserFollowWidget followWidget;

    /**
     * A shared dialog whose buttons all route back to this fragment's onClick. Message 18 reuses
     * it to confirm a successful submission.
     */
    private AlertDialogHelper optionDialog;

    private ConstraintLayout stickyLayout;

    private PribeNexLocationLayout locationLayout;

    /**
     * The last adapter in the delegate list, holding the related articles. postCommentEvent also
     * toggles its visibility, and relatedHeaderHelper shows its header only while it has items.
     */
    private PribeNexRecyclerAdapter mainAdapter;

    private View moreButton;
    private View shareCoronaButton;
    private TextView shareCoronaText;

    private UserApiService userApiService;

    private ImageView headerImage;
    private TextView titleText;
    private TextView stateText;
    private TextView categoryText;
    private View stateCategoryLayout;

    private RewardLayout rewardLayout;
    private View rewardDivider;
    private LinearLayout collectionGoodLayout;
    private RecyclerView collectionGoodRecycler;
    private CollectionGoodAdapter collectionGoodAdapter;
    /**
     * Fills the related-shops section from onRelatedShopsLoaded. Its adapter is placed after the
     * reward row.
     */
    private SubBranchHolder relatedShopsHelper;

    private PullToZoomView zoomView;
    private ArticleWebView articleWebView;

    private View contentView;

    private MagicIndicator spIndicator;

    private FragmentContainerHelper indicatorHelper;

    private RelatedHeaderHelper relatedHeaderHelper;

    private GuideTagView brandTagsLayout;
    private GuideTagView topicTagsLayout;
    private VoteLayoutView voteLayout;

    /**
     * Set by an ExecLinkClickEvent carrying this page's eventId. It is reset in onResume and
     * reported as isClicked by reportPageStay.
     */
    private boolean hasClicked;
    /**
     * Set by the first scroll event the zoom view sends while in scroll mode. It is reset in
     * onResume and reported as isSlidden.
     */
    private boolean hasSlid;

    /**
     * Wall-clock milliseconds taken in onResume and onPause. reportPageStay divides them by 1000,
     * so a visit from 1700000000500 to 1700000012400 ms reports start 1700000000 and end
     * 1700000012.
     */
    private long pageStartTime;
    private long pageEndTime;

    /**
     * Registered in onCreate because registerForActivityResult has to run before the fragment is
     * started. A successful login result calls loadDynamicInfo.
     */
    private ActivityResultLauncher<Intent> loginLauncher;

    private UgcDataEngine ugcDataManager;
    private ArticleKtDataManager articleDataManager;
    private LocalDataEngine localDataManager;
    /**
     * Null until bindCachedGuide finds a guide handed over in SharedDataStore, or until
     * onGuideLoaded receives a successful response. It is set back to null when the load fails or
     * UgcUtils.canEditPribeNex rejects the post, and most handlers return early while it is null.
     */
    private GuidePost guideInfo;
    /**
     * The optional "extra_bundle" from newInstance. It supplies the rip, fromPage, fromObj and
     * rip_position values sent with analytics and the rip_value appended to buy links.
     */
    private Bundle extraBundle;

    /**
     * Id of the directory entry the tab bar currently marks. An empty string means none is marked,
     * and JsResultEvent handling compares new ids against it to skip repeats.
     */
    private String activeDirectoryId = "";
    /**
     * The article's table of contents, in the order the tab navigator shows it. getCount and
     * getTitleView read it by index.
     */
    private List<DealItem> articleDirectories = new ArrayList<>();
    /**
     * Holds the ids of articleDirectories at the same positions, so a directory id from the web
     * page can be turned into a tab index with indexOf. The result is -1 when the id is unknown.
     */
    private final List<String> directoryIds = new ArrayList<>();

    /**
     * Copied from the guide only when it has directories. It decides whether scrolling into the
     * article shows the sticky tab bar.
     */
    private boolean openArticleDirectory = false;

    /**
     * Guards loadRelated against repeat requests. Nothing in this class sets it back to false, so
     * related articles are requested at most once per fragment instance.
     */
    private boolean isLoadingRelated = false;

    /**
     * The page height reported by ContentHeightEvent. It stays 0 until the first report, which
     * keeps the near-the-end check in the scroll listener inactive.
     */
    private int webContentHeight = 0;
    /**
     * The last scrollY that passed the step threshold. ContentHeightEvent compares it with the new
     * height to decide whether the reader is already past the end.
     */
    private int currentScrollY = 0;
    /**
     * The measured pixel height of the web view, refreshed on every global layout. Once the scroll
     * passes it, the sticky tab bar is hidden and an empty directory reply no longer clears the
     * selection.
     */
    private int articleHeight;

    /**
     * 1 means scroll events drive the tab bar and the web page. 0 means a tab tap or a directory
     * jump has just moved the view, so the next scroll event is dropped and the mode returns to 1.
     */
    private int tabScrollMode = 1;
    /**
     * The scroll position at which the last processed event happened. The listener reacts only
     * once the scroll moves at least scrollStep away from it.
     */
    private int scrollBaseline = 0;

    /**
     * The minimum scroll distance between processed events, 20 dp turned into pixels. At density
     * 3.0 this is 60 px, so moving from 0 to 40 does nothing and moving to 70 is processed.
     */
    private final int scrollStep = (int) (App.density * 20.0F);

    /**
     * Wraps the location row. updateGeoLocation shows it only when the geo address has a display
     * name.
     */
    private SingleViewSubAdapter locationAdapter;
    private SingleViewSubAdapter rewardAdapter;
    /**
     * The first spacer, which starts hidden. Message 1 shows it when tags or the location row are
     * visible.
     */
    private SingleViewSubAdapter spacerAdapter;

    /**
     * Sent as the rip value in analytics and with product lists. onCreate overwrites it with the
     * extras' "rip" string, which Bundle.getString returns as null when the key is absent.
     */
    private String ripPage = "guide_detail";

    private ViewGroup geoLocalBusinessContainer;

    private CollectionToast toastDialog;
    private TextView timeInfoText;

    /**
     * Created on the first QQ or Qzone share that has a context and reused after that.
     */
    private ShareApi tencentShare;

    /**
     * Null means the delete check has not yet returned for this instance. Only Boolean.TRUE
     * switches showDeleteDialog to the warning about clawed-back rewards.
     */
    private Boolean hasIncentiveCard;

    /**
     * The id returned by the activity that answers request code 30000.
     */
    private String returnedId = "";

    /**
     * Shared by the three coronavirus share requests. Starting one disposes whatever request is
     * still running, and cancelling any of the loading dialogs disposes it as well.
     */
    protected Disposable requestDisposable;
    protected LoadingDialog loadingDialog;
    protected LoadingDialog coronaInfoDialog;
    protected LoadingDialog coronaTrendDialog;

    /**
     * Attached to the sticky bar and the indicator so that touching them toggles the activity's
     * slide-back gesture through onSlideTouch.
     */
    View.OnTouchListener stickyTouchListener = (v, event) -> onSlideTouch(v, event);

    /**
     * Only a completed share has an effect, closing the share menu. A warning, an error or a
     * cancel leaves the menu open.
     */
    private final ShareCallback qqShareListener = new ShareCallback() {
        @Override
        public void onWarning(int code) {
        }

        @Override
        public void onError(ShareError error) {
        }

        @Override
        public void onComplete(Object response) {
            if (sharePopup != null) {
                sharePopup.dismiss();
            }
        }

        @Override
        public void onCancel() {
        }
    };

    public GuideDetailFragment() {
    }

    /**
     * An error consumer that does nothing. Passing it stops RxJava from treating a failed album
     * check as an unhandled error, and no toast is shown.
     */
    private static void ignoreAlbumCheckError(Throwable throwable) throws Throwable {
    }

    /**
     * Swallows related-article errors so the subscription ends quietly. pribeNexList keeps its
     * earlier content.
     */
    private static void ignoreRelatedError(Throwable throwable) throws Throwable {
    }

    /**
     * Opens the author's profile only when the profile feature flag is on and the guide has an
     * author with a non-empty id. Otherwise the tap does nothing.
     */
    private void openAuthorProfile() {
        if (!FeatureFlags.userProfileEnabled) {
            return;
        }
        if (guideInfo == null) {
            return;
        }
        if (guideInfo.getAuthor() == null
                || TextUtils.isEmpty(guideInfo.getAuthor().getId())) {
            return;
        }
        DeepLinkRouter.openUserProfile(getContext(), guideInfo.getAuthor().getId());
    }

    /**
     * Reuses one CollectionToast for the life of the fragment. Each call replaces its texts and
     * click action, so a tap on the toast opens the album list for the action of the latest call
     * ("add" or "remove").
     */
    private void showFavoriteToast(String action, String title, String subtitle) {
        if (toastDialog == null) {
            toastDialog = new CollectionToast(getActivity());
        }
        toastDialog.setTitle(title);
        toastDialog.setSubtitle(subtitle);
        toastDialog.setToastClickListener(() -> loadAlbumListFromToast(action));
        toastDialog.showAt(bottomToolbar);
    }

    /**
     * Labels default to the Chinese words and are replaced by a count only when that count is
     * above zero. For example, commentNum 0 keeps "评论" and commentNum 12 shows "12". The toolbar
     * itself is shown only when stateCode is 16 or more.
     */
    protected void updateToolbarCounts() {
        String shareText = "分享";
        String commentText = "评论";
        String favoriteText = "收藏";
        String likeText = "喜欢";
        if (guideInfo != null) {
            if (guideInfo.getShareUserCount() > 0) {
                shareText = String.valueOf(guideInfo.getShareUserCount());
            }
            if (guideInfo.getCommentNum() > 0) {
                commentText = String.valueOf(guideInfo.getCommentNum());
            }
            if (guideInfo.getFavoriteNum() > 0) {
                favoriteText = String.valueOf(guideInfo.getFavoriteNum());
            }
            if (guideInfo.getLikeNum() > 0) {
                likeText = String.valueOf(guideInfo.getLikeNum());
            }
        }
        if (guideInfo != null) {
            if (guideInfo.stateCode >= 16) {
                setToolbarVisibility(View.VISIBLE);
                bottomToolbar.setItemText(BottomToolbar.ITEM_COMMENT, commentText);
                bottomToolbar.setItemText(BottomToolbar.ITEM_SHARE, shareText);
                bottomToolbar.setItemText(BottomToolbar.ITEM_FAVORITE, favoriteText);
                bottomToolbar.setItemText(BottomToolbar.ITEM_LIKE, likeText);
                // The comment item follows the guide's own commentDisabled flag.
                // FeatureFlags.commentsDisabled can force that flag on in onGuideLoaded.
                bottomToolbar.setItemVisibility(BottomToolbar.ITEM_COMMENT, (guideInfo.isCommentDisabled() ? View.GONE : View.VISIBLE));
            } else {
                setToolbarVisibility(View.GONE);
            }
        }
    }

    /**
     * Wraps one view in a one-item delegate adapter and appends it to adapterList, so the order of
     * calls fixes the order on screen. A columnCount of 0 becomes 1, and gone=true starts the
     * adapter hidden.
     */
    private SingleViewSubAdapter addSingleViewAdapter(Context context, LinkedList<DelegateAdapter.Adapter> adapterList, View view, int columnCount, boolean gone) {
        SingleViewSubAdapter subAdapter = new SingleViewSubAdapter(context, new LinearLayoutHelper(), columnCount == 0 ? 1 : columnCount);
        subAdapter.setContentView(view);
        adapterList.add(subAdapter);
        if (gone) {
            subAdapter.hide();
        }
        return subAdapter;
    }

    /**
     * Creates an empty full-width view spacerHeightDp tall, with dp2px turning dp into pixels, and
     * adds it through addSingleViewAdapter with the same column and visibility rules.
     */
    private SingleViewSubAdapter addSpacerAdapter(Context context, LinkedList<DelegateAdapter.Adapter> adapterList, int spacerHeightDp, int columnCount, boolean gone) {
        View spacerView = new View(context);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(spacerHeightDp));
        spacerView.setLayoutParams(lp);
        return addSingleViewAdapter(context, adapterList, spacerView, columnCount, gone);
    }

    /**
     * The share runs only if a ShareApi instance exists or can be created from a live context.
     * Results go to qqShareListener.
     */
    private void shareToQq(Bundle bundle) {
        if (tencentShare == null && getContext() != null) {
            tencentShare = ShareApi.createInstance("YOUR_QQ_APP_ID", getContext());
        }
        if (tencentShare != null) {
            tencentShare.shareToQQ(getActivity(), bundle, qqShareListener);
        }
    }

    /**
     * Lazily creates the same ShareApi instance as shareToQq, then posts the Qzone share with the
     * shared listener.
     */
    private void shareToQzone(Bundle bundle) {
        if (tencentShare == null && getContext() != null) {
            tencentShare = ShareApi.createInstance("YOUR_QQ_APP_ID", getContext());
        }
        if (tencentShare != null) {
            tencentShare.shareToQzone(getActivity(), bundle, qqShareListener);
        }
    }

    /**
     * The follow widget is bound only outside the DE site and only for a guide with an author. On
     * the DE site, or without a context, it is hidden. The click listener carries the same
     * UserInfo object, which onFollowClicked then reports.
     */
    private void updateAuthorFollow() {
        if (getContext() != null && !DeviceUtils.isDeSite(getContext())) {
            UserInfo user = guideInfo == null ? null : guideInfo.getAuthor();
            if (user != null) {
                followWidget.bind(user, guideInfo.isUserClicked());
                followWidget.setOnClickListener(new FollowClickListener(getContext(), user, () -> onFollowClicked(user)));
            }
        } else {
            followWidget.setVisibility(View.GONE);
        }
    }

    private void reportArticle() {
        // 201 is the report type passed to reportComment for an article, together with the guide's
        // id and title.
        reportComment(201, guideInfo.getId(), guideInfo.getTitle());
    }

    /**
     * Marks the guide as clicked so that later calls to updateAuthorFollow bind the widget with
     * that flag. It then posts a FollowChangedEvent, which this fragment's own onBusEvent also
     * receives. A toast appears only when the user ends up followed.
     */
    private void onFollowClicked(UserInfo user) {
        guideInfo.setUserClicked(true);
        RxBus.getInstance().post(new FollowChangedEvent(user.getId(), user.getIsFollowed(), false, user));
        if (user.getIsFollowed()) {
            if (getContext() != null) {
                String followToast = getString(R.string.toast_user_followed);
                ToastUtils.show(followToast);
            }
        }
    }

    /**
     * Runs at most once per instance because isLoadingRelated is set here and never cleared.
     * Callers are the scroll listener, ContentHeightEvent and onGuideLoaded for short articles.
     * The request runs on the io scheduler and delivers to onRelatedLoaded on the main thread.
     */
    private void loadRelated() {
        if (isLoadingRelated) {
            return;
        }
        isLoadingRelated = true;
        disposables.add(
                ugcDataManager.getRelatedArticles(guideInfo.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onRelatedLoaded, GuideDetailFragment::ignoreRelatedError)
        );
    }

    /**
     * Counts of zero or less are ignored, so the toolbar keeps its previous label. A positive
     * count updates both the label and guideInfo.
     */
    private void updateShareCount(int shareCount) {
        if (shareCount > 0) {
            String shareText = String.valueOf(shareCount);
            bottomToolbar.setItemText(BottomToolbar.ITEM_SHARE, shareText);
            if (guideInfo != null) {
                guideInfo.setShareUserCount(shareCount);
            }
        }
    }

    /**
     * Builds the text used for SMS and the generic share sheet. It is the title, a newline and the
     * tracked share URL, plus an app-name and download-link suffix when a context is available.
     */
    private String buildShareText() {
        String url = buildShareUrl(guideInfo.getUrl(), "message", "social", "android_text_share", guideInfo.getId());
        if (getContext() != null) {
            return guideInfo.title + "\n" + url + " (来自" + getResources().getString(R.string.app_name_CN) + " 移动客户端: " + AppVersionUtils.getAppLink(getContext()) + " )";
        } else {
            return guideInfo.title + "\n" + url;
        }
    }

    /**
     * Called on every global layout of the web view, so articleHeight follows the page as it
     * grows. After onDestroy the field is null and the call returns.
     */
    private void updateArticleHeight() {
        if (articleWebView == null) {
            return;
        }
        this.articleHeight = articleWebView.getMeasuredHeight();
    }

    /**
     * Builds two tag rows from guideInfo. Brand tags become TagItems, skipping null and duplicate
     * items by equals, and the row is hidden when none remain. Topic tags are the guide's topic
     * tags, then operate tags of type "topic" not already present, then a public-test tag when
     * test info exists.
     */
    private void bindTags() {
        ArrayList<TagItem> brandTags = new ArrayList<>();
        if (guideInfo.getBrandTags() != null && guideInfo.getBrandTags().size() > 0) {
            for (BrandTag brandTag : guideInfo.getBrandTags()) {
                TagItem tagItem = TagItem.createPribeNexTag(brandTag.getTitle(), brandTag.getType(), brandTag.getId(), brandTag.getScheme());
                if (tagItem != null && !brandTags.contains(tagItem)) {
                    brandTags.add(tagItem);
                }
            }
        }
        if (!brandTags.isEmpty()) {
            brandTagsLayout.setTags(brandTags);
            brandTagsLayout.getView().setVisibility(View.VISIBLE);
        } else {
            brandTagsLayout.getView().setVisibility(View.GONE);
        }

        // Raw list types are used because the topic list mixes the guide's topic tags, operate
        // tags cast to TagItem and the public-test TagItem.
        ArrayList topicTags = new ArrayList<>();
        if (guideInfo.getAffiliateTags() != null && guideInfo.getAffiliateTags().size() > 0) {
            brandTags.addAll(guideInfo.getAffiliateTags());
        }
        // Operate tags are merged only when the guide has a topic tag list. With a null topic
        // list, operate tags are skipped even when present.
        if (guideInfo.getTopicTags() != null) {
            topicTags.addAll(guideInfo.getTopicTags());
            List operateTags = guideInfo.getOperateTags();
            if (operateTags != null) {
                // Iterates over a copy, so removing non-topic and duplicate items leaves the
                // guide's own operate tag list unchanged. Only the survivors are appended.
                List tempTags = new ArrayList<>(operateTags);
                for (Iterator iterator = tempTags.iterator(); iterator.hasNext(); ) {
                    TagItem tagItem = (TagItem) iterator.next();
                    if (!"topic".equals(tagItem.getType())) {
                        iterator.remove();
                        continue;
                    }
                    for (TagItem topicTag : (ArrayList<TagItem>) topicTags) {
                        if (topicTag.equals(tagItem)) {
                            iterator.remove();
                            break;
                        }
                    }
                }
                topicTags.addAll(tempTags);
            }
        }
        // The public-test tag is added after the topic and operate tags, so it appears last in the
        // row.
        PublicTestInfo publicTestInfo = guideInfo.getPublicTestInfo();
        if (publicTestInfo != null) {
            TagItem item = createPublicTestTag(publicTestInfo);
            topicTags.add(item);
        }
        if (!topicTags.isEmpty()) {
            topicTagsLayout.setTags(topicTags);
            topicTagsLayout.getView().setVisibility(View.VISIBLE);
        } else {
            topicTagsLayout.getView().setVisibility(View.GONE);
        }
    }

    /**
     * The tag is titled with the collection name and has the type "public_test". Its scheme opens
     * the reports collection for the test's store id, so a store id of 42 gives a scheme ending in
     * "store_id=42".
     */
    private TagItem createPublicTestTag(PublicTestInfo info) {
        TagItem tagItem = new TagItem();
        tagItem.setTitle(info.getCollectionName());
        tagItem.setType("public_test");
        Scheme scheme = new Scheme();
        scheme.scheme = "exampleapp://collection/show?type=reports&store_id=" + info.getStoreId();
        tagItem.setScheme(scheme);
        return tagItem;
    }

    /**
     * An unsuccessful response leaves the current list alone. A successful one clears the list
     * first and refills it only when data is present, so a success with null data leaves the list
     * empty without calling refreshRecommendList.
     */
    private void onRelatedLoaded(BaseBeanV2 response) throws Throwable {
        if (!response.isSuccess()) {
            return;
        }
        pribeNexList.clear();
        if (response.getData() != null) {
            ((List) response.getData()).removeAll(Collections.singleton(null));
            pribeNexList.addAll((Collection) response.getData());
            refreshRecommendList();
        }
    }

    /**
     * The related header is visible only when the adapter reports items after the refresh. Before
     * initRecyclerView has created mainAdapter this does nothing.
     */
    private void refreshRecommendList() {
        if (mainAdapter != null) {
            mainAdapter.setData(pribeNexList);
            mainAdapter.notifyDataSetChanged();
            relatedHeaderHelper.setVisible(mainAdapter.getItemCount() > 0);
        }
    }

    /**
     * Runs on the single-thread executor started in initLayout, so the CSS and JS files are read
     * off the main thread. The web view is read after the file reads, and it is null once
     * onDestroy has run. Empty CSS or JS strings are not applied.
     */
    private void loadCssJs(Context context) {
        String css = CssUtils.readGuideCss(context);
        String js = CssUtils.readGuideJs(context);
        ArticleWebView webView = articleWebView;
        if (webView == null) {
            return;
        }
        if (!TextUtils.isEmpty(css)) {
            webView.setCss(css);
        }
        if (!TextUtils.isEmpty(js)) {
            webView.setJs(js);
        }
    }

    /**
     * Returns url with tracking parameters appended. Links on the deals-cn domain are first moved
     * to the deals domain. For users whose AppUtils.isCrUser is true, with a usable id, three
     * campaigns are rewritten. For example, id "9" sharing article "123" to WeChat gives a
     * campaign of "crgroup_9_article_123_" followed by the date in yyyyMMdd form.
     */
    private String buildShareUrl(String url, String fromSite, String medium, String campaign, String articleId) {
        if (url != null && url.contains("deals-cn.example")) {
            url = url.replaceFirst("deals-cn.example", "deals.example");
        }
        Context context = getContext();
        // The id must be non-empty and must not be the literal text "null" before it is placed
        // into a campaign name.
        if (AppUtils.isCrUser(context)
                && !TextUtils.isEmpty(AppUtils.getCrUserId(context))
                && !TextUtils.equals(AppUtils.getCrUserId(context), "null")) {
            if (TextUtils.equals(campaign, "android_wechat_share")) {
                campaign = "crgroup" + "_" + AppUtils.getCrUserId(context)
                        + "_article_" + articleId
                        + "_" + DateFormatUtils.format(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(campaign, "android_moment_share")) {
                campaign = "crpyq" + "_" + AppUtils.getCrUserId(context)
                        + "_article_" + articleId
                        + "_" + DateFormatUtils.format(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(campaign, "android_copylink_share")) {
                campaign = "crlink" + "_" + AppUtils.getCrUserId(context)
                        + "_article_" + articleId
                        + "_" + DateFormatUtils.format(System.currentTimeMillis(), "yyyyMMdd");
            }
        }
        // The same campaign value goes into both "s" and "utm_campaign".
        HashMap<String, String> param = new HashMap<>();
        param.put("s", campaign);
        param.put("utm_source", fromSite);
        param.put("utm_medium", medium);
        param.put("utm_campaign", campaign);
        // utm_content takes the form article_<id>_<deviceId>_<userId>. The last part falls back to
        // the device id when no one is logged in, for example "article_123_dev1_dev1".
        StringBuilder sb = new StringBuilder();
        sb.append("article").append("_").append(articleId);
        sb.append("_").append(DeviceInfo.getDeviceId(context));
        sb.append("_");
        if (UserSession.isLoggedIn()) {
            sb.append(UserSession.getUserId());
        } else {
            sb.append(DeviceInfo.getDeviceId(context));
        }
        param.put("utm_content", sb.toString());
        // x_from_site names the site. On the US site it depends on the app channel, with
        // "dm_domestic" reported as "cn". When no site check matches, the key is left out.
        if (DeviceUtils.isUsSite(context)) {
            if (TextUtils.equals(App.channel, "dm_domestic")) {
                param.put("x_from_site", "cn");
            } else {
                param.put("x_from_site", "us");
            }
        } else if (DeviceUtils.isUkSite(context)) {
            param.put("x_from_site", "uk");
        } else if (DeviceUtils.isCaSite(context)) {
            param.put("x_from_site", "ca");
        } else if (DeviceUtils.isAuSite(context)) {
            param.put("x_from_site", "au");
        } else if (DeviceUtils.isFrSite(context)) {
            param.put("x_from_site", "fr");
        } else if (DeviceUtils.isDeSite(context)) {
            param.put("x_from_site", "de");
        }
        return UriUtils.appendParams(url, param);
    }

    /**
     * Opens the first entry of the list it is given. bindGuideData passes a shuffled copy, so this
     * is whichever category was shown on the badge.
     */
    private void openChannelCategory(ArrayList channels, View view) {
        GeneralChannelActivity.startWithCategory(getContext(), (GuideChannel) channels.get(0), 0L);
    }

    /**
     * Comments, the related list and the comment item all require stateCode 16 or more. Comments
     * and the comment item also require comments to be enabled and loading2 to be false. Otherwise
     * the comment rows in flatItems are cleared and the related list and toolbar follow only the
     * state check.
     */
    @Override
    protected void postCommentEvent(boolean commentDisabled) {
        boolean stateVisible = false;
        if (guideInfo != null) {
            stateVisible = (guideInfo.stateCode >= 16);
        }
        boolean commentEnabled = false;
        if (guideInfo != null) {
            commentEnabled = (!guideInfo.isCommentDisabled());
        }
        // Full mode: comments allowed, the article is in a visible state, the guide allows
        // comments and the superclass is not loading. ContentReadyEvent carries this page's
        // eventId so that listeners elsewhere can match it.
        if (!commentDisabled && stateVisible && commentEnabled && !loading2) {
            mainAdapter.setVisible(true, true);
            relatedHeaderHelper.setVisible(mainAdapter.getItemCount() > 0);
            bottomToolbar.setItemVisibility(BottomToolbar.ITEM_COMMENT, View.VISIBLE);
            setToolbarVisibility(View.VISIBLE);
            onCommentsChanged();
            RxBus.getInstance().post(new ContentReadyEvent(eventId));
        } else {
            mainAdapter.setVisible(stateVisible, true);
            relatedHeaderHelper.setVisible(mainAdapter.getItemCount() > 0);
            bottomToolbar.setItemVisibility(BottomToolbar.ITEM_COMMENT, (commentEnabled ? View.VISIBLE : View.GONE));
            setToolbarVisibility((stateVisible ? View.VISIBLE : View.GONE));
            flatItems.clear();
        }
    }

    /**
     * A voteId of 0 means the guide has no vote, so nothing is requested. The vote view stays
     * hidden as set in initLayout.
     */
    private void loadVote() {
        if (guideInfo != null && guideInfo.voteId != 0) {
            disposables.add(
                    ugcDataManager.getVoteInfo(resId, guideInfo.voteId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onVoteLoaded, GuideDetailFragment::ignoreVoteError)
            );
        }
    }

    /**
     * The vote view appears only on a successful response with data. It then loads the returned
     * link's URL.
     */
    private void onVoteLoaded(BaseBeanV2 response) throws Throwable {
        if (response.isSuccess() && response.getData() != null) {
            voteLayout.setVisibility(View.VISIBLE);
            voteLayout.setVoteUrl(((LinkInfo) response.getData()).getUrl());
        }
    }

    /**
     * Share channels picked in the share menu are logged as "ugc_share" with the channel name.
     */
    @Override
    protected void onShareChannel(String channel) {
        trackEvent("ugc_share", channel);
    }

    /**
     * Every UGC event from this page is logged with the type "guide", this page's resId and the
     * "detail" position.
     */
    private void trackEvent(String action, String shareChannel) {
        dealHelper.logUgcEvent(action, "guide", resId, "detail", shareChannel, this, null);
    }

    private static void ignoreVoteError(Throwable throwable) throws Throwable {
    }

    /**
     * The superclass calls this to start loading, which goes through the same path as the retry
     * button.
     */
    @Override
    protected void initData2() {
        onDelayedAction(0);
    }

    /**
     * Runs after a favorite is removed. It asks whether the content is still in any album, and if
     * so shows a toast whose tap opens album management with the "remove" action. Errors are
     * ignored.
     */
    private void cancelFavorite() {
        disposables.add(
                userApiService.isContentInAlbum(resId, "guide")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onRemoveFavorite, GuideDetailFragment::ignoreAlbumCheckError)
        );
    }

    private void onRemoveFavorite(BaseBeanV2 response) throws Throwable {
        if (response.isSuccess()) {
            UserContent content = (UserContent) response.getData();
            if (content != null && content.isInAlbum()) {
                showFavoriteToast("remove", "取消收藏成功", "管理收藏夹");
            }
        }
    }

    /**
     * Shows the progress dialog and fetches the first page of up to 20 albums for this guide. The
     * collectionType is passed on, so onAlbumListLoaded knows which action started the request.
     */
    private void loadAlbumList(String collectionType) {
        showProgressDialog();
        disposables.add(
                userApiService.getAlbumManageList(resId, "guide", collectionType, 1, 20)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(userContentListResponse -> onAlbumListLoaded(collectionType, userContentListResponse),
                                this::onAlbumListError)
        );
    }

    /**
     * The progress dialog is dismissed before anything else. For "add" with no albums it opens the
     * create-collection flow instead of the manage dialog. For any other action an empty list
     * shows nothing. An unsuccessful response also shows nothing.
     */
    private void onAlbumListLoaded(String action, UserContentListResponse response) throws Throwable {
        dismissProgressDialog();
        if (response.isSuccess()) {
            List<UserContent> albumList = (List) response.getData();
            ManagerCollectionDialog dialog = new ManagerCollectionDialog(getActivity(), resId, "guide", action);
            if (TextUtils.equals("add", action)) {
                if (albumList != null && albumList.size() > 0) {
                    dialog.setData(albumList, response.getHasMore());
                    dialog.show();
                } else {
                    ContentCollectionRequest request = new ContentCollectionRequest();
                    request.contentId = resId;
                    request.contentType = "guide";
                    new CollectionDialogLauncher(getActivity(), request).launch();
                }
            } else {
                if (albumList != null && albumList.size() > 0) {
                    dialog.setData(albumList, response.getHasMore());
                    dialog.show();
                }
            }
        }
    }

    private void onAlbumListError(Throwable throwable) throws Throwable {
        dismissProgressDialog();
    }

    /**
     * Logged-out users are sent to login through loginLauncher, whose result reloads dynamic info.
     * When logged in, the toolbar item is flipped before the request returns, and setFavorite
     * flips it back if the request fails.
     */
    private void toggleFavorite() {
        if (UserSession.isLoggedIn()) {
            if (guideInfo != null) {
                showProgressDialog();
                if (guideInfo.getIsFavorite()) {
                    bottomToolbar.setItemSelected(BottomToolbar.ITEM_FAVORITE, false);
                    setFavorite(false);
                } else {
                    setFavorite(true);
                    bottomToolbar.setItemSelected(BottomToolbar.ITEM_FAVORITE, true);
                    trackEvent("ugc_fav", "");
                }
            }
        } else {
            loginLauncher.launch(new Intent(getContext(), LoginActivity.class));
        }
    }

    /**
     * Works like toggleFavorite for likes. The item is selected before the request returns, and
     * "ugc_like" is logged only when a like is added.
     */
    private void toggleLike() {
        if (UserSession.isLoggedIn()) {
            if (guideInfo != null) {
                showProgressDialog();
                if (guideInfo.getIsLike()) {
                    bottomToolbar.setItemSelected(BottomToolbar.ITEM_LIKE, false);
                    setLike(false);
                } else {
                    setLike(true);
                    bottomToolbar.setItemSelected(BottomToolbar.ITEM_LIKE, true);
                    trackEvent("ugc_like", "");
                }
            }
        } else {
            loginLauncher.launch(new Intent(getContext(), LoginActivity.class));
        }
    }

    /**
     * On success the count moves by one and is clamped at zero, so removing a favorite at count 0
     * stores 0 instead of -1. The label falls back to the localized word at zero. A
     * PribeNexFavoriteEvent tagged with this fragment's hashCode tells other pages about the new
     * state while this page ignores its own event.
     */
    private void setFavorite(boolean favorite) {
        (favorite ? articleDataManager.addFavorite(resId) : articleDataManager.deleteFavorite(resId)).observe(this, new RequestCallbackWrapperForJava<Object>(null, null, new RequestCallback<Object>() {
            @Override
            public boolean onError(int errorCode, @NonNull String msg) {
                GuideDetailFragment.this.dismissProgressDialog();
                ToastUtils.show(msg);
                GuideDetailFragment.this.bottomToolbar.setItemSelected(BottomToolbar.ITEM_FAVORITE, !favorite);
                return true;
            }

            @Override
            public void onSuccess(Object data) {
                GuideDetailFragment.this.dismissProgressDialog();
                int favoriteNum = guideInfo.getFavoriteNum() + (favorite ? 1 : -1);
                guideInfo.setFavoriteNum(Math.max(favoriteNum, 0));
                guideInfo.setIsFavorite(favorite);
                bottomToolbar.setItemSelected(BottomToolbar.ITEM_FAVORITE, favorite);
                String favoriteText = AppPrefs.isChineseLocale() ? "收藏" : "Favorite ";
                if (guideInfo.getFavoriteNum() > 0) {
                    favoriteText = String.valueOf(guideInfo.getFavoriteNum());
                }
                bottomToolbar.setItemText(BottomToolbar.ITEM_FAVORITE, favoriteText);
                if (favorite) {
                    showFavoriteToast("add", "收藏成功", "加入收藏夹");
                } else {
                    // After a successful removal, cancelFavorite checks album membership before
                    // offering the manage toast. An add shows the add toast at once.
                    cancelFavorite();
                }
                int sourceHash = GuideDetailFragment.this.hashCode();
                String guideId = guideInfo.getId();
                int favoriteCount = guideInfo.getFavoriteNum();
                PribeNexFavoriteEvent event = new PribeNexFavoriteEvent(sourceHash, guideId, favorite, favoriteCount);
                RxBus.getInstance().post(event);
            }
        }));
    }

    /**
     * Works like setFavorite for likes, with the same clamping at zero. It posts a
     * MoonShowLikeEvent, and onBusEvent skips events whose source equals this fragment's hashCode.
     */
    private void setLike(boolean like) {
        (like ? articleDataManager.addLike(resId) : articleDataManager.deleteLike(resId)).observe(this, new RequestCallbackWrapperForJava<Object>(null, null, new RequestCallback<Object>() {
            @Override
            public boolean onError(int errorCode, @NonNull String msg) {
                GuideDetailFragment.this.dismissProgressDialog();
                ToastUtils.show(msg);
                GuideDetailFragment.this.bottomToolbar.setItemSelected(BottomToolbar.ITEM_LIKE, !like);
                return true;
            }

            @Override
            public void onSuccess(Object data) {
                GuideDetailFragment.this.dismissProgressDialog();
                int likeNum = guideInfo.getLikeNum() + (like ? 1 : -1);
                guideInfo.setLikeNum(Math.max(likeNum, 0));
                guideInfo.setIsLike(like);
                bottomToolbar.setItemSelected(BottomToolbar.ITEM_LIKE, like);
                String likeText = AppPrefs.isChineseLocale() ? "喜欢" : "Like ";
                if (guideInfo.getLikeNum() > 0) {
                    likeText = String.valueOf(guideInfo.getLikeNum());
                }
                bottomToolbar.setItemText(BottomToolbar.ITEM_LIKE, likeText);
                int sourceHash = GuideDetailFragment.this.hashCode();
                String guideId = guideInfo.getId();
                int likeCount = guideInfo.getLikeNum();
                MoonShowLikeEvent event = new MoonShowLikeEvent(sourceHash, guideId, like, likeCount);
                RxBus.getInstance().post(event);
            }
        }));
    }

    private void onBackClick(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Static because it needs only the view's context. The search scope is 2 when the new-search
     * flag is on and 3 otherwise. The tap is also tracked with the "guidedetail" label.
     */
    private static void openSearch(View view) {
        int searchScope = FeatureFlags.newSearchEnabled ? 2 : 3;
        SearchNavigator.startSearchIndex(view.getContext(), searchScope, "搜索 ExampleShop", false, "search_index_from_guide_detail");

        AnalyticsEvent ea = new AnalyticsEvent();
        ea.platform = "dm";
        ea.category = "search";

        GaTracker.instance.trackEventWithDimensions("dm-search-click", "click-dm-guidedetail-search-input", EventLabelBuilder.build("guidedetail"), ea);
    }

    private void onMoreClick(View view) {
        showMoreMenu();
    }

    /**
     * Share is added to every menu. Other items appear only when gcType is not 0: the author gets
     * Edit when the guide is editable and Delete while stateCode is below 24, and anyone else gets
     * Report.
     */
    private void showMoreMenu() {
        if (guideInfo == null) {
            return;
        }
        Context context = getContext();
        boolean isAuthor = (guideInfo.getAuthor() != null
                && UserSession.isLoggedIn()
                && TextUtils.equals(guideInfo.getAuthor().getId(), UserSession.getUserId()));
        ActionPopup mActionPopup = new ActionPopup(context);
        mActionPopup.addItem("分享", this::onShareClick);
        if (guideInfo.gcType != 0) {
            if (isAuthor) {
                if (guideInfo.isEditable()) {
                    mActionPopup.addItem("编辑", view -> openEditArticle(context, view));
                }
                if (guideInfo.getStateCode() < 24) {
                    // The delete check runs at most once per instance, and only when the author
                    // opens the menu. Its result is read later by showDeleteDialog, so a dialog
                    // opened before the reply arrives uses the state-based text. Errors are
                    // absorbed by returning true.
                    if (hasIncentiveCard == null) {
                        articleDataManager.deleteCheck(guideInfo.getId()).observe(this, new RequestCallbackWrapperForJava<DeleteCheckResponseData>(null, null, new RequestCallback<DeleteCheckResponseData>() {
                            @Override
                            public boolean onError(int errorCode, @NonNull String msg) {
                                return true;
                            }

                            @Override
                            public void onSuccess(DeleteCheckResponseData data) {
                                hasIncentiveCard = data.getHasIncentiveCard();
                            }
                        }));
                    }
                    mActionPopup.addItem("删除", this::onDeleteClick);
                }
            } else {
                mActionPopup.addItem("举报", view -> onReportClick(context, view));
            }
        }
        if (mActionPopup.getItemCount() > 0) {
            mActionPopup.show(rootView, SystemBarsKt.getNavigationBarHeight(getActivity()) > 0);
        }
    }

    private void onShareClick(View view) {
        onPopupClick();
    }

    /**
     * Opens the editor for this guide with articleFrom 2. A reject reason is passed only when the
     * reject info asks for a notice and the reason is not empty.
     */
    private void openEditArticle(Context context, View view) {
        Intent intent = new Intent(context, EditArticleActivity.class);
        intent.putExtra("articleId", guideInfo.getId());
        intent.putExtra("myArticleEdit", true);
        intent.putExtra("articleFrom", 2);
        RejectInfo reject = guideInfo.reject;
        String rejectReason;
        if (reject != null && reject.isNeedSendRejectNotice()) {
            rejectReason = guideInfo.reject.getRejectReason();
        } else {
            rejectReason = null;
        }
        if (!TextUtils.isEmpty(rejectReason)) {
            intent.putExtra("reject_reason", rejectReason);
        }
        startActivity(intent);
    }

    /**
     * A logged-out user goes to login with request code 21006. onActivityResult then files the
     * report only when login returns RESULT_OK.
     */
    private void onReportClick(Context context, View view) {
        if (UserSession.isLoggedIn()) {
            reportArticle();
        } else {
            startActivityForResult(new Intent(context, LoginActivity.class), 21006);
        }
    }

    private void onDeleteClick(View view) {
        showDeleteDialog(guideInfo);
    }

    /**
     * The message depends first on hasIncentiveCard. When that is not TRUE, stateCode 13, 16, 4 or
     * 14 gets the plain "cannot be restored" text and any other state gets the text about rewards
     * being taken back.
     */
    private void showDeleteDialog(GuidePost item) {
        AlertDialogHelper mAlert = new AlertDialogHelper(getContext());
        mAlert.setCancelListener(v -> dismissOption(mAlert, v));
        mAlert.setOkListener(v -> onDeleteConfirm(mAlert, item, v));
        String content;
        if (Boolean.TRUE.equals(hasIncentiveCard)) {
            content = "删除将不可恢复，获得的积分、金币、创作礼卡奖励，都会被扣减，您确认要删除吗？";
        } else {
            int state = item.stateCode;
            if (state != 13 && state != 16 && state != 4 && state != 14) {
                content = "删除已发布文章，相应奖励将被收回，是否确认？";
            } else {
                content = "删除该文章将不能恢复,您确定要删除吗？";
            }
        }
        String title = "提示";
        String cancelTxt = "取消";
        String okTxt = "确定";

        mAlert.setMessage(content);
        mAlert.setTitle(title);
        mAlert.setCancelText(cancelTxt);
        mAlert.setOkText(okTxt);
        mAlert.show();
    }

    /**
     * Static because it only closes the dialog that was passed in.
     */
    private static void dismissOption(AlertDialogHelper helper, View v) {
        helper.dismiss();
    }

    /**
     * Closes the dialog before starting the request, so the progress dialog from deleteArticle is
     * what the user sees next.
     */
    private void onDeleteConfirm(AlertDialogHelper mAlert, GuidePost deleteItem, View v) {
        mAlert.dismiss();
        String id = deleteItem.getId();
        deleteArticle(id);
    }

    /**
     * An empty or null id returns before the progress dialog is shown. Otherwise the delete runs
     * on the io scheduler, and success or failure comes back on the main thread.
     */
    private void deleteArticle(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        showProgressDialog();

        Disposable disposable = ugcDataManager.deleteArticle(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBean -> onDeleteResult(id, responseBean), this::onDeleteError);
        disposables.add(disposable);
    }

    private void onDeleteResult(String id, BaseBeanV2 responseBean) throws Throwable {
        // A successful delete posts ArticleDeleteEvent. onBusEvent receives it, matches the id
        // against guideInfo and finishes the activity, so the page closes itself.
        if (responseBean.isSuccess()) {
            dismissProgressDialog();
            ArticleDeleteEvent event = new ArticleDeleteEvent(id);
            RxBus.getInstance().post(event);
            ToastUtils.show("文章已删除");
        } else {
            showDeleteError(responseBean);
        }
    }

    /**
     * A thrown error passes null, so showDeleteError falls back to the default failure text.
     */
    private void onDeleteError(Throwable throwable) throws Throwable {
        showDeleteError(null);
    }

    /**
     * Uses the server's error text when there is one and "删除文章失败" otherwise, then closes the
     * progress dialog.
     */
    private void showDeleteError(BaseBeanV2 responseBean) {
        String errorMsg = responseBean != null ? responseBean.getError() : null;
        if (TextUtils.isEmpty(errorMsg)) {
            errorMsg = "删除文章失败";
        }
        MessageUtils2.show(errorMsg);
        dismissProgressDialog();
    }

    /**
     * Packs the arguments the superclass and onCreate read: the resource id, the type and res-type
     * "guide", complaint type 302 and the event id. The extras bundle is added only when it is not
     * null, so extraBundle stays null without it.
     */
    public static GuideDetailFragment newInstance(String id, int eventId, Bundle extras) {
        GuideDetailFragment instance = new GuideDetailFragment();
        Bundle args = new Bundle();
        args.putString("extra_res_id", id);
        args.putString("extra_type", "guide");
        args.putString("extra_res_type", "guide");
        args.putInt("extra_complaint_res_type", 302);
        args.putInt("extra_event_id", eventId);
        if (extras != null) {
            args.putBundle("extra_bundle", extras);
        }
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onLoadFailed(Object data, Object arguments) {
        super.onLoadFailed(data, arguments);
        // A failed article detail request posts 400, which hides the content. Any other failure
        // posts 100, which only closes the progress dialog.
        if ("request_guide_detail".equals(arguments)) {
            handler.sendEmptyMessage(400);
        } else {
            handler.sendEmptyMessage(100);
        }
    }

    @Override
    public void onLoadSuccess(Object data, Object arguments) {
        super.onLoadSuccess(data, arguments);
        // Only the fav tags are mapped: "api_add_fav" posts 10 and "api_del_fav" posts 11. Other
        // tags post nothing here.
        if (arguments != null) {
            String tag = arguments.toString();
            if (!tag.equals("api_del_fav")) {
                if (tag.equals("api_add_fav")) {
                    handler.sendEmptyMessage(10);
                }
            } else {
                handler.sendEmptyMessage(11);
            }
        }
    }

    /**
     * Zips the article detail with its dynamic counters. delayError is true, so an error from the
     * detail stream is delivered after the zip work completes, and the merged detail goes to
     * onGuideLoaded on the main thread.
     */
    private void loadGuideData() {
        // A failed dynamic-info request is replaced by this unsuccessful bean with code -1, so the
        // zip still emits the detail. mergeDynamicInfo then skips the merge.
        BaseBeanV2<DynamicInfo> emptyDynamic = new BaseBeanV2<>();
        emptyDynamic.setCode(-1);
        emptyDynamic.setSuccess(false);
        disposables.add(
                Observable.zip(ugcDataManager.getArticleInfo(resId),
                                ugcDataManager.getDynamicData(resId).onErrorReturnItem(emptyDynamic),
                                this::mergeDynamicInfo,
                                true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onGuideLoaded, this::onGuideLoadError)
        );
    }

    /**
     * Merges the counters into the detail object in place, and only when both responses succeeded
     * and carry data. The detail response is returned either way, so a failed counter request
     * still shows the article.
     */
    private BaseBeanV2<GuidePost> mergeDynamicInfo(BaseBeanV2<GuidePost> detailResponse, BaseBeanV2<DynamicInfo> dynamicResponse) {
        if (detailResponse.isSuccess()
                && detailResponse.getData() != null
                && dynamicResponse.isSuccess()
                && dynamicResponse.getData() != null) {
            detailResponse.getData().mergeDynamicInfo(dynamicResponse.getData());
        }
        return detailResponse;
    }

    /**
     * Refreshes only the dynamic counters. It is used after a successful login, when guideInfo
     * should already exist.
     */
    private void loadDynamicInfo() {
        disposables.add(ugcDataManager.getDynamicData(resId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDynamicInfoLoaded, this::onDynamicInfoError));
    }

    /**
     * Merges the new counters into the current guide and then rebinds the superclass data, the
     * follow widget and the toolbar counts. A failed or empty response changes nothing.
     */
    private void onDynamicInfoLoaded(BaseBeanV2 response) throws Throwable {
        if (response.isSuccess() && response.getData() != null) {
            guideInfo.mergeDynamicInfo((DynamicInfo) response.getData());
            setDataBean(guideInfo);
            updateAuthorFollow();
            updateToolbarCounts();
        }
    }

    /**
     * A counter refresh failure goes through the same path as a failed article load, so
     * onLoadFailed posts 400 and the content is hidden.
     */
    private void onDynamicInfoError(Throwable throwable) throws Throwable {
        onLoadFailed(null, "request_guide_detail");
    }

    /**
     * Handles a successful article load in order: it checks access, binds the data, shows the
     * share button and directory tabs, posts message 1 to render, starts comments, reward stats,
     * shop recommendations, vote and possibly related articles, and then updates the loading bar.
     * An unsuccessful response clears guideInfo and shows the empty state.
     */
    private void onGuideLoaded(BaseBeanV2<GuidePost> response) {
        if (response.isSuccess() && response.getData() != null) {
            guideInfo = response.getData();
            // When UgcUtils.canEditPribeNex returns false the page shows the empty state:
            // guideInfo is cleared, the zoom view is hidden and the toolbar is removed before
            // returning.
            if (!UgcUtils.canEditPribeNex(guideInfo)) {
                guideInfo = null;
                loadingBar.setLoadState(0, true);
                zoomView.setVisibility(View.INVISIBLE);
                setDataBean(null);
                setToolbarVisibility(View.GONE);
                return;
            }

            // The global flag overrides the guide's own setting, so later checks such as
            // canShowComments and postCommentEvent treat comments as disabled.
            if (FeatureFlags.commentsDisabled) {
                guideInfo.commentDisabled = true;
            }

            setDataBean(guideInfo);
            postEvents();
            // The share button is shown with its title when the guide allows image sharing. With
            // WeChat sharing disabled, the text is hidden and a plainer background is used.
            if (shareCoronaButton != null) {
                if (guideInfo.isOpenImageShareButton()) {
                    shareCoronaButton.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(guideInfo.getCoronavirusButtonTitle())) {
                        shareCoronaText.setText(guideInfo.getCoronavirusButtonTitle());
                    }
                    if (AppPrefs.isWechatShareDisabled()) {
                        shareCoronaText.setVisibility(View.GONE);
                        shareCoronaButton.setBackgroundResource(R.drawable.bg_guide_share_btn);
                    } else {
                        shareCoronaButton.setBackgroundResource(R.drawable.bg_guide_share_corona_virus_info_btn);
                    }
                } else {
                    shareCoronaButton.setVisibility(View.GONE);
                }
            }
            // directoryIds and openArticleDirectory are updated only when directories exist. A
            // guide without them leaves both as they were.
            articleDirectories = guideInfo.articleDirectories;
            if (articleDirectories != null && articleDirectories.size() > 0) {
                openArticleDirectory = guideInfo.openArticleDirectory;
                directoryIds.clear();
                for (DealItem item : articleDirectories) {
                    directoryIds.add(item.getId());
                }
            }
            // Rebuilds the tab titles from the new articleDirectories through the navigator
            // adapter's getCount and getTitleView.
            if (spIndicator != null) {
                spIndicator.getNavigator().notifyDataSetChanged();
            }
            if (articleWebView != null) {
                articleWebView.setArticleInfo(guideInfo);
            }
            // Rendering the content happens in message 1, which shows the content view and calls
            // bindGuideData, not directly in this method.
            handler.sendEmptyMessage(1);
            // Comments are fetched only for a guide in state 16 or above with comments allowed.
            // Otherwise postCommentEvent hides them and sets the toolbar from the state.
            if (!guideInfo.isCommentDisabled() && guideInfo.stateCode >= 16) {
                loadFirstPage();
            } else {
                postCommentEvent(guideInfo.isCommentDisabled());
            }
            // Reward statistics load through onDelayedAction(6) and the reward layout gets the
            // author, except on the DE site.
            if (getContext() != null && !DeviceUtils.isDeSite(getContext())) {
                onDelayedAction(6);
                rewardLayout.setResInfo(guideInfo.getAuthor());
            }
            LocalRecordManager localRecordManager = LocalRecordManager.getInstance(getContext());
            localRecordManager.saveGuide(guideInfo);
            loadChannelCategories();
            loadVote();
            // Short guides with fewer than 300 text characters and fewer than 2 images request
            // related articles at once. Scrolling may not reach the near-the-end trigger for them.
            // A null image list skips this branch.
            if (guideInfo.getContentTextCount() < 300
                    && guideInfo.getImages() != null && guideInfo.getImages().size() < 2) {
                loadRelated();
            }
            // guideInfo is known to be non-null here, so the More button is shown and the loading
            // bar goes to state 1.
            moreButton.setVisibility(guideInfo != null ? View.VISIBLE : View.GONE);
            loadingBar.setLoadState((guideInfo != null) ? 1 : 0, true);
        } else {
            guideInfo = null;
            loadingBar.setLoadState(0, false);
            zoomView.setVisibility(View.INVISIBLE);
        }
    }

    private void onGuideLoadError(Throwable throwable) throws Throwable {
        onLoadFailed(null, "request_guide_detail");
    }

    /**
     * Collects the child category ids of every channel and sends them comma-joined, for example
     * children 12 and 34 give "12,34", to fetch recommended local businesses. The engine is
     * created on first use. Nothing is requested without channel categories.
     */
    private void loadChannelCategories() {
        if (guideInfo != null && guideInfo.getChannelCategories() != null && guideInfo.getChannelCategories().size() > 0) {
            if (localDataManager == null) {
                localDataManager = new LocalDataEngine(getContext());
            }
            List idList = new ArrayList<>();
            Iterator<GuideChannel> iterator = guideInfo.getChannelCategories().iterator();
            while (iterator.hasNext()) {
                for (GuideChannel.GuideChannelCategory category : iterator.next().getChildren()) {
                    idList.add(Long.valueOf(category.getId()));
                }
            }
            disposables.add(
                    localDataManager.getRecommendBusinesses("article", TextUtils.join(",", idList))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onRelatedShopsLoaded, GuideDetailFragment::ignoreChannelError)
            );
        }
    }

    private static void ignoreChannelError(Throwable throwable) throws Throwable {
    }

    /**
     * The shop list is bound only for a successful response with at least one entry. Otherwise the
     * section keeps whatever it showed.
     */
    private void onRelatedShopsLoaded(LocalPassResponse localPassResponse) throws Throwable {
        if (localPassResponse.isSuccess() && localPassResponse.getData() != null && localPassResponse.getData().size() > 0) {
            relatedShopsHelper.bindSubBranches((ArrayList) localPassResponse.getData());
        }
    }

    /**
     * Wired to the loading bar's retry button. It shows the spinner and repeats the full load
     * through onDelayedAction(0).
     */
    private void retryLoad() {
        loadingBar.showLoading();
        onDelayedAction(0);
    }

    @Override
    protected int getTopCommentLimit(GuidePost responseObj) {
        // No limit is placed on the number of top comments shown.
        return Integer.MAX_VALUE;
    }

    @Override
    protected boolean canShowComments(GuidePost responseObj) {
        // The same three conditions postCommentEvent uses, checked against the field and not the
        // argument: the guide exists, comments are enabled, stateCode is at least 16 and loading2
        // is false.
        return (guideInfo != null && !guideInfo.isCommentDisabled()
                && (guideInfo.stateCode >= 16)
                && !loading2);
    }

    @Override
    protected boolean isSubmitAllowed() {
        // Blocks comment submission before the article data exists and tells the user so.
        if (guideInfo == null) {
            ToastUtils.show("数据初始化失败！");
            return false;
        }
        return true;
    }

    @Override
    protected boolean isHotCommentShown(GuidePost responseObj, boolean shownDefault) {
        return shownDefault;
    }

    @Override
    protected void onCommentsChanged() {
    }

    /**
     * Posted to the handler so that the toolbar text and the guide's count are updated from the
     * handler's queue and not from the caller's thread.
     */
    @Override
    public void onShareCountChanged(int shareCount) {
        handler.post(() -> updateShareCount(shareCount));
    }

    @Override
    public int getCommentSourceType() {
        return R.id.guide_detail_root;
    }

    @Override
    public int getRootViewId() {
        // The root view id and the comment source type both use the guide detail root id.
        return R.id.guide_detail_root;
    }

    @Override
    protected int getScrollViewId() {
        return R.id.status_bar_place_holder;
    }

    /**
     * Returns early while there is no guide or while the superclass is loading. The share menu and
     * shareBean are filled only on the first call. Later calls reuse them, so changes to the guide
     * made after that first build are not reflected.
     */
    protected void onPopupClick() {
        if (guideInfo == null) {
            return;
        }
        if (loading2) {
            return;
        }
        if (sharePopup == null) {
            sharePopup = new ShareMenu(getContext(), guideInfo);
            sharePopup.setOnItemListener(onPopupClick);
            PribeNexImage cover = guideInfo.image;
            // The cover is requested at 1280 by 1280. A missing cover passes null to
            // ImageUrlUtils.buildUrl.
            String imageUrl = ImageUrlUtils.buildUrl(cover != null ? cover.getUrl() : null, 1280, 1280, 3, true);
            shareBean.setImgUrl(imageUrl);
            shareBean.setTitle(guideInfo.title);
            shareBean.setTabTitle(guideInfo.getDescription());
            String username = guideInfo.getAuthor() != null ? guideInfo.getAuthor().getName() : "";
            shareBean.setUsername(username);
            ShareInfo share = guideInfo.share;
            // The share link from the guide's share info is used when it is not empty. Otherwise
            // the guide's own URL is used.
            String postUrl = share != null && !TextUtils.isEmpty(share.link) ? guideInfo.share.link : guideInfo.getUrl();
            shareBean.setWapUrl(postUrl);

            ShareBean.ShareParamsPlatform sharePlatform = new ShareBean.ShareParamsPlatform();
            sharePlatform.setType("guide");
            sharePlatform.setGuideId(resId);
            shareBean.setSharePlatform(sharePlatform);

            ShareMenu popup = sharePopup;
            popup.shareData = shareBean;
            popup.setShareListener(this);
        }
        sharePopup.showDefaultShareMenu(recyclerView, SystemBarsKt.getNavigationBarHeight(getActivity()) > 0);
    }

    /**
     * Closes the share menu, if one was built, once the share reports success.
     */
    @Override
    public void onResultOk() {
        ShareMenu popup = sharePopup;
        if (popup != null) {
            popup.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.guide_detail_layout;
    }

    /**
     * The order of the steps matters. initTitleBar must run before initHeaderData, because
     * bindCachedGuide writes the title views. initRecyclerView builds locationAdapter and
     * spacerAdapter, which message 1 uses. initArticleWeb must run before initHeaderData, because
     * bindCachedGuide loads the placeholder text into the web view.
     */
    @Override
    protected void initLayout() {
        Context context = getContext();
        View view = this.rootView;

        // All three buttons call this fragment's onClick, which dismisses the dialog for the
        // cancel and ok ids.
        optionDialog = new AlertDialogHelper(context);
        optionDialog.setCancelListener(this);
        optionDialog.setOkListener(this);
        optionDialog.setContinueListener(this);

        contentView = view.findViewById(R.id.layout_content);

        initTitleBar();

        bottomToolbar = view.findViewById(R.id.bottom_toolbar);
        // Toolbar taps arrive in onItemClick.
        bottomToolbar.setItemClickListener(this);
        // The comment item is shown or hidden separately through setItemVisibility.
        bottomToolbar.setVisibleItems(BottomToolbar.ITEM_FAVORITE | BottomToolbar.ITEM_LIKE | BottomToolbar.ITEM_SHARE);
        // Hidden until a cached or loaded guide with stateCode 16 or more shows it.
        setToolbarVisibility(View.GONE);

        ViewGroup contentLayout = view.findViewById(R.id.content_layout);

        // The brand and topic rows and the vote view are added to the content layout in that
        // order, so they appear in that order under the article.
        brandTagsLayout = new GuideTagView(context, contentLayout, resId);
        brandTagsLayout.getView().setVisibility(View.GONE);

        topicTagsLayout = new GuideTagView(context, contentLayout, resId);
        topicTagsLayout.getView().setVisibility(View.GONE);
        voteLayout = new VoteLayoutView(getActivity());
        voteLayout.setDividerStyle(1, getResources().getColor(R.color.common_divider));
        voteLayout.setVisibility(View.GONE);
        contentLayout.addView(brandTagsLayout.getView());
        contentLayout.addView(topicTagsLayout.getView());
        contentLayout.addView(voteLayout);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setNestedScrollingEnabled(false);
        initRecyclerView();
        headerImage = view.findViewById(R.id.detail_img);
        titleText = view.findViewById(R.id.guide_title);
        // Each layout pass reports the title's measured height to the zoom view, so changes in
        // title length are followed.
        titleText.getViewTreeObserver().addOnGlobalLayoutListener(this::updateTitleHeight);

        stateText = view.findViewById(R.id.article_state);
        categoryText = view.findViewById(R.id.article_category);
        stateCategoryLayout = view.findViewById(R.id.state_category_layout);
        timeInfoText = view.findViewById(R.id.guide_time_info);
        zoomView = view.findViewById(R.id.zoom_view);
        zoomView.setZoomHeader(R.id.guide_detail_header);
        // Processes a scroll only in mode 1 and only after moving scrollStep from the last
        // baseline. Each processed event updates the sticky tab bar, may trigger related loading,
        // and sends the direction and dp position to the web page. In mode 0 the event is dropped
        // and the mode returns to 1.
        zoomView.setOnScrollListener(new PullToZoomView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int scrollY, int oldl, int oldt) {
                if (1 == tabScrollMode) {
                    // Marks the visit as slid on any scroll event in mode 1, even one below the
                    // step threshold.
                    hasSlid = true;
                    if (articleWebView == null) {
                        return;
                    }
                    if (Math.abs(scrollY - scrollBaseline) >= scrollStep) {
                        scrollBaseline = scrollY;
                        // Inside the article the sticky bar appears only when the guide opted into
                        // directory tabs. Past articleHeight it is hidden. A negative baseline
                        // from the pull-to-zoom overscroll hides it too.
                        if (scrollBaseline >= 0) {
                            if (openArticleDirectory) {
                                stickyLayout.setVisibility(View.VISIBLE);
                            }
                            if (scrollBaseline > articleHeight) {
                                stickyLayout.setVisibility(View.GONE);
                            }
                        } else {
                            stickyLayout.setVisibility(View.GONE);
                        }

                        String scroll;
                        // A smaller scrollY than the previous top is sent as "down" and anything
                        // else as "up". These strings go to the web page unchanged.
                        if (scrollY < oldt) {
                            scroll = "down";
                        } else {
                            // load related articles when close to the end of the web content
                            if (!isLoadingRelated && scrollY > 0 && webContentHeight > 0
                                    && (webContentHeight - scrollY) < 1000) {
                                loadRelated();
                            }
                            scroll = "up";
                        }
                        currentScrollY = scrollY;
                        // The position is sent in dp. At density 3.0, scrollY 900 becomes 300.
                        articleWebView.setScrollDirection((int) (scrollY / App.density), scroll);
                    }
                } else {
                    // Set to 0 by a tab tap or a directory jump. The scroll caused by that jump is
                    // skipped here so it does not change the tab selection.
                    tabScrollMode = 1;
                }
            }

            @Override
            public void onZoom(int l, int t) {
            }
        });
        followWidget = view.findViewById(R.id.title_btn_follow);

        // Hidden until scrolling reaches the article with directories turned on.
        stickyLayout = view.findViewById(R.id.sp_group_sticky_layout);
        stickyLayout.setVisibility(View.GONE);
        stickyLayout.setOnTouchListener(stickyTouchListener);

        spIndicator = view.findViewById(R.id.sp_indicator);
        spIndicator.setOnTouchListener(stickyTouchListener);
        // The helper switches the indicator's selected tab when handlePageSelected is called. A
        // value of -1 clears the selection.
        indicatorHelper = new FragmentContainerHelper();
        indicatorHelper.attachMagicIndicator(spIndicator);
        CommonNavigator navigator = new CommonNavigator(context);
        navigator.setScrollPivotX(0.25f);
        CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {

            // Stops any fling in progress, then waits 200 ms before selecting, so the programmatic
            // move does not fight the fling.
            private void flingAndSelect(DealItem item, int position, View clickedView) {
                zoomView.fling(0);
                handler.postDelayed(() -> selectDirectory(item, position), 200L);
            }

            // Sets mode 0 before asking the web page for the directory's position. The reply
            // arrives as a JsResultEvent with "top", and onBusEvent scrolls there while the
            // listener skips that scroll.
            private void selectDirectory(DealItem item, int position) {
                tabScrollMode = 0;
                activeDirectoryId = item.getId();
                indicatorHelper.handlePageSelected(position);
                if (articleWebView != null) {
                    articleWebView.requestDomPosition(activeDirectoryId);
                }
            }

            @Override
            public int getCount() {
                // A null directory list gives zero tabs, so the indicator is empty until
                // onGuideLoaded fills it and notifies the navigator.
                return articleDirectories == null ? 0 : articleDirectories.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                // The line under the selected tab is 2 dp tall, converted with the screen density.
                indicator.setLineHeight((int) (App.density * 2.0F));
                indicator.setColors(getResources().getColor(R.color.dm_main));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // The item and index are captured per title, so each tap selects its own directory
                // even after the list is rebuilt.
                DealItem item = articleDirectories.get(index);
                SimplePagerTitleView pagerTitleView = new SimplePagerTitleView(context);
                pagerTitleView.setText(item.getTitle());
                pagerTitleView.setNormalColor(getResources().getColor(R.color.color_333333));
                pagerTitleView.setSelectedColor(getResources().getColor(R.color.dm_main));
                pagerTitleView.setTextSize(14.0F);
                pagerTitleView.setOnClickListener(v -> flingAndSelect(item, index, v));
                return pagerTitleView;
            }
        };
        navigator.setAdapter(navigatorAdapter);
        spIndicator.setNavigator(navigator);

        initCollectionGoods();

        initArticleWeb();

        initHeaderData();

        // Only a guide from the cache can exist at this point. It applies the comment rules at
        // once with the superclass's commentForbidden flag.
        if (guideInfo != null) {
            postCommentEvent(commentForbidden);
        } else {
            onCommentsChanged();
        }

        geoLocalBusinessContainer = view.findViewById(R.id.geo_local_business);
        // The geo card's height is reported to the zoom view on every layout. The card starts
        // hidden, and updateGeoLocation fills it.
        geoLocalBusinessContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                this::updateLocalHeight);
        geoLocalBusinessContainer.setVisibility(View.GONE);

        initCoronaShare();
        // Each call starts a new single-thread executor that reads the article CSS and JS off the
        // main thread.
        Executors.newSingleThreadExecutor().submit(() -> loadCssJs(context));
    }

    /**
     * Fills the header from a cached guide if there is one. Without a guide only the topic row is
     * hidden, because brand tags already start hidden.
     */
    private void initHeaderData() {
        bindCachedGuide();
        if (guideInfo != null) {
            bindTags();
        } else {
            topicTagsLayout.getView().setVisibility(View.GONE);
        }
    }

    private void bindCachedGuide() {
        // a guide handed over by the opening page is shown before the request returns
        Object cached = SharedDataStore.getInstance().get("guide_detail");
        if (cached instanceof GuidePost) {
            guideInfo = (GuidePost) cached;
            // The cached guide is cleared after reading, so it is shown only on the page that
            // takes it.
            SharedDataStore.getInstance().put("guide_detail", null);
            loadingBar.setLoadState(1, true);
        }
        if (guideInfo != null) {
            updateToolbarCounts();
            updateToolbarItems();
            // Until the article request returns, the web view shows a localized "loading" text
            // instead of the body.
            if (AppPrefs.isChineseLocale()) {
                articleWebView.loadArticle(getString(R.string.belvonor_detail_loading));
            } else {
                articleWebView.loadArticle(getString(R.string.en_belvonor_detail_loading));
            }
            if (headerImage != null) {
                PribeNexImage image = guideInfo.image;
                String imageUrl = ImageUrlUtils.buildUrl(image != null ? image.getUrl() : null, 1280, 1280, 3, true);
                ImageLoader.load(getContext(), R.drawable.dealmoonshow_d, headerImage, imageUrl);
            }
            if (titleText != null) {
                titleText.setText(guideInfo.title);
            }
            UserInfo author = guideInfo.getAuthor();
            if (author != null) {
                titleUserName.setText(author.getName());
                titleAvatar.setVisibility(View.VISIBLE);
                titleAvatar.bind(author);
            } else {
                titleUserName.setText("");
            }
            // The follow widget stays hidden for a cached guide. bindGuideData shows it through
            // updateAuthorFollow once the full data has arrived.
            followWidget.setVisibility(View.GONE);
            bindCollectionGoods(guideInfo.getPublicTestInfo());
            updateToolbarItems();
            updateToolbarState();
            // Clears the superclass's pending items at the same point bindGuideData does.
            pendingItems.clear();
        }
    }

    /**
     * Below stateCode 16 the toolbar is hidden. Otherwise it is shown with the favorite and like
     * items selected according to the guide's flags.
     */
    private void updateToolbarState() {
        if (guideInfo != null) {
            if (guideInfo.stateCode >= 16) {
                setToolbarVisibility(View.VISIBLE);
                bottomToolbar.setItemSelected(BottomToolbar.ITEM_FAVORITE, guideInfo.getIsFavorite());
                bottomToolbar.setItemSelected(BottomToolbar.ITEM_LIKE, guideInfo.getIsLike());
            } else {
                setToolbarVisibility(View.GONE);
            }
        }
    }

    /**
     * Besides setting visibility, it tells the web page its usable height in dp: the screen height
     * minus the title bar, minus the toolbar when visible. For example, (2400 − 144 − 150) / 3.0 =
     * 702. The tab bar height is sent in dp too.
     */
    private void setToolbarVisibility(int visibility) {
        bottomToolbar.setVisibility(visibility);
        if (articleWebView != null) {
            int windowHeight = ScreenUtils.getScreenHeight(getContext()) - getResources().getDimensionPixelOffset(R.dimen.title_bar_height);
            if (bottomToolbar.getVisibility() == View.VISIBLE) {
                windowHeight -= getResources().getDimensionPixelOffset(R.dimen.bottom_toolbar_height);
            }
            articleWebView.setWindowHeight((int) (windowHeight / App.density));
            int tabHeight = getResources().getDimensionPixelOffset(R.dimen.pad40);
            articleWebView.setTabHeight((int) (tabHeight / App.density));
        }
    }

    private void updateLocalHeight() {
        zoomView.setLocalHeight(geoLocalBusinessContainer.getMeasuredHeight());
    }

    private void updateTitleHeight() {
        zoomView.setTitleHeight(titleText.getMeasuredHeight());
    }

    /**
     * Sets up the web view with the event id used to match bus events, the logging info, the
     * current guide, the page type, image taps and the coronavirus share buttons. The layout
     * listener keeps articleHeight current.
     */
    private void initArticleWeb() {
        articleWebView = rootView.findViewById(R.id.web_article);
        articleWebView.setEventId(eventId);
        articleWebView.setLogInfo(ripPage, extraBundle);
        articleWebView.setArticleInfo(guideInfo);
        articleWebView.setPageType("articleDetail");
        articleWebView.setOnImageClickListener(this::openImagePreview);
        // Both callbacks create their loading dialog once, dispose any running share request,
        // start a new one and track the tap. The trend callback opens the trend map share, and the
        // table callback opens the region share.
        articleWebView.setOnCoronaInfoShareBtnClickListener(new ArticleWebView.CoronaShareListener() {
            @Override
            public void onTrendMapShareClicked(String imgUrl, String title) {
                if (guideInfo == null) {
                    return;
                }
                if (coronaTrendDialog == null) {
                    coronaTrendDialog = LoadingDialog.create(getContext());
                    coronaTrendDialog.setMessage("正在获取最新数据...");
                    coronaTrendDialog.setCancelable(true);
                    coronaTrendDialog.setCanceledOnTouchOutside(false);
                    coronaTrendDialog.setOnCancelListener(this::dismissCoronaTrendDialog);
                }
                coronaTrendDialog.show();
                if (requestDisposable != null && !requestDisposable.isDisposed()) {
                    requestDisposable.dispose();
                }
                requestDisposable = ugcDataManager.getCoronavirusShareInfo(guideInfo.getId(), null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(shareInfo -> onCoronaTrendSuccess(imgUrl, shareInfo), this::handleTrendError);
                // Also added to the shared composite, so the request is disposed with the fragment
                // if the dialog is never cancelled.
                disposables.add(requestDisposable);

                // report
                String eventAction, pgn, eventCode;
                if (guideInfo.gcType == 1) {
                    eventCode = "dm-ugcguide-click";
                    eventAction = "click-dm-ugcguidedetail-sharetrend";
                    pgn = "ugcguidedetail";
                } else {
                    eventCode = "dm-pgcguide-click";
                    eventAction = "click-dm-pgcguidedetail-sharetrend";
                    pgn = "pgcguidedetail";
                }
                // The analytics user string has the form "yh:<userId>|pf:android|pgn:<page>". The
                // user id part is empty when logged out, giving
                // "yh:|pf:android|pgn:ugcguidedetail".
                String ua = "yh:" + (UserSession.isLoggedIn() ? UserSession.getUserId() : "") + "|pf:android|pgn:" + pgn;
                AnalyticsEvent ea = new AnalyticsEvent();
                ea.platform = "dm";
                ea.category = "guide";
                ea.resourceId = guideInfo.getId();
                ea.title = guideInfo.getTitle();
                GaTracker.instance.trackEventWithDimensions(eventCode, eventAction, ua, ea);
            }

            private void handleTrendError(Throwable throwable) throws Throwable {
                GuideDetailFragment.this.onCoronaTrendError();
            }

            private void onCoronaTrendSuccess(String imgUrl, ShareInfo shareInfo) throws Throwable {
                openCoronaTrendShare(shareInfo, imgUrl);
            }

            // Cancelling the dialog, for example with the back key, disposes the request, so no
            // share screen opens later.
            private void dismissCoronaTrendDialog(DialogInterface dialogInterface) {
                if (requestDisposable != null && !requestDisposable.isDisposed()) {
                    requestDisposable.dispose();
                }
            }

            @Override
            public void onTableShareClicked(String title) {
                if (guideInfo == null) {
                    return;
                }
                if (coronaInfoDialog == null) {
                    coronaInfoDialog = LoadingDialog.create(getContext());
                    coronaInfoDialog.setMessage("正在获取最新数据...");
                    coronaInfoDialog.setCancelable(true);
                    coronaInfoDialog.setCanceledOnTouchOutside(false);
                    coronaInfoDialog.setOnCancelListener(this::dismissCoronaInfoDialog);
                }
                coronaInfoDialog.show();
                if (requestDisposable != null && !requestDisposable.isDisposed()) {
                    requestDisposable.dispose();
                }
                requestDisposable = ugcDataManager.getCoronavirusShareInfo(guideInfo.getId(), null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onRegionCoronaSuccess, this::handleRegionError);
                disposables.add(requestDisposable);

                // report
                String eventAction, pgn, eventCode;
                if (guideInfo.gcType == 1) {
                    eventCode = "dm-ugcguide-click";
                    eventAction = "click-dm-ugcguidedetail-sharesheet";
                    pgn = "ugcguidedetail";
                } else {
                    eventCode = "dm-pgcguide-click";
                    eventAction = "click-dm-pgcguidedetail-sharesheet";
                    pgn = "pgcguidedetail";
                }
                String ua = "yh:" + (UserSession.isLoggedIn() ? UserSession.getUserId() : "") + "|pf:android|pgn:" + pgn;
                AnalyticsEvent ea = new AnalyticsEvent();
                ea.platform = "dm";
                ea.category = "guide";
                ea.resourceId = guideInfo.getId();
                ea.title = guideInfo.getTitle();
                GaTracker.instance.trackEventWithDimensions(eventCode, eventAction, ua, ea);
            }

            private void handleRegionError(Throwable throwable) throws Throwable {
                GuideDetailFragment.this.onCoronaInfoShareError();
            }

            private void onRegionCoronaSuccess(ShareInfo shareInfo) throws Throwable {
                openRegionCoronaShare(shareInfo);
            }

            // The region dialog's cancel disposes the same shared request.
            private void dismissCoronaInfoDialog(DialogInterface dialogInterface) {
                if (requestDisposable != null && !requestDisposable.isDisposed()) {
                    requestDisposable.dispose();
                }
            }
        });
        articleWebView.getViewTreeObserver().addOnGlobalLayoutListener(this::updateArticleHeight);
    }

    /**
     * Products are listed vertically with an 8 dp gap added by the item decoration.
     */
    private void initCollectionGoods() {
        collectionGoodLayout = rootView.findViewById(R.id.ll_collection_good);
        collectionGoodRecycler = rootView.findViewById(R.id.recycle_good);

        collectionGoodRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        collectionGoodRecycler.addItemDecoration(new CustomItemDecoration(0, DensityUtils.dp2px(8.0F)));
        collectionGoodAdapter = new CollectionGoodAdapter(getContext(), "guide_detail");
        collectionGoodRecycler.setAdapter(collectionGoodAdapter);
    }

    /**
     * The section is shown only when public-test info with a goods list exists. Otherwise it is
     * hidden.
     */
    private void bindCollectionGoods(PublicTestInfo info) {
        if (info != null && info.getGoods() != null) {
            collectionGoodLayout.setVisibility(View.VISIBLE);
            collectionGoodAdapter.setGoods(info.getGoods());
        } else {
            collectionGoodLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs during initLayout, so only a cached guide can show the button here. onGuideLoaded
     * repeats the same checks with the loaded guide.
     */
    private void initCoronaShare() {
        shareCoronaButton = rootView.findViewById(R.id.btn_share_corona_info);
        shareCoronaText = rootView.findViewById(R.id.txt_share_corona_info);
        shareCoronaText.setVisibility(View.GONE);
        shareCoronaButton.setOnClickListener(this::shareCoronaInfo);
        if (guideInfo != null && guideInfo.isOpenImageShareButton()) {
            shareCoronaButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(guideInfo.getCoronavirusButtonTitle())) {
                shareCoronaText.setText(guideInfo.getCoronavirusButtonTitle());
            }
            if (AppPrefs.isWechatShareDisabled()) {
                shareCoronaText.setVisibility(View.GONE);
                shareCoronaButton.setBackgroundResource(R.drawable.bg_guide_share_btn);
            } else {
                shareCoronaButton.setBackgroundResource(R.drawable.bg_guide_share_corona_virus_info_btn);
            }
        } else {
            shareCoronaButton.setVisibility(View.GONE);
        }
    }

    /**
     * With a guide present it shows the loading dialog, cancels any running share request, starts
     * a new one and tracks the tap. The analytics step needs a guide too and uses resId as the
     * resource id.
     */
    private void shareCoronaInfo(View v) {
        if (guideInfo != null) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog.create(getContext());
                loadingDialog.setMessage("正在获取最新数据...");
                loadingDialog.setCancelable(true);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setOnCancelListener(this::cancelRequest);
            }
            loadingDialog.show();

            if (requestDisposable != null && !requestDisposable.isDisposed()) {
                requestDisposable.dispose();
            }
            requestDisposable = ugcDataManager.getCoronavirusShareInfo(guideInfo.getId(), null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onCoronaShareData, this::onCoronaShareError);
            disposables.add(requestDisposable);
        }

        if (guideInfo == null) {
            return;
        }

        // report
        String eventAction, pgn, eventCode;
        if (guideInfo.gcType == 1) {
            eventCode = "dm-ugcguide-click";
            eventAction = "click-dm-ugcguidedetail-sharepicture";
            pgn = "ugcguidedetail";
        } else {
            eventCode = "dm-pgcguide-click";
            eventAction = "click-dm-pgcguidedetail-sharepicture";
            pgn = "pgcguidedetail";
        }
        String ua = "yh:" + (UserSession.isLoggedIn() ? UserSession.getUserId() : "") + "|pf:android|pgn:" + pgn;
        AnalyticsEvent ea = new AnalyticsEvent();
        ea.platform = "dm";
        ea.category = "guide";
        ea.resourceId = resId;
        ea.title = guideInfo.getTitle();
        GaTracker.instance.trackEventWithDimensions(eventCode, eventAction, ua, ea);
    }

    /**
     * Cancelling the main share loading dialog disposes the request.
     */
    private void cancelRequest(DialogInterface dialogInterface) {
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
    }

    private void onCoronaShareError(Throwable throwable) throws Throwable {
        showDataError();
    }

    private void onCoronaInfoShareError() {
        if (coronaInfoDialog != null) {
            coronaInfoDialog.dismiss();
        }
        ToastUtils.show("数据获取失败，请重试");
    }

    /**
     * Closes the loading dialog, then opens the map share screen with the data, or shows a retry
     * toast when the data is null.
     */
    private void onCoronaShareData(ShareInfo shareInfo) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (shareInfo.getData() != null) {
            Intent intent = new Intent(getContext(), CoronaVirusMapShareActivity.class);
            intent.putExtra("corona_virus_info", shareInfo.getData());
            startActivity(intent);
        } else {
            ToastUtils.show("数据获取失败，请重试");
        }
    }

    /**
     * Works like onCoronaShareData for the region screen, after closing its own dialog.
     */
    private void openRegionCoronaShare(ShareInfo shareInfo) {
        if (coronaInfoDialog != null) {
            coronaInfoDialog.dismiss();
        }
        if (shareInfo.getData() != null) {
            Intent intent = new Intent(getContext(), RegionCoronaVirusInfoShareActivity.class);
            intent.putExtra("corona_virus_info", shareInfo.getData());
            startActivity(intent);
        } else {
            ToastUtils.show("数据获取失败，请重试");
        }
    }

    private void showDataError() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.show("数据获取失败，请重试");
    }

    private void onCoronaTrendError() {
        if (coronaTrendDialog != null) {
            coronaTrendDialog.dismiss();
        }
        ToastUtils.show("数据获取失败，请重试");
    }

    private void openCoronaTrendShare(ShareInfo shareInfo, String imgUrl) {
        if (coronaTrendDialog != null) {
            coronaTrendDialog.dismiss();
        }
        if (shareInfo.getData() != null && getContext() != null) {
            Intent intent = new Intent(getContext(), CoronaTrendMapShareActivity.class);
            intent.putExtra("corona_virus_info", shareInfo.getData());
            // The trend map image is saved only when data arrived and a context exists; the share
            // screen reads it once.
            AppPrefs.setCoronaVirusTrendMapImage(getContext(), imgUrl);
            startActivity(intent);
        } else {
            ToastUtils.show("数据获取失败，请重试");
        }
    }

    private void loadAlbumListFromToast(String action) {
        loadAlbumList(action);
    }

    /**
     * Only a RESULT_OK login refreshes the counters. A cancelled login leaves the page unchanged.
     */
    private void onLoginResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            loadDynamicInfo();
        }
    }

    /**
     * Finds the tapped URL in the guide's image list and opens the preview at that index. The
     * first match wins when URLs repeat. A URL that matches no image, or is empty, opens nothing.
     */
    private void openImagePreview(String url) {
        if (guideInfo != null && guideInfo.getImages() != null && guideInfo.getImages().size() > 0) {
            ArrayList list = new ArrayList<>();
            int position = -1;
            if (guideInfo.getImages() != null && guideInfo.getImages().size() > 0) {
                list.addAll(guideInfo.getImages());
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    if (!TextUtils.isEmpty(url) && url.equals(((PribeNexImage) list.get(i)).getUrl())) {
                        position = i;
                        break;
                    }
                }
            }
            if (position >= 0) {
                Intent intent = new Intent(getContext(), BelvonorImagePreviewAct.class);
                intent.putExtra("position", position);
                intent.putExtra("datas", list);
                intent.putExtra("type", "guide");
                intent.putExtra("guide", guideInfo);
                startActivity(intent);
            }
        }
    }

    /**
     * Handles every RxBus event on the main thread. Web-page events are matched against this
     * page's eventId. Like and favorite events skip ones this instance posted, by comparing
     * hashCode. Follow and delete events are matched by user or article id.
     */
    private void onBusEvent(Object event) throws Throwable {
        if (event instanceof FollowChangedEvent) {
            FollowChangedEvent followEvent = (FollowChangedEvent) event;
            // Only the author of this guide matters, so follow changes for other users are
            // ignored.
            if (guideInfo != null && guideInfo.getAuthor() != null
                    && TextUtils.equals(followEvent.getUserId(), guideInfo.getAuthor().getId())) {
                guideInfo.getAuthor().setIsFollowed(followEvent.isFollowed());
                updateAuthorFollow();
            }
        } else if (event instanceof JsResultEvent) {
            JsResultEvent webMessage = (JsResultEvent) event;
            if (webMessage.getEventId() == eventId) {
                String message = webMessage.getMessage();
                // In scroll mode, an empty or "{}" reply means no directory is in view. The
                // selection is cleared while the baseline is still above articleHeight.
                if (1 == tabScrollMode && (TextUtils.isEmpty(message) || message.equals("{}"))) {
                    activeDirectoryId = "";
                    if (scrollBaseline < articleHeight) {
                        indicatorHelper.handlePageSelected(-1);
                    }
                }
                // the web page reports either a directory position to scroll to or the directory in view
                if (message.contains("top")) {
                    DirectoryPosition position = JSON.parseObject(message, DirectoryPosition.class);
                    tabScrollMode = 0;
                    // The target is the reported top in dp, turned into pixels, plus the zoom
                    // view's gap, minus getTabHeight. For example, with top 500, density 3.0, gap
                    // 600 and getTabHeight 40: 1500 + 600 − 40 = 2060.
                    zoomView.scrollTo(0, (int) (position.getTop() * App.density) + zoomView.getGapHeight() - articleWebView.getTabHeight());
                } else if (message.contains("id")) {
                    DealItem item = JSON.parseObject(message, DealItem.class);
                    // A reply for the already-marked directory is ignored. A new id switches back
                    // to scroll mode and marks its index, which is -1 when the id is not in
                    // directoryIds.
                    if (!item.getId().equals(activeDirectoryId)) {
                        tabScrollMode = 1;
                        String id = activeDirectoryId = item.getId();
                        int index = directoryIds.indexOf(id);
                        indicatorHelper.handlePageSelected(index);
                    }
                }
            }
        } else if (event instanceof ExecLinkClickEvent) {
            if (((ExecLinkClickEvent) event).getEventId() == eventId) {
                hasClicked = true;
            }
        } else if (event instanceof MoonShowLikeEvent) {
            MoonShowLikeEvent likeEvent = (MoonShowLikeEvent) event;
            // The like label shows the count when it is above zero and the localized word
            // otherwise, matching setLike.
            if (likeEvent.getSource() != hashCode() && guideInfo != null && TextUtils.equals(likeEvent.getPribeNexId(), guideInfo.getId())) {
                guideInfo.setIsLike(likeEvent.isLike());
                guideInfo.setLikeNum(likeEvent.getLikeNum());
                bottomToolbar.setItemSelected(BottomToolbar.ITEM_LIKE, likeEvent.isLike());
                String likeText = AppPrefs.isChineseLocale() ? "喜欢" : "Like ";
                String text = guideInfo.getLikeNum() > 0 ? String.valueOf(guideInfo.getLikeNum()) : likeText;
                bottomToolbar.setItemText(BottomToolbar.ITEM_LIKE, text);
            }
        } else if (event instanceof ArticleDeleteEvent) {
            ArticleDeleteEvent deleteEvent = (ArticleDeleteEvent) event;
            // Any page that deletes this guide, this one included, closes the activity hosting it.
            if (guideInfo != null && TextUtils.equals(deleteEvent.getId(), guideInfo.getId())) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        } else if (event instanceof ContentHeightEvent) {
            int height = ((ContentHeightEvent) event).getHeight();
            webContentHeight = height;
            // Loads related articles when the page is shorter than 1000 or the reader has already
            // scrolled to or past its end. For example, a height of 800 loads them at once.
            if (height < 1000 || height <= currentScrollY) {
                loadRelated();
            }
        } else if (event instanceof ImmediateBuyEvent) {
            ImmediateBuyEvent buyEvent = (ImmediateBuyEvent) event;
            // Only buy requests from this page's web view open the link.
            if (eventId == buyEvent.getEventId()) {
                openBuyUrl(buyEvent);
            }
        } else if (event instanceof PribeNexFavoriteEvent) {
            PribeNexFavoriteEvent favoriteEvent = (PribeNexFavoriteEvent) event;
            if (favoriteEvent.getSourceHash() != hashCode() && guideInfo != null && TextUtils.equals(favoriteEvent.getId(), guideInfo.getId())) {
                guideInfo.setIsFavorite(favoriteEvent.isFavorite());
                guideInfo.setFavoriteNum(favoriteEvent.getCount());
                bottomToolbar.setItemSelected(BottomToolbar.ITEM_FAVORITE, favoriteEvent.isFavorite());
                // The favorite label falls back to the Chinese word regardless of locale, unlike
                // setFavorite.
                String text = guideInfo.getFavoriteNum() > 0 ? String.valueOf(guideInfo.getFavoriteNum()) : "收藏";
                bottomToolbar.setItemText(BottomToolbar.ITEM_FAVORITE, text);
            }
        }
    }

    /**
     * Creates the data services and subscribes to the bus here. The subscription is added to
     * disposables, so it ends whenever the superclass disposes them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            Bundle extras = arguments.getBundle("extra_bundle");
            extraBundle = extras;
            // ripPage is replaced only when extras exist. An extras bundle without "rip" sets it
            // to null.
            if (extras != null) {
                ripPage = extras.getString("rip");
            }
        }
        userApiService = UserApiService.getInstance();
        ugcDataManager = new UgcDataEngine(getContext());
        articleDataManager = ApiServiceFactory.create(this, ArticleKtDataManager.class);
        disposables.add(RxBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBusEvent, Throwable::printStackTrace));
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                this::onLoginResult);
    }

    /**
     * The web view is taken out of the zoom view before it is destroyed. Setting the field to null
     * makes later calls such as loadCssJs and updateArticleHeight return early.
     */
    @Override
    public void onDestroy() {
        if (zoomView != null) {
            zoomView.removeView(articleWebView);
        }
        if (articleWebView != null) {
            articleWebView.destroy();
            articleWebView = null;
        }
        super.onDestroy();
    }

    /**
     * With RESULT_OK, code 30000 carrying an "id" extra stores it and posts 18, which shows the
     * submit-success dialog, and code 21006 files the report. Code 21005, from the reward login,
     * reloads reward stats whenever the user is logged in, whatever the result code. Exceptions
     * are printed and swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 30000) {
                    if (data != null && data.hasExtra("id")) {
                        returnedId = data.getStringExtra("id");
                        handler.sendEmptyMessage(18);
                    }
                } else if (requestCode == 21006) {
                    reportArticle();
                }
            }
            if (requestCode == 21005 && UserSession.isLoggedIn()) {
                loadingBar.showLoading();
                onDelayedAction(6);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reward stats are applied only for a successful response while the activity is alive, which
     * shows the divider and the reward row. The loading bar is set to state 1 in every case.
     */
    private void onRewardStatsLoaded(RewardStatisticsResponse result) {
        if (result != null) {
            if (!ActivityUtils.isDestroyed(getActivity())) {
                if (result.isSuccess()) {
                    rewardDivider.setVisibility(View.VISIBLE);
                    rewardLayout.setStatistics(result.getData());
                    rewardAdapter.show();
                    rewardAdapter.notifyDataSetChanged();
                }
            }
        }
        loadingBar.setLoadState(1, true);
    }

    /**
     * On success, stats are reloaded and a thank-you toast is shown. On failure the server text is
     * used first. If it is empty, known codes are mapped to messages, so code 1071005 gives
     * "金币余额不足" and an unknown code gives "打赏失败".
     */
    private void onRewardResult(BaseBeanV2 response) {
        if (response != null) {
            if (response.isSuccess()) {
                onDelayedAction(6);
                ToastUtils.show("打赏成功");
            } else {
                String error = response.getError();
                if (TextUtils.isEmpty(error)) {
                    switch (response.getCode()) {
                        case 1004:
                            error = "尚未登录";
                            break;
                        case 1071001:
                            error = "仅能打赏一次";
                            break;
                        case 1071002:
                            error = "晒货不存在";
                            break;
                        case 1071003:
                            error = "该文章不能够被打赏";
                            break;
                        case 1071004:
                            error = "不能打赏自己";
                            break;
                        case 1071005:
                            error = "金币余额不足";
                            break;
                        default:
                            error = "打赏失败";
                            break;
                    }
                }
                if (!TextUtils.isEmpty(error)) {
                    ToastUtils.show(error);
                }
            }
        }
    }

    /**
     * Only the cancel and ok button ids close optionDialog. Other clicks routed here do nothing.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.cancel_btn || viewId == R.id.ok_btn) {
            if (optionDialog != null) {
                optionDialog.dismiss();
            }
        }
    }

    /**
     * Runs the superclass first. Exceptions inside the switch are printed and swallowed, so a
     * failed bind leaves the page as it was.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        try {
            switch (msg.what) {
                // Renders the loaded guide: it shows the content and toolbar, enables zoom and
                // slide-back, binds location, data and tags, then shows the first spacer when any
                // tag row or the location row is visible.
                case 1: {
                    contentView.setVisibility(View.VISIBLE);
                    setToolbarVisibility(View.VISIBLE);
                    zoomView.setZoomable(true);
                    FragmentActivity activity = getActivity();
                    if (activity instanceof SlideBackAppCompatActivity) {
                        ((SlideBackAppCompatActivity) activity).setSlideBackEnabled(true);
                    }
                    updateGeoLocation();
                    bindGuideData();
                    if (guideInfo != null) {
                        bindTags();
                    } else {
                        topicTagsLayout.getView().setVisibility(View.GONE);
                    }
                    boolean hasContent = topicTagsLayout.getView().getVisibility() == View.VISIBLE
                            || brandTagsLayout.getView().getVisibility() == View.VISIBLE
                            || !locationAdapter.isHidden();
                    spacerAdapter.updateVisibility(hasContent, true);
                    emptyTitleAdapter.notifyDataSetChanged();
                    break;
                }
                // Posts "添加成功" on request, with no other state change.
                case 12:
                    ToastUtils.show("添加成功");
                    break;
                // Reuses optionDialog with the cancel button hidden, so only the button labelled
                // with setCancelText remains to close it.
                case 18:
                    if (getContext() != null) {
                        optionDialog.hideCancelButton();
                        optionDialog.setTitle("提交成功");
                        optionDialog.setMessage(getString(R.string.tips_disclosure_submit_success));
                        optionDialog.setCancelText("好的，我知道了");
                        optionDialog.show();
                    }
                    break;
                case 100:
                    dismissProgressDialog();
                    break;
                // Load failure: hides content and toolbar and disables zoom and slide-back. The
                // loading bar shows state 1 when an earlier cached guide is still present and
                // state 0 otherwise.
                case 400: {
                    contentView.setVisibility(View.INVISIBLE);
                    setToolbarVisibility(View.GONE);
                    loadingBar.setLoadState((guideInfo == null) ? 0 : 1, false);
                    zoomView.setZoomable(false);
                    FragmentActivity activity = getActivity();
                    if (activity instanceof SlideBackAppCompatActivity) {
                        ((SlideBackAppCompatActivity) activity).setSlideBackEnabled(false);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the geo card and location row from the current guide. The geo card is added only
     * for relation type 2. The location row is shown whenever the address has a display name, and
     * showing it also shows the spacer. The adapter is notified at the end in every case.
     */
    private void updateGeoLocation() {
        geoLocalBusinessContainer.removeAllViews();
        geoLocalBusinessContainer.setVisibility(View.GONE);
        locationAdapter.hide();
        if (guideInfo != null) {
            GeoAddress geoAddress = guideInfo.getGeoAddressInfo();
            if (geoAddress != null && geoAddress.getRelationType() == 2) {
                PribenexGeoInfoHolder pribenexGeoInfoHolder = new PribenexGeoInfoHolder(getContext(), geoLocalBusinessContainer);
                pribenexGeoInfoHolder.setDividerVisibility(View.GONE);
                View geoView = pribenexGeoInfoHolder.getItemView();
                geoView.setBackgroundResource(R.drawable.bg_ugc_local_geo);
                pribenexGeoInfoHolder.bind(geoAddress);
                geoLocalBusinessContainer.addView(geoView);
                geoLocalBusinessContainer.setVisibility(View.VISIBLE);
            }
            if (geoAddress != null && !TextUtils.isEmpty(geoAddress.getDisplayName())) {
                locationAdapter.show();
                spacerAdapter.updateVisibility(true, true);
                locationLayout.setGeoAddress(geoAddress);
                locationLayout.setOnClickListener(view -> openNearbyLocation(geoAddress, view));
            } else {
                locationAdapter.hide();
            }
        }
        locationAdapter.notifyDataSetChanged();
    }

    /**
     * The tap is tracked before the context check, so it is logged even when no activity is
     * started.
     */
    private void openNearbyLocation(GeoAddress info, View view) {
        GaTracker.instance.trackEvent("dm-ugcpic-click", "click-dm-ugcpic-location");
        Context context = getContext();
        if (context == null) {
            return;
        }
        Intent intent = PribeNexNearbyActivity.createIntent(context, info);
        startActivity(intent);
    }

    /**
     * Below stateCode 16 the toolbar is hidden. Immediate buy needs the flag equal to 1 and buy
     * info present. Either immediate buy or a non-empty product list adds the buy item.
     */
    private void updateToolbarItems() {
        if (guideInfo == null) {
            return;
        }
        if (guideInfo.stateCode >= 16) {
            setToolbarVisibility(View.VISIBLE);
            boolean immediateBuy = guideInfo.getImmediateBuy() == 1 && guideInfo.getImmediateBuyInfo() != null;
            boolean hasSingleProducts = guideInfo.getSp() != null && guideInfo.getSp().size() > 0;
            if (!immediateBuy && !hasSingleProducts) {
                // The toolbar items form a bit mask. Without immediate buy or products it holds
                // favorite, like and share. Otherwise the buy item is added, labelled "立即购买" for
                // immediate buy and "相关商品" for the product list.
                bottomToolbar.setVisibleItems(BottomToolbar.ITEM_FAVORITE | BottomToolbar.ITEM_LIKE | BottomToolbar.ITEM_SHARE);
            } else {
                bottomToolbar.setVisibleItems(BottomToolbar.ITEM_BUY | BottomToolbar.ITEM_FAVORITE | BottomToolbar.ITEM_LIKE | BottomToolbar.ITEM_SHARE);
                bottomToolbar.setItemText(BottomToolbar.ITEM_BUY, immediateBuy ? "立即购买" : "相关商品");
            }
        } else {
            setToolbarVisibility(View.GONE);
        }
    }

    /**
     * Action 0 loads the guide and, unless the app is ad-free, an ad. Action 6 loads reward
     * statistics, but only for a guide in state 16 or more with a context. Other ids reach only
     * the superclass.
     */
    @Override
    protected void onDelayedAction(int actionId) {
        super.onDelayedAction(actionId);
        if (actionId == 0) {
            loadGuideData();
            if (!AppUtils.isAdFree()) {
                loadAd("YOUR_ADMOB_AD_UNIT_ID");
            }
        } else if (actionId == 6) {
            if (guideInfo != null && guideInfo.stateCode >= 16 && getContext() != null) {
                disposables.add(
                        UserApiService.getInstance().getRewardStatistics(guideInfo.getId(), guideInfo.contentType)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::onRewardLoaded, this::onRewardError)
                );
            }
        }
    }

    /**
     * Results that arrive after the fragment has lost its activity are dropped without touching
     * the views.
     */
    private void onRewardLoaded(RewardStatisticsResponse response) throws Throwable {
        if (getActivity() != null) {
            dismissProgressDialog();
            loadingBar.hideLoading();
            onRewardStatsLoaded(response);
        }
    }

    /**
     * Prints the error and, while attached, hides the progress dialog and loading bar without a
     * toast.
     */
    private void onRewardError(Throwable throwable) throws Throwable {
        throwable.printStackTrace();
        if (getActivity() != null) {
            dismissProgressDialog();
            loadingBar.hideLoading();
        }
    }

    /**
     * Fills every header part from the loaded guide: toolbar counts and items, the article body,
     * the cover, the title, the author, the state badge, the time line, the products, the toolbar
     * state and the related header title. Without a guide nothing happens.
     */
    private void bindGuideData() {
        if (guideInfo == null) {
            return;
        }
        updateToolbarCounts();
        updateToolbarItems();
        articleWebView.loadArticle(guideInfo.getContent());
        if (headerImage != null) {
            String imageUrl;
            imageUrl = ImageUrlUtils.buildUrl(guideInfo.image != null ? guideInfo.image.getUrl() : null, 1280, 1280, 3, true);
            ImageLoader.load(getContext(), R.drawable.dealmoonshow_d, headerImage, imageUrl);
        }
        if (titleText != null) {
            titleText.setText(guideInfo.title);
        }

        UserInfo user = guideInfo.getAuthor();
        if (user != null) {
            titleUserName.setText(user.getName());
            titleAvatar.setVisibility(View.VISIBLE);
            titleAvatar.bind(user);
            updateAuthorFollow();
        } else {
            titleUserName.setText("");
            followWidget.setVisibility(View.GONE);
        }
        // State 30 gets the guide badge with a channel category, falling back to destination
        // categories. States 24 and 28 get the elite badge with a UGC category. Other states leave
        // the badge as it was.
        if (guideInfo.stateCode == 24
                || guideInfo.stateCode == 30
                || guideInfo.stateCode == 28) {
            stateText.setVisibility(View.VISIBLE);
            if (guideInfo.stateCode != 24
                    && guideInfo.stateCode != 28) {
                stateText.setText(R.string.guide);
                stateText.setBackgroundResource(R.drawable.bg_article_state_guide);
                stateText.setTextColor(0xFFFF285A);
                List channels = guideInfo.getChannelCategories();
                if (channels == null || channels.isEmpty()) {
                    channels = guideInfo.getDestinationCategories();
                }
                if (channels != null && !channels.isEmpty()) {
                    ArrayList categories = new ArrayList<>(channels);
                    // The categories are shuffled, so the label and its tap target may differ each
                    // time the guide is bound.
                    Collections.shuffle(categories);
                    categoryText.setVisibility(View.VISIBLE);
                    categoryText.setText(((GuideChannel) categories.get(0)).getName());
                    Drawable arrowDrawable = getResources().getDrawable(R.drawable.ic_arrows);
                    if (arrowDrawable != null) {
                        int arrowWidth = arrowDrawable.getIntrinsicWidth();
                        int arrowHeight = arrowDrawable.getIntrinsicHeight();
                        int arrowH = DensityUtils.dp2px(7.0F);
                        // The arrow is scaled to 7 dp tall with its aspect ratio kept. For
                        // example, a 20 by 40 drawable at 21 px tall becomes round(21 / 40 × 20) =
                        // 11 px wide.
                        int arrowW = Math.round((float) arrowH / arrowHeight * arrowWidth);
                        arrowDrawable.setBounds(0, 0, arrowW, arrowH);
                        categoryText.setCompoundDrawables(null, null, arrowDrawable, null);
                    }
                    categoryText.setOnClickListener(v -> openChannelCategory(categories, v));
                } else {
                    categoryText.setVisibility(View.GONE);
                }
            } else {
                stateText.setText(R.string.elite);
                stateText.setBackgroundResource(R.drawable.bg_article_state_elite);
                stateText.setTextColor(0xFFFE6833);
                if (guideInfo.getUgcCategories() != null && guideInfo.getUgcCategories().size() > 0) {
                    ArrayList categories = new ArrayList<>(guideInfo.getUgcCategories());
                    Collections.shuffle(categories);
                    categoryText.setVisibility(View.VISIBLE);
                    categoryText.setText(((CategoryItem2) categories.get(0)).getName());
                } else {
                    categoryText.setVisibility(View.GONE);
                }
                // The elite badge's category label has no arrow and no click listener set here.
                categoryText.setCompoundDrawables(null, null, null, null);
            }
        }
        stateCategoryLayout.setVisibility(View.GONE);

        timeInfoText.setVisibility(View.VISIBLE);
        String pubDate = DateFormatUtils.formatPublishTime(guideInfo.getPublishedTime(), AppPrefs.isChineseLocale());
        String modifyDate = DateFormatUtils.formatPublishTime(guideInfo.getModifyTime(), AppPrefs.isChineseLocale());
        StringBuilder sb = new StringBuilder();
        sb.append(NumberFormatUtils.formatCount(guideInfo.getViewNum())).append("浏览 · ");
        // When the publish and modify times format the same, only the publish date appears.
        // Otherwise the line reads "<views>浏览 · <modified>更新 · <published>发布".
        if (pubDate.equals(modifyDate)) {
            sb.append(String.format("%s发布", pubDate));
        } else {
            sb.append(String.format("%s更新 · %s发布", modifyDate, pubDate));
        }
        timeInfoText.setText(sb.toString());
        updateEditTag(guideInfo.getAuthor() != null ? guideInfo.getAuthor().id : null);

        bindCollectionGoods(guideInfo.getPublicTestInfo());
        updateToolbarState();
        pendingItems.clear();

        if (relatedHeaderHelper != null) {
            // The related section is titled "相关测评" for a guide linked to a public test and "相关文章"
            // otherwise.
            relatedHeaderHelper.setTitle(!TextUtils.isEmpty(guideInfo.getPublicTestId()) ? "相关测评" : "相关文章");
        }

        updateToolbarItems();
    }

    /**
     * The buy item buys or shows products. A tap before data loads only shows a toast.
     */
    @Override
    public void onItemClick(int itemId) {
        if (guideInfo == null) {
            ToastUtils.show("数据未初始化...");
            return;
        }
        switch (itemId) {
            case BottomToolbar.ITEM_SHARE:
                onPopupClick();
                break;
            case BottomToolbar.ITEM_COMMENT:
                openCommentList();
                break;
            case BottomToolbar.ITEM_LIKE:
                toggleLike();
                break;
            case BottomToolbar.ITEM_FAVORITE:
                toggleFavorite();
                break;
            case BottomToolbar.ITEM_BUY:
                buyOrShowProducts();
                break;
        }
    }

    /**
     * Uses the same immediate-buy test as updateToolbarItems. Otherwise the single-product list
     * opens.
     */
    private void buyOrShowProducts() {
        boolean immediateBuy = guideInfo.getImmediateBuy() == 1
                && guideInfo.getImmediateBuyInfo() != null;
        if (immediateBuy) {
            // The immediate-buy link gets the same tracking and routing as buy requests from the
            // web page.
            openBuyUrl(guideInfo.getImmediateBuyInfo());
        } else {
            // The product list screen receives the list, the guide id, the rip values and a
            // reduced copy of the guide.
            GaTracker.instance.trackEvent("UIAction", "Guide-GuideDetails-BuyButton");
            Intent intent = new Intent(getContext(), BuyGoodsListActivity.class);
            intent.putExtra("rip", ripPage);
            intent.putExtra("rip_value", ripPage);
            intent.putParcelableArrayListExtra("key_single_product_list", guideInfo.getSp());// 商品列表
            intent.putExtra("key_single_product_guide_id", guideInfo.getId());
            GuidePost info = copyGuideInfo(guideInfo);
            if (info != null) {
                intent.putExtra("key.article.info.item", info);
            }
            startActivity(intent);
        }
    }

    /**
     * dm_data is the URL-encoded JSON of res_id and res_type, and it is left out while tracking is disabled.
     * External opening needs the info to ask for it and the user not to have disabled it. It
     * prefers openInExternalAppUrl over the tracked URL. Every other case opens the in-app web
     * view.
     */
    private void openBuyUrl(PribeNex.ImmediateBuyInfo info) {
        Context context = getContext();
        String buyUrl = info.buyUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("rip", "guide_detail");
        params.put("rip_value", extraBundle != null ? extraBundle.getString("rip_value") : null);
        params.put("click_page", "guide_detail");
        if (!AppUtils.isTrackingDisabled(context)) {
            HashMap dataMap = new HashMap<>();
            dataMap.put("res_id", resId);
            dataMap.put("res_type", resType);
            try {
                params.put("dm_data", URLEncoder.encode(new Gson().toJson(dataMap), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String url = UriUtils.appendParams(buyUrl, params);
        if (info.openInExternal && !AppUtils.isExternalOpenDisabled(context)) {
            HashMap<String, String> extras = new HashMap<>();
            extras.put("title", "文章详情");
            extras.put("buyUrl", url);
            String openInExternalAppUrl = info.openInExternalAppUrl;
            String targetUrl = !TextUtils.isEmpty(openInExternalAppUrl) ? openInExternalAppUrl : url;
            DeepLinkRouter.openExternal(context, info.openInExternalAppScheme, targetUrl, extras);
        } else {
            DeepLinkRouter.openWebView(null, "文章详情", url, context);
        }
    }

    /**
     * Copies only the id, author, gcType and analytics info into a new GuidePost, so the intent
     * carries less data. A null source returns null.
     */
    private GuidePost copyGuideInfo(GuidePost srcInfo) {
        GuidePost dstInfo = null;
        if (srcInfo != null) {
            dstInfo = new GuidePost();
            dstInfo.setId(srcInfo.getId());
            dstInfo.setAuthor(srcInfo.getAuthor());
            dstInfo.gcType = srcInfo.gcType;
            dstInfo.setGoogleAnalyticsInfo(srcInfo.getGoogleAnalyticsInfo());
        }
        return dstInfo;
    }

    /**
     * Starts a new visit: the start time is recorded and the click and slide flags are cleared for
     * reportPageStay.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageStartTime = System.currentTimeMillis();
        hasClicked = false;
        hasSlid = false;
    }

    /**
     * When LoginChecker is enabled, a screen view is tracked with dimensions before super.onPause.
     * After super.onPause the stay duration is reported every time.
     */
    @Override
    public void onPause() {
        if (LoginChecker.isEnabled()) {
            String eventCode = "dm-ugc-guidedetail";
            String pgn = "ugc";
            // Guides with gcType 0 are tracked as "pgc" and everything else as "ugc".
            if (guideInfo != null && guideInfo.gcType == 0) {
                eventCode = "dm-pgc-guidedetail";
                pgn = "pgc";
            }
            String deviceId = getContext() != null ? DeviceInfo.getDeviceId(getContext()) : "";
            String city = "";
            String distance = "";
            String relationId = "";
            String itemIds = "";
            // Dimensions default to the "not set" string when a context exists and to ""
            // otherwise. The geo and item values below replace them only when they are present.
            if (getContext() != null) {
                city = getString(R.string.not_set);
                distance = getString(R.string.not_set);
                relationId = getString(R.string.not_set);
                itemIds = getString(R.string.not_set);
            }

            StringBuilder sb = new StringBuilder();
            sb.append(pgn).append(",").append("article");
            AnalyticsEvent ea = new AnalyticsEvent();
            ea.platform = "dm";
            ea.resourceId = resId;
            ea.deviceId = deviceId;
            if (guideInfo != null) {
                ea.pageTitle = guideInfo.getTitle();
                if (guideInfo.getGoogleAnalyticsInfo() != null) {
                    if (!TextUtils.isEmpty(guideInfo.getGoogleAnalyticsInfo().getCategoryPath())) {
                        ea.categoryPath = guideInfo.getGoogleAnalyticsInfo().getCategoryPath();
                    }
                    // The channel category path replaces the category path when both exist.
                    if (!TextUtils.isEmpty(guideInfo.getGoogleAnalyticsInfo().getChannelCategoryPath())) {
                        ea.categoryPath = guideInfo.getGoogleAnalyticsInfo().getChannelCategoryPath();
                    }
                }
                if (guideInfo.getUgcCategories() != null && guideInfo.getUgcCategories().size() > 0) {
                    ea.ugcCategory = guideInfo.getUgcCategories().get(0).getName();
                }
                if (guideInfo.getAffiliateTags() != null && guideInfo.getAffiliateTags().size() > 0) {
                    StringBuilder sba = new StringBuilder();
                    for (TagItem tag : guideInfo.getAffiliateTags()) {
                        sba.append(tag.getTitle());
                        sba.append("|");
                    }
                    // Titles are joined with "|" and the trailing bar removed, so tags "a" and "b"
                    // give "a|b".
                    if (sba.length() > 0) {
                        sba.deleteCharAt(sba.lastIndexOf("|"));
                        ea.affiliateTags = sba.toString();
                    }
                }
                /* 作者 */
                if (guideInfo.getAuthor() != null) {
                    ea.author = guideInfo.getAuthor().getId() + "-" + guideInfo.getAuthor().getName();
                }
                /* 城市定位 */
                if (guideInfo.getGeoAddressInfo() != null) {
                    if (!TextUtils.isEmpty(guideInfo.getGeoAddressInfo().getCityName())) {
                        city = guideInfo.getGeoAddressInfo().getCityName();
                    }
                    if (!TextUtils.isEmpty(guideInfo.getGeoAddressInfo().getDistance())) {
                        distance = guideInfo.getGeoAddressInfo().getDistance();
                    }
                    if (guideInfo.getGeoAddressInfo().getRealRelationType() == 2
                            && !TextUtils.isEmpty(guideInfo.getGeoAddressInfo().getRelationId())) {
                        relationId = guideInfo.getGeoAddressInfo().getRelationId();
                    }
                }
                /* 关联商品 */
                if (guideInfo.getItemRels() != null && guideInfo.getItemRels().size() > 0) {
                    StringBuilder sbid = new StringBuilder();
                    int linkedItemCount = 0;
                    // Only relations of type 5 are counted, joined with "|" without a leading bar.
                    // For example, ids 7 and 9 give "7|9".
                    for (int i = 0; i < guideInfo.getItemRels().size(); i++) {
                        if (guideInfo.getItemRels().get(i).getType() == 5) {
                            if (linkedItemCount != 0) {
                                sbid.append("|");
                            }
                            sbid.append(guideInfo.getItemRels().get(i).getItemId());
                            linkedItemCount++;
                        }
                    }
                    if (!TextUtils.isEmpty(sbid.toString())) {
                        itemIds = sbid.toString();
                    }
                }
                // The category starts as "<pgn>,article" and gains ",guide" for guides, for
                // example "ugc,article,guide".
                if (guideInfo.isGuide()) {
                    sb.append(",").append("guide");
                }
            }
            ea.category = sb.toString();
            ea.city = city;
            ea.distance = distance;
            ea.relationId = relationId;
            ea.itemIds = itemIds;
            GaTracker.instance.trackScreenWithDimensions(eventCode, ea);
        }
        super.onPause();

        pageEndTime = System.currentTimeMillis();
        reportPageStay();
    }

    /**
     * Sends a "read" event with start and end in seconds and the click and slide flags. The
     * breadcrumb holds the id, type, rip and the source fields from the extras when present.
     */
    private void reportPageStay() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("start", pageStartTime / 1000L);
        params.put("end", pageEndTime / 1000L);
        params.put("isClicked", hasClicked);
        params.put("isSlidden", hasSlid);
        HashMap<String, Object> breadcrumbProps = new HashMap<>();
        breadcrumbProps.put("id", resId);
        breadcrumbProps.put("type", "guide");
        breadcrumbProps.put("rip", ripPage);
        if (extraBundle != null) {
            breadcrumbProps.put("fromPage", extraBundle.getString("fromPage"));
            breadcrumbProps.put("fromObj", extraBundle.getString("fromObj"));
            breadcrumbProps.put("rip_position", extraBundle.getString("rip_position"));
            breadcrumbProps.put("rip_value", extraBundle.getString("rip_value"));
        }
        dealHelper.logEvent("uk.ugc", "read", breadcrumbProps, params, null, null);
    }

    /**
     * Logs a page view once the guide has loaded. Source and ad fields are added only when extras
     * exist. The "buriedPointParameters" value from the guide's transmission parameters is passed
     * through unchanged when present.
     */
    protected void postEvents() {
        if (guideInfo == null) {
            return;
        }
        Map<String, Object> events = new ArrayMap<>();
        Map<String, Object> breadcrumb = new ArrayMap<>();
        breadcrumb.put("rip", ripPage);
        if (extraBundle != null) {
            events.put("ad_type", extraBundle.getString("ad_type"));
            events.put("category_value", extraBundle.getString("category_value"));
            breadcrumb.put("id", resId);
            breadcrumb.put("type", "guide");
            breadcrumb.put("fromPage", extraBundle.getString("fromPage"));
            breadcrumb.put("fromObj", extraBundle.getString("fromObj"));
            breadcrumb.put("rip_position", extraBundle.getString("rip_position"));
            breadcrumb.put("rip_value", extraBundle.getString("rip_value"));
        }
        Map<String, Object> otherProps = null;
        if (guideInfo.getTransmissionParameters() != null) {
            Object buriedPointParams = guideInfo.getTransmissionParameters().get("buriedPointParameters");
            if (buriedPointParams != null) {
                otherProps = new ArrayMap<>(1);
                otherProps.put("buriedPointParameters", buriedPointParams);
            }
        }
        dealHelper.logUgcPageView(breadcrumb, events, otherProps);
    }

    /**
     * Copies the tracked URL with the copylink source and the "android_copylink_share" campaign,
     * which buildShareUrl rewrites for users whose AppUtils.isCrUser is true.
     */
    @Override
    protected void copyLink() {
        String url = buildShareUrl(guideInfo.getUrl(), "copylink", "social", "android_copylink_share", guideInfo.getId());
        ClipboardUtils.copy(getContext(), url, "已经复制到粘贴板");
    }

    /**
     * Returns without doing anything when there is no context or Facebook is not installed. The
     * shared description is the title and the description on two lines, with an empty image URL
     * when there is no cover.
     */
    @Override
    protected void shareToFacebook() {
        if (getContext() == null) {
            return;
        }
        if (!AppInstallChecker.isFacebookInstalled(getContext())) {
            return;
        }
        String url = buildShareUrl(guideInfo.getUrl(), "facebook", "social", "android_facebook_share", guideInfo.getId());
        String image = guideInfo.image != null ? guideInfo.image.getUrl() : "";
        String description = guideInfo.title + "\n" + guideInfo.getDescription();
        ShareContent sContent = FacebookShareHelper.buildLinkContent(description, image, url);
        FacebookShareHelper facebookShareAction = FacebookShareHelper.getInstance();
        facebookShareAction.share(getActivity(), sContent, facebookCallback);
    }

    /**
     * Returns when WeChat is missing. Otherwise it builds and sends the share on AppExecutors,
     * away from the calling thread.
     */
    @Override
    protected void shareToWechat(boolean friendsShare) {
        if (getContext() == null) {
            return;
        }
        if (!AppInstallChecker.isInstalled(getContext(), AppInstallChecker.WECHAT)) {
            return;
        }
        AppExecutors.execute(() -> sendWechatShare(friendsShare));
    }

    private void sendWechatShare(boolean friendsShare) {
        if (guideInfo == null) {
            return;
        }
        String fromSite = "wechat";
        String campaign = "android_wechat_share";
        // A moments share uses the moment campaign. A friend share keeps the WeChat campaign, so
        // buildShareUrl picks the matching Cr campaign prefix.
        if (friendsShare) {
            campaign = "android_moment_share";
        }
        String url = buildShareUrl(guideInfo.getUrl(), fromSite, "social", campaign, guideInfo.getId());
        StringBuilder titleSb = new StringBuilder(guideInfo.title == null ? "" : guideInfo.title);
        titleSb.append(" by ");
        if (guideInfo.getAuthor() != null) {
            titleSb.append(guideInfo.getAuthor().getName());
        }
        titleSb.append(" - ").append(getString(R.string.app_name_CN));

        // Friend shares of a guide whose share info has a mini-program go out as a mini-program
        // card with a 640 px share image. Everything else goes out as a web page, with the cover
        // scaled to 320 px wide when there is one.
        if (!friendsShare
                && guideInfo.getShare() != null
                && guideInfo.getShare().miniprogram != null) {
            String imageUrl = ImageUrlUtils.buildWidthUrl(guideInfo.getShare().getImageUrl(), 640, 1);
            WechatShareHelper.getInstance(getContext()).shareMiniProgram(titleSb.toString(),
                    guideInfo.getShare().desc,
                    guideInfo.getShare().miniprogram.getMiniprogramId(),
                    guideInfo.getShare().miniprogram.getMiniprogramPath(),
                    imageUrl, guideInfo.getShare().getLink());
        } else {
            String imageUrl = null;
            if (guideInfo.image != null
                    && !TextUtils.isEmpty(guideInfo.image.getUrl())) {
                imageUrl = ImageUrlUtils.buildWidthUrl(guideInfo.image.getUrl(), 320, 1);
            }
            WechatShareHelper.getInstance(getContext()).shareWebPage(url, titleSb.toString(), guideInfo.getDescription(), imageUrl, friendsShare);
        }
    }

    /**
     * Requires QQ to be installed. It sends the title, a summary with a download-link suffix, the
     * tracked URL and the cover in a list. The actual call is posted to the handler.
     */
    @Override
    protected void shareToQZone() {
        if (getContext() == null) {
            return;
        }
        if (!AppInstallChecker.isQqInstalled(getContext())) {
            return;
        }
        String url = buildShareUrl(guideInfo.getUrl(), "qq", "social", "android_qzone_share", guideInfo.getId());
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", guideInfo.title);
        bundle.putString("summary", guideInfo.getDescription() + " (Android客户端下载地址:http://t.cn/YOUR_SHORT_LINK )");
        bundle.putString("targetUrl", url);
        ArrayList<String> imageUrlList = new ArrayList<>();
        String imageStr = guideInfo.image != null ? guideInfo.image.getUrl() : null;
        if (!TextUtils.isEmpty(imageStr)) {
            imageUrlList.add(imageStr);
        }
        bundle.putStringArrayList("imageUrl", imageUrlList);
        handler.post(() -> shareToQzone(bundle));
    }

    /**
     * Like shareToQZone, but the title is "<title> by <author> - <app name>" and the image is a
     * single string. The app name is added too.
     */
    @Override
    protected void shareToQQ() {
        if (getContext() == null) {
            return;
        }
        if (!AppInstallChecker.isQqInstalled(getContext())) {
            return;
        }
        String url = buildShareUrl(guideInfo.getUrl(), "qq", "social", "android_qq_share", guideInfo.getId());
        StringBuilder titleSb = new StringBuilder(guideInfo.title);
        titleSb.append(" by ");
        if (guideInfo.getAuthor() != null) {
            titleSb.append(guideInfo.getAuthor().getName());
        }
        titleSb.append(" - ").append(getString(R.string.app_name_CN));
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", titleSb.toString());
        bundle.putString("summary", guideInfo.getDescription());
        bundle.putString("targetUrl", url);
        String imageStr = guideInfo.image != null ? guideInfo.image.getUrl() : null;
        if (!TextUtils.isEmpty(imageStr)) {
            bundle.putString("imageUrl", imageStr);
        }
        bundle.putString("appName", getString(R.string.app_name));
        handler.post(() -> shareToQq(bundle));
    }

    /**
     * Builds the Weibo text. The UK, FR and DE sites use one fixed format. Other sites fill a
     * resource template from shareBean, so the share menu must have been built first. If the
     * template measures 140 or more, the shorter template without the author is used.
     */
    @Override
    protected void shareToWeibo() {
        if (getContext() == null) {
            return;
        }
        if (guideInfo == null) {
            String error = "数据未初始化";
            if (!AppPrefs.isChineseLanguage(getContext())) {
                error = "init error";
            }
            ToastUtils.show(error);
            return;
        }

        String url = buildShareUrl(guideInfo.getUrl(), "weibo", "social", "android_weibo_share", guideInfo.getId());
        String weiboContent;
        if (DeviceUtils.isUkSite(getContext())) {
            weiboContent = guideInfo.title + "\n" + url + "更多折扣更多晒货，尽在@"
                    + getResources().getString(R.string.app_name_CN) + "APP "
                    + AppVersionUtils.getAppLink(getContext()) + "(来自 @示例折扣报"
                    + "  Android客户端下载地址:https://app.adjust.com/YOUR_ADJUST_TRACKER )";
        } else if (DeviceUtils.isFrSite(getContext())) {
            weiboContent = guideInfo.title + "\n" + url + "更多折扣更多晒货，尽在@"
                    + getResources().getString(R.string.app_name_CN) + "APP "
                    + AppVersionUtils.getAppLink(getContext()) + "(来自 @示例折扣报"
                    + "  Android客户端下载地址:https://app.adjust.com/YOUR_ADJUST_TRACKER )";
        } else if (DeviceUtils.isDeSite(getContext())) {
            weiboContent = guideInfo.title + "\n" + url + "更多折扣更多晒货，尽在@"
                    + getResources().getString(R.string.app_name_CN) + "APP "
                    + AppVersionUtils.getAppLink(getContext()) + "(来自 @示例折扣报"
                    + "  Android客户端下载地址:https://app.adjust.com/YOUR_ADJUST_TRACKER )";
        } else {
            String source = DeviceUtils.isCaSite(getContext()) || DeviceUtils.isAuSite(getContext()) ? "示例折扣报" : "来自月球的晒晒君";
            String authorName = guideInfo.getAuthor() != null ? guideInfo.getAuthor().getName() : "";
            // shareBean's tab title holds the guide description set in onPopupClick, cut to 24
            // measured units for the template.
            String shortTitle = StringUtils.cutToLength(shareBean.getTabTitle(), 24);

            weiboContent = getString(R.string.moon_show_share_to_weibo_content, shortTitle,
                    authorName,
                    shareBean.getWapUrl(),
                    source,
                    AppVersionUtils.getAppLink(getContext()));
            if (StringUtils.measureLength(weiboContent) >= 140.0F) {
                weiboContent = getString(R.string.moon_show_share_to_weibo_content_lite, shortTitle,
                        shareBean.getWapUrl(),
                        source,
                        AppVersionUtils.getAppLink(getContext()));
            }
        }
        String shareImage = null;
        if (guideInfo.image != null) {
            shareImage = guideInfo.image.getUrl();
        }
        // A returned disposable is tracked, so an image download still running when the fragment
        // is torn down is disposed with the rest.
        Disposable shareDisposable = WeiboShareHelper.shareWithImage(getContext(), activityResultLauncher, weiboContent, shareImage);
        if (shareDisposable != null) {
            disposables.add(shareDisposable);
        }
    }

    @Override
    protected void shareByEmail() {
        /* Create the Intent */
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        /* Fill it with Data */
        emailIntent.setType("text/plain");
        // The share text gains the app-name and download-link suffix only when a context is
        // available.
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "我分享了一篇有意思的文章");
        String url = buildShareUrl(guideInfo.getUrl(), "email", "email", "android_email_share", guideInfo.getId());
        String shareText;
        if (getContext() == null) {
            shareText = guideInfo.title + "\n" + url;
        } else {
            shareText = guideInfo.title + "\n" + url + " (来自" + getResources().getString(R.string.app_name_CN) + " 移动客户端: " + AppVersionUtils.getAppLink(getContext()) + " )";
        }
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
        /* Send it off to the Activity-Chooser */
        String shareTo = AppPrefs.isChineseLocale() ? "攻略分享" : "Guide";
        startActivity(Intent.createChooser(emailIntent, shareTo));
    }

    /**
     * Returns when shareBean is null. The SMS is aimed at the default SMS app when one is set, and
     * a failed start is printed instead of crashing.
     */
    @Override
    protected void shareBySms() {
        if (shareBean == null) {
            return;
        }
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent();
        it.setData(uri);
        String body = buildShareText();
        it.putExtra("sms_body", body);
        it.setAction(Intent.ACTION_SENDTO);
        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getContext());
        if (defaultSmsPackageName != null) {
            it.setPackage(defaultSmsPackageName);
        }
        try {
            startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void shareMore() {
        // Uses the same text as SMS, passed to the share menu's generic share.
        sharePopup.shareText(buildShareText());
    }

    /**
     * Avatar and name taps both open the author's profile. The More button stays hidden until
     * onGuideLoaded shows it.
     */
    private void initTitleBar() {
        titleUserName = rootView.findViewById(R.id.user_name_on_title_bar);
        titleAvatar = rootView.findViewById(R.id.avatar_on_title_bar);
        titleAvatar.setOnClickListener(this::onAvatarClick);
        titleUserName.setOnClickListener(this::onUserNameClick);

        rootView.findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        rootView.findViewById(R.id.btn_search).setOnClickListener(GuideDetailFragment::openSearch);

        moreButton = rootView.findViewById(R.id.btn_more);
        moreButton.setVisibility(View.GONE);
        moreButton.setOnClickListener(this::onMoreClick);
    }

    /**
     * Builds the delegate list in display order: location row, spacer, the superclass's
     * empty-title and comment adapters, reward row, related shops, a second spacer, the related
     * header and the related articles. The order of the add calls is the order on screen.
     */
    private void initRecyclerView() {
        Context context = getContext();

        VirtualLayoutManager mainVLM = new VirtualLayoutManager(context);
        mainVLM.setNestedScrolling(false);
        mainVLM.setNoScrolling(false);
        recyclerView.setLayoutManager(mainVLM);

        LinkedList<DelegateAdapter.Adapter> mainAdapters = new LinkedList<>();
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(mainVLM, false, this.getClass().getSimpleName());

        View locationView = LayoutInflater.from(context).inflate(R.layout.guide_location_layout, recyclerView, false);
        locationLayout = locationView.findViewById(R.id.location_info);
        // The location row opens the nearby screen for the current guide. updateGeoLocation later
        // replaces this listener with one bound to the address.
        locationLayout.setOnClickListener(view -> openGeoNearby(context, view));

        locationAdapter = addSingleViewAdapter(context, mainAdapters, locationView,
                0, true);

        spacerAdapter = addSpacerAdapter(context, mainAdapters, SPACE_HEIGHT, 0, true);

        View rewardView = LayoutInflater.from(context).inflate(R.layout.ugc_reward_with_top_divider, recyclerView, false);
        rewardDivider = rewardView.findViewById(R.id.divider_reward);
        rewardDivider.setVisibility(View.GONE);

        rewardLayout = rewardView.findViewById(R.id.reward_layout);
        // A reward request needs the guide loaded, because guideInfo supplies the id and content
        // type. Results are handled only while the fragment still has an activity.
        rewardLayout.setOnRewardClickListener(new RewardLayout.OnRewardClickListener() {
            @Override
            public void onReward(int amount) {
                loadingBar.showLoading();
                if (getContext() != null) {
                    disposables.add(UserApiService.getInstance()
                            .rewardGold(guideInfo.getId(), guideInfo.contentType, amount)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::handleRewardSuccess, this::handleRewardError));
                }
            }

            private void handleRewardError(Throwable throwable) throws Throwable {
                throwable.printStackTrace();
                if (getActivity() != null) {
                    dismissProgressDialog();
                    loadingBar.hideLoading();
                    ToastUtils.show("打赏失败");
                }
            }

            @Override
            public void onLoginRequired() {
                // Starts login with code 21005. onActivityResult reloads reward statistics when
                // the user is logged in afterwards.
                startActivityForResult(new Intent(context, LoginActivity.class), 21005);
            }

            private void handleRewardSuccess(SubmitRewardResponse response) throws Throwable {
                if (getActivity() != null) {
                    dismissProgressDialog();
                    loadingBar.hideLoading();
                    onRewardResult(response);
                }
            }
        });
        rewardLayout.setVisibility(View.GONE);

        mainAdapters.add(emptyTitleAdapter);
        mainAdapters.add(adapter);
        rewardAdapter = addSingleViewAdapter(context, mainAdapters, rewardView,
                0, false);

        relatedShopsHelper = new SubBranchHolder(context);
        relatedShopsHelper.setTipsText("相关商家");
        relatedShopsHelper.setLineVisibility(View.GONE, View.VISIBLE);
        // At most three shops are listed.
        relatedShopsHelper.setMaxCount(3);
        mainAdapters.add(relatedShopsHelper.getAdapter());
        addSpacerAdapter(context, mainAdapters, SPACE_HEIGHT, 0, false);

        relatedHeaderHelper = new RelatedHeaderHelper(context, recyclerView);
        mainAdapters.add(relatedHeaderHelper.getAdapter(0));
        mainAdapter = new PribeNexRecyclerAdapter(getActivity(), activityResultLauncher, null, "");
        mainAdapters.add(mainAdapter);

        recyclerView.setAdapter(delegateAdapter);

        delegateAdapter.setAdapters(mainAdapters);
    }

    private void onUserNameClick(View view) {
        openAuthorProfile();
    }

    private void onAvatarClick(View view) {
        openAuthorProfile();
    }

    /**
     * Configures the loading bar for an unavailable guide, with retry but no empty-state button,
     * and shows the spinner until a load finishes.
     */
    @Override
    protected void onReady() {
        loadingBar = (CustomLoadingBar) getView().findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_ugc_detail_unavailable);
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_article);
        loadingBar.setRetryButtonVisibility(View.VISIBLE);
        loadingBar.setRetryButtonListener(this::retryLoad);
        loadingBar.showLoading();
    }

    /**
     * A down event on the sticky tabs disables the activity's slide-back, so horizontal drags
     * scroll the tabs. Every other event, moves included, enables it again, and an up also
     * performs a click. Returning false lets the view handle the touch as usual.
     */
    private boolean onSlideTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                v.performClick();
            }
            FragmentActivity activity = getActivity();
            if (activity instanceof SlideBackAppCompatActivity) {
                ((SlideBackAppCompatActivity) activity).setSlideBackEnabled(true);
            }
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof SlideBackAppCompatActivity) {
                ((SlideBackAppCompatActivity) activity).setSlideBackEnabled(false);
            }
        }
        return false;
    }

    /**
     * Does nothing until a guide with geo info is loaded. It then starts the nearby screen from
     * the given context.
     */
    private void openGeoNearby(Context context, View view) {
        GuidePost guidePost = guideInfo;
        if (guidePost == null || guidePost.getGeoAddressInfo() == null) {
            return;
        }
        Intent intent = PribeNexNearbyActivity.createIntent(context, guideInfo.getGeoAddressInfo());
        context.startActivity(intent);
    }
}
