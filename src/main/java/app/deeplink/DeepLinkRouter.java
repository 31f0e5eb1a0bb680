/*
 * Turns links into screen launches. It handles three kinds of input: web URLs on the app's own
 * site, custom-scheme requests wrapped in a Scheme model, and direct calls that open a given
 * screen. Custom-scheme requests go through dispatchRequest, which picks a handler by the URI host
 * and passes the Uri to an area router such as routeLocalUri or routeProductUri. Web URLs go
 * through dispatchUrl, which tries a fixed chain of path-matching routes and stops at the first
 * one that returns true. Launches end in startActivity or startActivityForResult, and many add
 * FLAG_ACTIVITY_NEW_TASK when the Context is not an Activity. Some routes put a model object into
 * SharedDataStore before launch, and the end of the class is a run of thin aliases that forward to
 * these methods.
 */
package app.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.mb.library.utils.ClipboardUtils;
import com.mb.library.utils.DeviceUtils;
import com.mb.library.utils.IntentHelper;
import com.mb.library.utils.SharedDataStore;
import com.draleren.expressnews.album.PhotoWallActivityWrapper;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.comment.CommentBundle;
import com.draleren.expressnews.comment.CommentImagePreviewAct;
import com.draleren.expressnews.comment.CommentsActivity;
import com.draleren.expressnews.dataengine.user.model.UserContent;
import com.draleren.expressnews.data.datastore.CampaignDataStoreKt;
import com.draleren.expressnews.dealdetail.DealDetailActivity;
import com.draleren.expressnews.dealdetail.PreloadWebView;
import com.draleren.expressnews.home.CategoryDealListAct;
import com.draleren.expressnews.home.DealListAct;
import com.draleren.expressnews.home.PersonalBetaActivity;
import com.draleren.expressnews.home.StoreDealList;
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity.EvaluationReportIndexActivity;
import com.draleren.expressnews.kotlin.business.search.SearchOnlyUserActivity;
import com.draleren.expressnews.local.detail.LocalDetailActivity;
import com.draleren.expressnews.local.lawyer.LawyerEstateChannelActivity;
import com.draleren.expressnews.local.lawyer.LawyerIntroductionActivity;
import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.draleren.expressnews.local.main.category.LocalCategoryActivity;
import com.draleren.expressnews.local.main.home.LocalHomeActivity;
import com.draleren.expressnews.local.main.home.LocalTabsListActivity;
import com.draleren.expressnews.local.medical.MedicalChannelActivity;
import com.draleren.expressnews.local.medical.MedicalTextUtils;
import com.draleren.expressnews.local.payment.activity.ManageCardsActivity;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.draleren.expressnews.local.venue.recommendation.RecommendationDetailActivity;
import com.draleren.expressnews.local.venue.recommendation.RecommendationListActivity;
import com.draleren.expressnews.local.venue.recommendation.SelectRecommendationActivity;
import com.draleren.expressnews.local.venue.voucher.VoucherMainDetailActivity;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.pribenex.compose.post.PribeNexPostActivity;
import com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity;
import com.draleren.expressnews.pribenex.main.PribeNexCategoryActivity;
import com.draleren.expressnews.pribenex.main.PribeNexListActivity;
import com.draleren.expressnews.pribenex.main.PribeNexNearbyActivity;
import com.draleren.expressnews.pribenex.main.PribeNexNearbyV2Activity;
import com.draleren.expressnews.pribenex.main.PribeNexTabActivity;
import com.draleren.expressnews.pribenex.measure.MeasureCollectionDetailActivity;
import com.draleren.expressnews.pribenex.publictest.PublicTestDetailActivity;
import com.draleren.expressnews.pribenex.tagdetail.FansListActivity;
import com.draleren.expressnews.pribenex.tagdetail.TagsRecyclerViewActivity;
import com.draleren.expressnews.pribenex.topic.TopicListActivity;
import com.draleren.expressnews.overseas.OverseasPurchasingActivity;
import com.draleren.expressnews.push.MessageDetailListActivity;
import com.draleren.expressnews.push.PushUtils;
import com.draleren.expressnews.push.WapStoreAct;
import com.draleren.expressnews.push.prizeadd.PrizeActivity;
import com.draleren.expressnews.push.prizeadd.PrizeInfoActivity;
import com.draleren.expressnews.rank.RankHomeActivity;
import com.draleren.expressnews.shoppingguide.detail.GuideDetailActivity;
import com.draleren.expressnews.shoppingguide.disclosure.DisclosureMainActivity;
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;
import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;
import com.draleren.expressnews.shoppingguide.revision.activity.ShoppingGuideActivity;
import com.draleren.expressnews.singleproduct.BrandStoreCategoryListActivity;
import com.draleren.expressnews.singleproduct.PreferenceActivity;
import com.draleren.expressnews.singleproduct.PreferencesActivity;
import com.draleren.expressnews.singleproduct.SPCategoryListActivity;
import com.draleren.expressnews.singleproduct.SPCategorySelectResultActivity;
import com.draleren.expressnews.singleproduct.SPContentListActivity;
import com.draleren.expressnews.singleproduct.SPDetailActivity;
import com.draleren.expressnews.singleproduct.SPTagActivity;
import com.draleren.expressnews.singleproduct.SubjectAdDetailActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserFollowActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.user.collection.CollectionDetailActivity;
import com.draleren.expressnews.user.collection.EditFavoritesActivity;
import com.draleren.expressnews.user.collection.UserCollectionActivity;
import com.draleren.expressnews.user.invite.InviteGiftActivity;
import com.draleren.expressnews.user.invite.NewUserRewardActivity;
import com.draleren.expressnews.user.profile.UserProfileSearchActivity;
import com.draleren.expressnews.user.release.UserReleaseActivity;
import com.draleren.expressnews.web.UserActivityActivity;
import com.draleren.expressnews.web.WebViewActivity;
import com.renvatec.api.AbTestInfo;
import com.renvatec.model.category.CategoryItem2;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.deal.DealEntry;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.deal.StoreDeal;
import com.renvatec.model.local.City;
import com.renvatec.model.pribenex.GeoAddress;
import com.renvatec.model.pribenex.PribeNex;

import ads.AdIdProvider;
import analytics.EventLogger;
import config.ApiConfig;
import appcheck.AppInstallChecker;
import auth.AuthTokenHelper;
import geo.CityManager;
import commentmodel.Comment;
import com.renvatec.model.guide.PostDraft;
import config.FeatureFlags;
import extra.DealExtra;
import appinfo.AppVersionUtils;
import device.DeviceInfo;
import feed.Scheme;
import textutil.NumericUtils;
import recommend.RecommendationManager;
import app.search.SearchNavigator;
import app.deal.model.SubjectInfo;
import urls.UriUtils;
import user.UserInfo;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The class has only static methods and no fields, so routing keeps no state of its own. The
 * shared state it reads or writes is SharedDataStore, AppPrefs, UserSession and the feature flags.
 */
public class DeepLinkRouter {

    /**
     * Starts LocalDetailActivity with TYPE 1 and the id under dealid. Extras from bundles are
     * added afterwards, so a bundle key named TYPE or dealid replaces these values. A non-Activity
     * Context needs FLAG_ACTIVITY_NEW_TASK, because Android only lets an activity be started from
     * outside an Activity in a new task.
     */
    public static void openLorbeMexDetail(Context context , String id , Bundle bundles) {
        Intent intent = new Intent(context , LocalDetailActivity.class);
        intent.putExtra("TYPE" , 1);
        intent.putExtra("dealid" , id);
        if(bundles != null) {
            intent.putExtras(bundles);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * openPribeNexEditor builds on this Intent and adds the id, isedit and passthrough extras.
     */
    public static Intent newPribeNexPostIntent(Context context) {
        return new Intent(context, PribeNexPostActivity.class);
    }

    /**
     * Receives a bare path, not a full URL, so it does no host check of its own. dispatchUrl and
     * handleTypedDeepLink call it only after they have confirmed the host. It returns whether the
     * path matched, including the case where the matched path only leads to the guide home.
     */
    private static boolean routeGuidePath(Context context, String url, Object referObj) {
        Pattern pattern = Pattern.compile("((/cn)|(/en))?/guide(/[\\d]+)?");
        boolean isGuidePdt = pattern.matcher(url).matches();
        if (isGuidePdt) {
            // The text after the last slash is taken as the id: /cn/guide/88 gives 88. A bare
            // /guide gives guide, which is not all digits, so the guide home opens instead.
            String sid = url.substring(url.lastIndexOf("/") + 1);
            if (!TextUtils.isEmpty(sid) && NumericUtils.isDigits(sid)) {
                // If the caller already holds this item as a non-post PribeNex with the same id,
                // it is opened from that object. openPribeNexDetail then also caches the object
                // under guide_detail, instead of opening by id alone.
                if (referObj instanceof PribeNex) {
                    PribeNex pribeNex = (PribeNex) referObj;
                    if (!pribeNex.isPost() && sid.equals(pribeNex.getId())) {
                        DeepLinkRouter.openPribeNex(context, pribeNex, null);
                        return true;
                    }
                }
                DeepLinkRouter.openGuideDetail(context, sid);
            } else {
                DeepLinkRouter.openPribeNexHome(context);
            }
        }

        return isGuidePdt;
    }

    /**
     * The target screen comes from IntentHelper.newLocalEventIntent. This method only adds the
     * dealid extra and the task flag. routeLorbeMexUrl uses it for event paths, and routeLocalUri
     * uses it for /event.
     */
    public static void openDealWithId(Context context , String _id) {
        Intent intent = IntentHelper.newLocalEventIntent(context);
        intent.putExtra("dealid" , _id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The comment bundle is always attached. The current comment is attached only when given, so
     * the preview can be opened with no comment selected.
     */
    private static Intent buildCommentImagePreviewIntent(@NonNull Context context, @NonNull CommentBundle bundle, @Nullable Comment comment) {
        Intent intent =  new Intent(context, CommentImagePreviewAct.class);
        intent.putExtra("Comment.Bundle", bundle);
        if(comment != null) {
            intent.putExtra("Current.Comment", comment);
        }
        return intent;
    }

    /**
     * Matches only /tag/hashtag/<digits> on an app host, with an optional /post and an optional
     * /cn or /en prefix. /tag/hashtag/5 opens hashtag tag 5. In dispatchUrl, routePribeNexTagUrl
     * runs earlier and already takes /post/tag/hashtag/5 with the same result, so here it is
     * mostly the form without /post that arrives. Any parse failure is logged and reported as not
     * handled.
     */
    private static boolean routeHashtagUrl(Context context, String url) {
        boolean isHashtagUrl = false;

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if(isAppHost(host)) {
                String path = uri.getPath().trim();
                Pattern pattern = Pattern.compile("((/cn)|(/en))?(/post)?/tag/hashtag/[\\d]+");
                if(pattern.matcher(path).matches()) {
                    String id = path.substring(path.lastIndexOf("/") + 1);
                    DeepLinkRouter.openTagByTypeAndId(context, "hashtag", id);
                    isHashtagUrl = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isHashtagUrl;
    }

    /**
     * Forwards the four values as extras with no checks. dispatchRequest calls it for
     * collection/show only when store_id is present; resId, the collection id and the type may
     * still be null.
     */
    public static void openMeasureCollection(Context context, String storeId, String resId, String collectionId, String collectionType) {
        Intent intent = new Intent(context, MeasureCollectionDetailActivity.class);
        intent.putExtra("storeId", storeId);
        intent.putExtra("resId", resId);
        intent.putExtra("id", collectionId);
        intent.putExtra("collectionType", collectionType);
        context.startActivity(intent);
    }

    /**
     * type is added only when non-empty, so the comments screen receives no type extra rather than
     * an empty one. routeCommentUri adds the ids and flags on top of this Intent.
     */
    public static Intent buildCommentsIntent(@NonNull Context context , String type) {
        Intent intent = new Intent();
        intent.setClass(context , CommentsActivity.class);
        if (!TextUtils.isEmpty(type)) {
            intent.putExtra("type", type);
        }
        return intent;
    }

    /**
     * Handles two families of local-business paths on an app host. One family is pages under
     * localdeals or local-deals ending in .html; the other is any path containing /local-store/.
     * Returning false lets dispatchUrl try the next route, and true means a screen was started.
     * dispatchUrl runs this route before routeDealIdUrl, whose generic /<word>/<digits>.html
     * pattern would otherwise also claim /localdeals/123.html and open it as a deal.
     */
    private static boolean routeLorbeMexUrl(Context context, String url) {
        boolean isLorbeMex = false;

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if(isAppHost(host)) {
                String path = uri.getPath().trim();
                Pattern pattern = Pattern.compile("((/cn)|(/en))?/localdeals/[\\S]+(.html)");
                Pattern pattern1 = Pattern.compile("((/cn)|(/en))?/local-deals/[\\S]+(.html)");
                boolean pathMatch = pattern.matcher(path).matches() || pattern1.matcher(path).matches();
                if(!TextUtils.isEmpty(path) && pathMatch) {
                    // The id comes from the last segment with .html cut off. For
                    // /cn/local-deals/spa-day-456.html the segment is spa-day-456. That is not all
                    // digits, so the text after the last hyphen, 456, is tried next.
                    String[] arrStr = path.split("/");
                    String content = arrStr[arrStr.length - 1];
                    String[] end = content.split(".html");
                    content = end[0];
                    // The event test looks at the whole path. A path such as
                    // /localdeals/event-123.html goes to openDealWithId, and other matching paths
                    // go to openLorbeMexById.
                    boolean eventTag = path.contains("/localdeals/event") || path.contains("/local-deals/event");
                    boolean digit = NumericUtils.isDigits(content);
                    if(!digit) {
                        content = content.substring(content.lastIndexOf("-") + 1, content.length());
                        digit = NumericUtils.isDigits(content);
                    }

                    // A last segment with no digit-only tail, such as about.html, is declined so
                    // that later routes in the chain can still try the URL.
                    if(!digit) {
                        return false;
                    }

                    if(eventTag) {
                        openDealWithId(context, content);
                    } else {
                        openLorbeMexById(context, content);
                    }
                } else {
                    // A path outside the .html family must contain /local-store/, or the route
                    // declines at once.
                    if(!path.contains("/local-store/")) {
                        return false;
                    }

                    String id = "";
                    String voucherId = "";
                    String dishId = "";
                    String[] splitArr = path.split("/");

                    // One pass over the segments records the segment that follows each marker
                    // word; if a marker repeats, its last occurrence wins. For
                    // /local-store/77/voucher/9 this gives id 77, voucherId 9 and an empty dishId.
                    for(int i = 0; i < splitArr.length; ++i) {
                        if(TextUtils.equals("local-store", splitArr[i]) && i + 1 < splitArr.length) {
                            id = splitArr[i + 1];
                        }

                        if(TextUtils.equals("voucher", splitArr[i]) && i + 1 < splitArr.length) {
                            voucherId = splitArr[i + 1];
                        }

                        if(TextUtils.equals("recommends", splitArr[i]) && i + 1 < splitArr.length) {
                            dishId = splitArr[i + 1];
                        }
                    }

                    Intent intent;
                    if(path.contains("/voucher/")) {
                        String typeStr = uri.getQueryParameter("type");
                        // type defaults to 3 when the query value is missing or not an integer.
                        // Integer.parseInt(null) also throws NumberFormatException, so a missing
                        // value lands in the same empty catch.
                        int type = 3;

                        try {
                            type = Integer.parseInt(typeStr);
                        } catch (NumberFormatException e) {
                        }

                        if(TextUtils.isEmpty(id)) {
                            return false;
                        }

                        // With a voucher id the voucher detail opens. A /voucher/ path without a
                        // following id falls back to the business page for the store id.
                        if(!TextUtils.isEmpty(voucherId)) {
                            intent = new Intent(context, VoucherMainDetailActivity.class);
                            intent.putExtra("businessId", id);
                            intent.putExtra("mVoucherId", voucherId);
                            intent.putExtra("type", type);
                            context.startActivity(intent);
                        } else {
                            intent = new Intent(context, BusinessDetailActivity.class);
                            intent.putExtra("businessId", id);
                            context.startActivity(intent);
                        }
                    } else if(path.contains("/recommends/")) {
                        // A recommends path that names a particular dish is declined and left to
                        // later routes. The list form, /local-store/77/recommends/, leaves dishId
                        // empty because split drops the trailing empty segment, and it opens the
                        // business page.
                        if(TextUtils.isEmpty(id) || !TextUtils.isEmpty(dishId)) {
                            return false;
                        }

                        intent = new Intent(context, BusinessDetailActivity.class);
                        intent.putExtra("businessId", id);
                        context.startActivity(intent);
                    } else {
                        if(TextUtils.isEmpty(id)) {
                            return false;
                        }

                        intent = new Intent(context, BusinessDetailActivity.class);
                        intent.putExtra("businessId", id);
                        context.startActivity(intent);
                    }
                }

                // Reached only after one of the branches above has started a screen, because every
                // decline returns false before this point.
                isLorbeMex = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isLorbeMex;
    }

    public static void openMessageDetailList(Context context, String type, int eventId) {
        Intent intent = new Intent(context, MessageDetailListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("eventId", eventId);
        context.startActivity(intent);
    }

    /**
     * Shared starting point for the ranking screen. Callers add key.tab.index to pick the tab and
     * key.tab.category.id to pick a category.
     */
    private static Intent buildRankHomeIntent(Context context) {
        return new Intent(context, RankHomeActivity.class);
    }

    /**
     * Opens an order detail page in WapStoreAct for a path of /order or /order/, and ignores every
     * other path. The id query value becomes the last path segment, and every other named query
     * parameter is carried over to the page URL.
     */
    public static void openMallOrderUri(Context context, Uri uri) {
        if(uri == null) {
            return;
        }

        String path = uri.getPath();
        Pattern pattern = Pattern.compile("/order/?");
        if(!pattern.matcher(path).matches()) {
            return;
        }

        String orderId = uri.getQueryParameter("id");
        Set<String> paramsName = uri.getQueryParameterNames();
        // Example: order?id=5&from=push gives orderId 5 and paramsMap {from=push}. A missing id
        // leaves orderId null, and string concatenation then writes the text null into the path.
        HashMap<String, String> paramsMap = new HashMap<>();
        if(paramsName != null && paramsName.size() > 0) {
            for (String paramName : paramsName) {
                if(!TextUtils.isEmpty(paramName) && !"id".equals(paramName)) {
                    String value = uri.getQueryParameter(paramName);
                    paramsMap.put(paramName, value);
                }
            }
        }

        // A stored order-center URL is used first. The derived one is built only when AppPrefs
        // returns an empty value.
        String mallOrderUrl = AppPrefs.getOrderCenterUrl(context);
        if(TextUtils.isEmpty(mallOrderUrl)) {
            // Derive the mobile site host from the API host
            mallOrderUrl = ApiConfig.getApiHost() + "/mall-order";
            // replaceFirst changes only the first match, so a host label such as api2 or api2.apps
            // becomes m and the rest of the URL stays as it was.
            mallOrderUrl = mallOrderUrl.replaceFirst("api\\d(\\.apps)?", "m");
        }

        // The result has the shape <base>/detail/<orderId>. The other query parameters are
        // appended by UriUtils.appendParams only when there are any.
        String url = mallOrderUrl + "/detail/" + orderId;
        if(paramsMap.size() > 0) {
            url = UriUtils.appendParams(url, paramsMap);
        }

        Intent intent = new Intent(context, WapStoreAct.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Opens MainActivity on tab 2, child 0. These are the same index and childIndex extras that
     * routeSubscriptionUri uses for tab 3.
     */
    public static void openMainTab(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("index", 2);
        intent.putExtra("childIndex", 0);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns null when context is null. openShoppingGuide uses the result without a null check,
     * so that path needs a real context.
     */
    public static Intent buildShoppingGuideIntent(Context context, Bundle guideBundle) {
        if (context == null) {
            return null;
        }

        Intent intent = new Intent(context, ShoppingGuideActivity.class);
        if (guideBundle != null) {
            intent.putExtras(guideBundle);
        }

        return intent;
    }

    /**
     * Handles /post/<digits> on an app host: /en/post/314 opens post 314. If the caller holds a
     * PribeNex that is a post with the same id, it is opened from that object instead of by id
     * alone.
     */
    private static boolean routePribeNexPostUrl(Context context, String url, Object referObj) {
        boolean isPribeNexPostPath = false;

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if(isAppHost(host)) {
                String path = uri.getPath().trim();
                Pattern pattern = Pattern.compile("((/cn)|(/en))?/post/[\\d]+");
                boolean pathMatch = pattern.matcher(path).matches();
                if(!TextUtils.isEmpty(path) && pathMatch) {
                    String sid = path.substring(path.lastIndexOf("/") + 1);
                    if(NumericUtils.isDigits(sid)) {
                        if (referObj instanceof PribeNex) {
                            PribeNex pribeNex = (PribeNex) referObj;
                            if (pribeNex.isPost() && sid.equals(pribeNex.getId())) {
                                DeepLinkRouter.openPribeNex(context, pribeNex, null);
                                return true;
                            }
                        }
                        DeepLinkRouter.openPribeNexDetailById(context, sid);
                        isPribeNexPostPath = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isPribeNexPostPath;
    }

    /**
     * Goes through openNewPostWithDraft, so a new post starts at the photo wall rather than
     * directly at the composer screen.
     */
    public static void openNewPribeNexEditor(Context context) {
        openNewPostWithDraft(context, null, null, null);
    }

    public static void openUserCollections(Context context) {
        Intent intent = new Intent(context, UserCollectionActivity.class);
        context.startActivity(intent);
    }

    /**
     * Accepts two shapes under /post/tag. A single word names a tag, as in /post/tag/sneakers. A
     * word followed by digits is a type and an id, as in /post/tag/brand/12, which gives type
     * brand and id 12. The two patterns cannot both match, because \w does not cover the slash.
     */
    private static boolean routePribeNexTagUrl(Context context, String url) {
        boolean isPribenexTag = false;

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if(isAppHost(host)) {
                String path = uri.getPath().trim();
                Pattern pattern1 = Pattern.compile("((/cn)|(/en))?/post/tag/[\\w]+");
                Pattern pattern2 = Pattern.compile("((/cn)|(/en))?/post/tag/[\\w]+/[\\d]+");
                boolean isLabel = pattern1.matcher(path).matches();
                boolean isTag = pattern2.matcher(path).matches();
                if(!TextUtils.isEmpty(path) && isLabel) {
                    String bizName = path.substring(path.lastIndexOf("/") + 1);
                    DeepLinkRouter.openTagByName(context, bizName);
                    isPribenexTag = true;
                } else if(!TextUtils.isEmpty(path) && isTag) {
                    String[] strArr = path.split("/");
                    String id = strArr[strArr.length - 1];
                    String type = strArr[strArr.length - 2];
                    DeepLinkRouter.openTagByTypeAndId(context, type, id);
                    isPribenexTag = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isPribenexTag;
    }

    /**
     * startPhotoWall forwards this int to launchPhotoWall as the pick count, and the launch uses
     * request code -1.
     */
    public static void openPhotoWallPicker(Context context, int requestCode, Bundle passThroughData) {
        startPhotoWall(context, null, passThroughData, null, requestCode);
    }

    /**
     * Maps the charts path to a RankHomeActivity tab. /main and /deal go to tab 0, /product to 1,
     * /post to 2, /guide to 3 and /hotcomment to 4, each with an optional category from the id
     * query value. /trending sets only the dealTrending category and no tab index, and any other
     * path starts nothing.
     */
    public static void routeChartsUri(Context context, Uri uri) {
        if(uri == null) {
            return;
        }

        String categoryId = uri.getQueryParameter("id");
        Intent intent;
        if(Pattern.compile("/main/?").matcher(uri.getPath()).matches()) {
            intent = buildRankHomeIntent(context);
            intent.putExtra("key.tab.index", 0);
            if(!TextUtils.isEmpty(categoryId)) {
                intent.putExtra("key.tab.category.id", categoryId);
            }

            context.startActivity(intent);
        } else if(Pattern.compile("/deal/?").matcher(uri.getPath()).matches()) {
            intent = buildRankHomeIntent(context);
            intent.putExtra("key.tab.index", 0);
            if(!TextUtils.isEmpty(categoryId)) {
                intent.putExtra("key.tab.category.id", categoryId);
            }

            context.startActivity(intent);
        } else if(Pattern.compile("/trending/?").matcher(uri.getPath()).matches()) {
            intent = buildRankHomeIntent(context);
            intent.putExtra("key.tab.category.id", "dealTrending");
            context.startActivity(intent);
        } else if(Pattern.compile("/product/?").matcher(uri.getPath()).matches()) {
            intent = buildRankHomeIntent(context);
            intent.putExtra("key.tab.index", 1);
            if(!TextUtils.isEmpty(categoryId)) {
                intent.putExtra("key.tab.category.id", categoryId);
            }

            context.startActivity(intent);
        } else {
            boolean isUgcEnabled;
            if(Pattern.compile("/post/?").matcher(uri.getPath()).matches()) {
                intent = buildRankHomeIntent(context);
                // The post and guide tabs are selected only when the community or guide feature is
                // on. Otherwise the ranking screen still opens, but with no tab or category extra.
                isUgcEnabled = FeatureFlags.communityEnabled || FeatureFlags.guideEnabled;
                if(isUgcEnabled) {
                    intent.putExtra("key.tab.index", 2);
                    if(!TextUtils.isEmpty(categoryId)) {
                        intent.putExtra("key.tab.category.id", categoryId);
                    }
                }

                context.startActivity(intent);
            } else if(Pattern.compile("/guide/?").matcher(uri.getPath()).matches()) {
                intent = buildRankHomeIntent(context);
                isUgcEnabled = FeatureFlags.communityEnabled || FeatureFlags.guideEnabled;
                if(isUgcEnabled) {
                    intent.putExtra("key.tab.index", 3);
                    if(!TextUtils.isEmpty(categoryId)) {
                        intent.putExtra("key.tab.category.id", categoryId);
                    }
                }

                context.startActivity(intent);
            } else if(Pattern.compile("/hotcomment/?").matcher(uri.getPath()).matches()) {
                intent = buildRankHomeIntent(context);
                // The hot-comment tab is selected by the full-feature region check, not by the
                // community or guide flags used for the two branches above.
                isUgcEnabled = DeviceUtils.isFullFeatureRegion(context);
                if(isUgcEnabled) {
                    intent.putExtra("key.tab.index", 4);
                }

                context.startActivity(intent);
            }
        }

    }

    /**
     * Opens the post list in recommend mode for a recommend path under /post, with an optional /cn
     * or /en prefix.
     */
    private static boolean routeRecommendPostUrl(Context context, String url) {
        boolean isRecommendPdt = false;

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if(isAppHost(host)) {
                String path = uri.getPath().trim();
                Pattern pattern = Pattern.compile("((/cn)|(/en))?/post/recommend*");
                boolean pathMatch = pattern.matcher(path).matches();
                if(!TextUtils.isEmpty(path) && pathMatch) {
                    Intent intent = new Intent(context, PribeNexListActivity.class);
                    intent.putExtra("type", "recommend");
                    context.startActivity(intent);
                    isRecommendPdt = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isRecommendPdt;
    }

    /**
     * Same as openNewPribeNexEditor, except that the bundle reaches the photo wall nested under
     * key_passthrough_data.
     */
    public static void openNewPost(Context context, Bundle passthroughBundle) {
        openNewPostWithDraft(context, null, passthroughBundle, null);
    }

    /**
     * An empty path or /home opens the prize list. A numeric first segment opens that prize: /42
     * splits into an empty string and 42, so id 42 goes to PrizeInfoActivity. A bare / splits into
     * no parts and also opens the list.
     */
    public static void routeCouponUri(Context context, Uri uri) {
        if(null == uri) {
            return;
        }

        String path = uri.getPath();
        Pattern pattern = Pattern.compile("/home/?");
        if(pattern.matcher(path).matches()) {
            context.startActivity(new Intent(context, PrizeActivity.class));
        } else if(!TextUtils.isEmpty(path)) {
            try {
                String[] strArr = path.split("/");
                if(strArr.length > 1) {
                    // Only the first segment after the leading slash is read, so /42/extra still
                    // opens 42. A non-numeric segment such as /abc throws, the exception is
                    // logged, and nothing is started.
                    int id = Integer.parseInt(strArr[1]);
                    Intent intent = new Intent(context, PrizeInfoActivity.class);
                    intent.putExtra("id", id);
                    context.startActivity(intent);
                } else {
                    context.startActivity(new Intent(context, PrizeActivity.class));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            context.startActivity(new Intent(context, PrizeActivity.class));
        }

    }

    /**
     * Handles only /show and /list/show; other comment paths start nothing. resId is sent as
     * dealId for every type, and also as spId when the type is sp.
     */
    private static void routeCommentUri(Context context, Uri uri) {
        if (uri != null && uri.getPath() != null) {
            if (Pattern.compile("(/list)?/show/?").matcher(uri.getPath()).matches()) {
                String type = uri.getQueryParameter("type");
                Intent intent = buildCommentsIntent(context, type);
                String resId = uri.getQueryParameter("resId");
                if (resId != null) {
                    intent.putExtra("dealId", resId);
                    if ("sp".equals(type)) {
                        intent.putExtra("spId", resId);
                    }
                }

                String commentId = uri.getQueryParameter("id");
                if (commentId != null) {
                    intent.putExtra("commentId", commentId);
                }

                // isDetail is true exactly when a non-empty id query value is present. This lets
                // list requests and single-comment requests share one screen.
                intent.putExtra("isDetail", !TextUtils.isEmpty(commentId));

                // Boolean.parseBoolean returns false for null and for any text other than true in
                // any case, so a missing parameter means false.
                try {
                    intent.putExtra("selectComplain", Boolean.parseBoolean(uri.getQueryParameter("selectComplain"))); //投诉评论弹窗
                } catch (Exception e) {
                }
                if (!(context  instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(intent);
            }
        }
    }

    /**
     * New-post entry points end here. startPhotoWall packs the draft, the passthrough bundle and
     * the source key, and 9 is forwarded as the pick count.
     */
    public static void openNewPostWithDraft(Context context, PostDraft postDraft, Bundle passthroughBundle, String bcRequestSrc) {
        startPhotoWall(context, postDraft, passthroughBundle, bcRequestSrc, 9);
    }

    /**
     * Takes the id from the id query value for /show, or otherwise from the last segment of any
     * path that starts with a slash. /show?id=9 and /items/9 both give 9, and an empty result
     * starts nothing. referObj is passed on so that a DealEntry or StoreDeal with the same id gets
     * cached for the detail screen.
     */
    private static void routeDealUri(Context context, Uri uri, Bundle passThroughData, Object referObj) {
        if(uri == null) {
            return;
        }

        String id = null;
        Pattern pattern = Pattern.compile("/show/?");
        if(pattern.matcher(uri.getPath()).matches()) {
            id = uri.getQueryParameter("id");
        } else if(!TextUtils.isEmpty(uri.getPath()) && uri.getPath().startsWith("/")) {
            String path = uri.getPath();
            id = path.substring(path.lastIndexOf("/") + 1);
        }

        if(!TextUtils.isEmpty(id)) {
            openDealDetailPage(context, id, passThroughData, null, referObj);
        }
    }

    /**
     * Only /show or /show/ opens the hot-comment tab; any other path under this host starts
     * nothing.
     */
    private static void routeHotCommentsUri(Context context, Uri uri) {
        if (uri != null && uri.getPath() != null) {
            if (Pattern.compile("/show/?").matcher(uri.getPath()).matches()) {
                openHotCommentsTab(context);
            }
        }
    }

    /**
     * Packs the optional draft, passthrough bundle and source key into one bundle, and always tags
     * action_from as new_post. The int argument goes to launchPhotoWall as its pick count. Zero
     * width, height and ratio keep the crop extras off, and -1 is used as the request code.
     */
    private static void startPhotoWall(Context context, PostDraft postDraft, Bundle passthroughData, String bcRequestSrc, int requestCode) {
        Bundle bundle = new Bundle();
        if(postDraft != null) {
            bundle.putSerializable("flagtagintent", postDraft);
        }
        if(passthroughData != null) {
            bundle.putBundle("key_passthrough_data", passthroughData);
        }
        if(bcRequestSrc != null) {
            bundle.putString("bc.request.src.key", bcRequestSrc);
        }

        bundle.putString("action_from", "new_post");
        launchPhotoWall(context, requestCode, 0, 0, 0.0F, false, bundle, -1);
    }

    /**
     * /category needs an id query value to open DealListAct. /store needs one to open
     * StoreDealList under the storeid key. Other paths, or a missing id, start nothing.
     */
    public static void routeDealsUri(Context context, Uri uri) {
        if(uri == null) {
            return;
        }

        Intent intent;
        if(Pattern.compile("/category/?").matcher(uri.getPath()).matches()) {
            String id = uri.getQueryParameter("id");
            if(!TextUtils.isEmpty(id)) {
                intent = new Intent(context, DealListAct.class);
                intent.putExtra("id", id);
                context.startActivity(intent);
            }
        } else if(Pattern.compile("/store/?").matcher(uri.getPath()).matches()) {
            String storeId = uri.getQueryParameter("id");
            if(!TextUtils.isEmpty(storeId)) {
                intent = new Intent(context, StoreDealList.class);
                intent.putExtra("storeid", storeId);
                context.startActivity(intent);
            }
        }

    }

    /**
     * Web-URL entry with no bundle, title or referring object. It returns dispatchUrl's answer on
     * whether any route took the URL.
     */
    public static boolean handleUrl(Context context, String url) {
        return handleUrlWithSource(context, url, null, null);
    }

    public static void openPersonalBeta(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PersonalBetaActivity.class);
        context.startActivity(intent);
    }

    /**
     * Routes disclosure requests. A /main prefix opens the list, /user the user's own disclosures,
     * /show a detail by the id query value, and /post the editor. /user and /post need a login and
     * send guests to LoginActivity.
     */
    public static void routeBaoliaoUri(Context context, Uri uri, Bundle passThroughData) {
        if(uri == null) {
            return;
        }

        String path = uri.getPath();
        if(path.startsWith("/main")) {
            Intent intent = new Intent(context, DisclosureMainActivity.class);
            context.startActivity(intent);
        } else if(Pattern.compile("/user/?").matcher(path).matches()) {
            Intent intent;
            if(UserSession.isLoggedIn()) {
                intent = new Intent(context, UserReleaseActivity.class);
                intent.putExtra("current_page", "page_disclosure");
                context.startActivity(intent);
            } else {
                intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        } else if(Pattern.compile("/show/?").matcher(path).matches()) {
            String id = uri.getQueryParameter("id");
            openDisclosureDetail(context, id);
        } else if(Pattern.compile("/post/?").matcher(path).matches()) {
            if(UserSession.isLoggedIn()) {
                Intent intent = new Intent(context, EditDisclosureActivity.class);
                intent.putExtra("mActionFrom", "0");
                // The editor is started for result with request code 30000 through a cast to
                // Activity, so this path needs an Activity context.
                Activity activity = (Activity)context;
                activity.startActivityForResult(intent, 30000);
            } else {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
            }
        }

    }

    /**
     * dispatchUrl forwards the bundle only to routeDealIdUrl, so it reaches the deal detail screen
     * and no other route.
     */
    public static boolean handleUrlWithBundle(Context context, String url, Bundle passThroughData) {
        return handleUrlWithSource(context, url, passThroughData, null);
    }

    /**
     * Prefixes tel:, so number must be a bare number. ACTION_DIAL only fills in the dialer and
     * places no call.
     */
    public static void dialPhone(String number , Context context) {
        Uri uri = Uri.parse("tel:" + number);
        Intent intent = new Intent("android.intent.action.DIAL", uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns at once unless the device is in the full-feature or the evaluation region. Of the
     * possible paths, only those starting with /report_index open a screen.
     */
    private static void routeEvaluationRequest(Context context, Scheme dataModel, Bundle passData) {
        if (!DeviceUtils.isFullFeatureRegion(context) && !DeviceUtils.isEvaluationRegion(context)) {
            return;
        }

        if (dataModel == null) {
            return;
        }
        Uri uri;
        try {
            uri = Uri.parse(dataModel.scheme);
        } catch (Exception e) {
            e.printStackTrace();
            uri = null;
        }

        if(uri == null) {
            return;
        }

        String evaluationType = uri.getPath();
        uri.getQuery();

        if (evaluationType.startsWith("/report_index")) {
            Intent intent = new Intent(context, EvaluationReportIndexActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * typeStr reaches dispatchUrl as from, and routeDealIdUrl uses it as the deal detail title
     * under key.activity.title.
     */
    public static boolean handleUrlWithSource(Context context, String url, Bundle passthroughBundle, String typeStr) {
        return dispatchUrl(context, url, passthroughBundle, typeStr, null);
    }

    /**
     * Unlike dialPhone, the string is parsed as it is, so it must already be a dial URI such as
     * tel:123.
     */
    public static void dialNumber(String number , Context context) {
        Uri uri = Uri.parse(number);
        Intent intent = new Intent("android.intent.action.DIAL", uri);
        if (!(context  instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * dispatchRequest sends redeem and reward-center hosts here. The three checks are separate
     * ifs, but /show, /open and /home exclude each other, so at most one starts a screen. /show
     * passes an id, /open a url, and /home neither.
     */
    public static void routeWapStoreUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent;
        if (Pattern.compile("/show/?").matcher(uri.getPath()).matches()) {
            String id = uri.getQueryParameter("id");
            intent = new Intent(context, WapStoreAct.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        }
        if (Pattern.compile("/open/?").matcher(uri.getPath()).matches()) {
            String url = uri.getQueryParameter("url");
            intent = new Intent(context, WapStoreAct.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }
        if (Pattern.compile("/home/?").matcher(uri.getPath()).matches()) {
            openWapStoreHome(context);
        }
    }

    /**
     * Routes a web URL of the app's own site to a native page.
     *
     * @return true if one of the routes handled the URL
     */
    public static boolean dispatchUrl(Context context, String url, Bundle bundle, String from, Object referObj) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // Hosts that are not the app's own return false without trying any route, so callers
            // can fall back to a web view or the browser.
            if (isAppHost(host)) {
                // urlPath is used only by routeGuidePath; every other route parses the full url
                // again on its own.
                String urlPath = uri.getPath().trim();
                // Routes are tried in order; the first one that matches wins
                if (routeLorbeMexUrl(context, url)) return true;
                // routeDealIdUrl is the only route that gets the bundle and from. It is also one
                // of three routes, with routePribeNexPostUrl and routeGuidePath, that get
                // referObj.
                if (routeDealIdUrl(url, context, bundle, from, referObj)) return true;
                if (routeBaoliaoUrl(url, context)) return true;
                if (routeGuidePostUrl(url, context)) return true;
                if (routePribeNexPostUrl(context, url, referObj)) return true;
                if (routeGuidePath(context, urlPath, referObj)) return true;
                if (routeRecommendPostUrl(context, url)) return true;
                if (routePribeNexTagUrl(context, url)) return true;
                if (routeIntegralUrl(context, url)) return true;
                if (routeRewardCenterUrl(context, url)) return true;
                if (routeProductReviewsUrl(context, url)) return true;
                if (routeHashtagUrl(context, url)) return true;
                if (routeProductUrl(context, url)) return true;
                if (routeCreditCardsUrl(context, url)) return true;
                if (routeHaitaoUrl(context, url)) return true;
                if (routePopularDealsUrl(context, url)) return true;
                if (routeStoresUrl(context, url)) return true;
                if (routeHotCommentsPath(context, url)) return true;
                if (routeUserProfileUrl(context, url)) return true;
                if (routeMainTabUrl(context, url)) return true;
            }
        } catch (Exception e) {
            // Exceptions from parsing, or from any route that lets one escape, end up here and
            // make the result false.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Opens without an extra bundle. Which detail screen opens depends on pribeNex.isPost().
     */
    public static void openPribeNex(@NonNull Context context, @NonNull PribeNex pribeNex, @Nullable String type) {
        openPribeNexDetail(context, pribeNex, type, null);
    }

    /**
     * Routes guide requests by path. A /main prefix opens the shopping guide with every query
     * parameter copied as a string extra, and /show?id= or /<digits> opens a guide detail. The
     * exact path /post opens the article editor or login, and the /category forms go to
     * routeCategoryUri.
     */
    public static void routeGuideUri(Context context , Uri uri , Bundle bundle , Object referObj) {
        if (uri == null) {
            return ;
        }
        String path = uri.getPath();
        if (path.startsWith("/main")) {
            Bundle guideBundle = new Bundle();
            try {
                for (String keyName : uri.getQueryParameterNames()) {
                    if (!TextUtils.isEmpty(keyName)) {
                        guideBundle.putString(keyName, uri.getQueryParameter(keyName));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            openShoppingGuide(context, guideBundle);
        } else if (Pattern.compile("/show/?").matcher(path).matches()) {
            String guideId = uri.getQueryParameter("id");
            // A held non-post PribeNex with the same id is opened from the object, which refreshes
            // its cached copy. TextUtils.equals counts two nulls as equal, so a missing id still
            // matches an object with no id.
            if (referObj instanceof PribeNex) {
                PribeNex pribeNex = (PribeNex) referObj;
                if (!pribeNex.isPost() && TextUtils.equals(guideId, pribeNex.getId())) {
                    openPribeNexDetail(context, pribeNex, null, bundle);
                    return ;
                }
            }
            openGuideDetailById(context, guideId, bundle);
        } else if (TextUtils.equals(path, "/post")) {
            if (UserSession.isLoggedIn()){
                context.startActivity(new Intent(context, EditArticleActivity.class));
            } else {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        } else if (Pattern.compile("/[\\d]+").matcher(path).matches()) {
            // indexOf finds the leading slash, so /123 gives 123.
            String guideId = path.substring(path.indexOf("/") + 1);
            if (referObj instanceof PribeNex) {
                PribeNex pribeNex = (PribeNex) referObj;
                if (!pribeNex.isPost() && TextUtils.equals(guideId, pribeNex.getId())) {
                    openPribeNexDetail(context, pribeNex, null, bundle);
                    return ;
                }
            }
            openGuideDetailById(context, guideId, bundle);
        } else if (Pattern.compile("/category(/[\\d]+)?").matcher(path).matches()) {
            routeCategoryUri(context, uri);
        }
    }

    /**
     * from becomes the deal detail title when the URL resolves to a deal id.
     */
    public static boolean handleUrlFrom(Context context, String url, String from) {
        return handleUrlWithSource(context, url, null, from);
    }

    /**
     * A post opens PribeNexDetailsActivity with the id under pribenexId and the object stored
     * under pribenex_detail. Anything else opens GuideDetailActivity with guideid and the object
     * under guide_detail. type is passed only to the post screen. The extra bundle is added last,
     * so its keys override the ones set here.
     */
    public static void openPribeNexDetail(@NonNull Context context, @NonNull PribeNex pribeNex, @Nullable String type, @Nullable Bundle bundle) {
        Intent intent = new Intent();
        if (pribeNex.isPost()) {
            intent.setClass(context, PribeNexDetailsActivity.class);
            intent.putExtra("pribenexId", pribeNex.getId());
            if (type != null) {
                intent.putExtra("type", type);
            }
            SharedDataStore.getInstance().put("pribenex_detail", pribeNex);
        } else {
            intent.setClass(context, GuideDetailActivity.class);
            intent.putExtra("guideid", pribeNex.getId());
            SharedDataStore.getInstance().put("guide_detail", pribeNex);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * /me selects tab 4, and /main or /deal read a category query value. Any other path, or a null
     * path, means tab 0 with no category.
     */
    public static void routeHomeUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        String path = uri.getPath();
        int tabIndex = 0;
        String categoryId = null;
        if (path != null) {
            if (Pattern.compile("/me/?").matcher(path).matches()) {
                tabIndex = 4;
            } else if (Pattern.compile("/main/?").matcher(path).matches()
                    || Pattern.compile("/deal/?").matcher(path).matches()) {
                categoryId = uri.getQueryParameter("category");
            }
        }
        // This is an exact class-name comparison, so only MainActivity itself is updated in place
        // and a subclass is not. A category takes precedence over a tab switch. Any other context
        // starts MainActivity with index and an optional categoryId.
        if (context.getClass().getName().equals(MainActivity.class.getName())) {
            if (categoryId != null) {
                ((MainActivity) context).setCategoryId(categoryId);
            } else {
                ((MainActivity) context).switchTab(tabIndex);
            }
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("index", tabIndex);
            if (categoryId != null) {
                intent.putExtra("categoryId", categoryId);
            }
            context.startActivity(intent);
        }
    }

    /**
     * routeTagPath runs the full dispatchUrl chain first and tries the bare /tag forms only after
     * that.
     */
    public static boolean handleTagUrl(Context context, String url) {
        return routeTagPath(context, url, null);
    }

    /**
     * Builds a PribeNex that holds only the id and contentType. openPribeNexDetail chooses the
     * post or guide screen from that bare object and caches it under the matching key.
     */
    public static void openPribeNexById(@NonNull Context context, @NonNull String id, String contentType, @Nullable Bundle bundle) {
        PribeNex pribeNex = new PribeNex();
        pribeNex.setId(id);
        pribeNex.contentType = contentType;
        openPribeNexDetail(context, pribeNex, null, bundle);
    }

    /**
     * Routes local requests by path, testing the patterns from top to bottom; the first match
     * wins. The last branch reads a single-segment path as a city slug. Most branches need certain
     * query values and start nothing when those values are missing.
     */
    public static void routeLocalUri(Context context, Uri uri, Bundle passThroughData) {
        if (uri == null) {
            return;
        }
        if (Pattern.compile("/main/?").matcher(uri.getPath()).matches()) {
            context.startActivity(new Intent(context, LocalHomeActivity.class));
        } else if (Pattern.compile("/show/?").matcher(uri.getPath()).matches()) {
            openLorbeMexDetail(context, uri.getQueryParameter("id"), passThroughData);
        } else if (uri.getPath().startsWith("/feed")) {
            try {
                // The feed needs a city, taken from the saved choice or from GPS, with a non-empty
                // id; without one nothing opens.
                City city = AppPrefs.getUserCityOrSysGps(context);
                String path = uri.getPath();
                if (city != null && !TextUtils.isEmpty(city.getId())) {
                    String cityId = city.getId();
                    // The path is URL-decoded before it is split, and its last segment is the feed
                    // type: /feed/category gives category and /feed/new gives new. category and
                    // scene open LocalCategoryActivity with the id query value under categoryId or
                    // scenceId. Every other type goes to openLocalTabs.
                    String[] segments = URLDecoder.decode(path, "utf-8").split("/");
                    String feedType = segments[segments.length - 1];
                    if (!"category".equals(feedType) && !"scene".equals(feedType)) {
                        openLocalTabs(context, cityId, city.getUrl(), feedType);
                    } else {
                        Intent intent = new Intent(context, LocalCategoryActivity.class);
                        intent.putExtra("cityId", cityId);
                        intent.putExtra("mCityName", city.getUrl());
                        if ("category".equals(feedType)) {
                            intent.putExtra("isScenceList", false);
                            intent.putExtra("categoryId", uri.getQueryParameter("id"));
                        } else if ("scene".equals(feedType)) {
                            intent.putExtra("isScenceList", true);
                            intent.putExtra("scenceId", uri.getQueryParameter("id"));
                        }
                        if (passThroughData != null && passThroughData.size() > 0) {
                            intent.putExtras(passThroughData);
                        }
                        context.startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Pattern.compile("/business/show/?").matcher(uri.getPath()).matches()) {
            // visibility is forwarded only when present. The business id goes through as read, and
            // may be null.
            String visibility = uri.getQueryParameter("visibility");
            Intent intent = new Intent(context, BusinessDetailActivity.class);
            intent.putExtra("businessId", uri.getQueryParameter("id"));
            if (!TextUtils.isEmpty(visibility)) {
                intent.putExtra("visibility", visibility);
            }
            context.startActivity(intent);
        } else if (Pattern.compile("/event/?").matcher(uri.getPath()).matches()) {
            openDealWithId(context, uri.getQueryParameter("id"));
        } else if (Pattern.compile("/CityId/?").matcher(uri.getPath()).matches()) {
            context.startActivity(new Intent(context, LocalHomeActivity.class));
        } else if (Pattern.compile("/voucher/show/?").matcher(uri.getPath()).matches()) {
            Intent intent = new Intent(context, VoucherMainDetailActivity.class);
            intent.putExtra("businessId", uri.getQueryParameter("bid"));
            intent.putExtra("mVoucherId", uri.getQueryParameter("goodsId"));
            String typeStr = uri.getQueryParameter("type");
            // type defaults to 3 when it is missing or not an integer, the same default as the
            // voucher branch of routeLorbeMexUrl.
            int type = 3;
            if (!TextUtils.isEmpty(typeStr)) {
                try {
                    type = Integer.parseInt(typeStr);
                } catch (Exception e) {
                }
            }
            intent.putExtra("type", type);
            context.startActivity(intent);
        } else if (Pattern.compile("/voucher/my/?").matcher(uri.getPath()).matches()) {
            // The my-vouchers page needs a stored voucher-center URL; when there is none, nothing
            // opens.
            String myVoucherUrl = AppPrefs.getVoucherCenterUrl(context);
            if (TextUtils.isEmpty(myVoucherUrl)) {
                return;
            }
            Intent intent = new Intent(context, WapStoreAct.class);
            intent.putExtra("url", myVoucherUrl);
            context.startActivity(intent);
        } else if (Pattern.compile("/dish/main/?").matcher(uri.getPath()).matches()) {
            String businessId = uri.getQueryParameter("businessId");
            if (TextUtils.isEmpty(businessId)) {
                return;
            }
            RecommendationListActivity.startForTab(context, businessId);
        } else if (Pattern.compile("/dish/show/?").matcher(uri.getPath()).matches()) {
            String dishId = uri.getQueryParameter("id");
            if (TextUtils.isEmpty(dishId)) {
                return;
            }
            Intent intent = new Intent(context, RecommendationDetailActivity.class);
            intent.putExtra("id", dishId);
            context.startActivity(intent);
        } else if (Pattern.compile("/business/dish/add/?").matcher(uri.getPath()).matches()) {
            String businessId = uri.getQueryParameter("businessId");
            if (TextUtils.isEmpty(businessId)) {
                return;
            }
            // SelectRecommendationActivity receives the context cast to Activity, so this path
            // needs an Activity context.
            if (passThroughData != null) {
                SelectRecommendationActivity.startWithData((Activity) context, businessId, passThroughData);
            } else {
                SelectRecommendationActivity.start((Activity) context, businessId);
            }
        } else if (Pattern.compile("/dish/addImage/?").matcher(uri.getPath()).matches()) {
            // Both ids must parse, and -1 marks a failure. If either parse throws, businessId is
            // set to -1, so one check covers both. Example: businessId=12&dishId=x leaves dishId
            // at -1 and sets businessId to -1, so nothing opens.
            int dishId = -1;
            int businessId;
            try {
                String businessIdStr = uri.getQueryParameter("businessId");
                String dishIdStr = uri.getQueryParameter("dishId");
                if (TextUtils.isEmpty(businessIdStr) || TextUtils.isEmpty(dishIdStr)) {
                    return;
                }
                businessId = Integer.parseInt(businessIdStr);
                dishId = Integer.parseInt(dishIdStr);
            } catch (Exception e) {
                businessId = -1;
            }
            if (businessId == -1 || dishId == -1) {
                return;
            }
            // The dish target is set in RecommendationManager before the photo wall starts with
            // action dishEdit, pick count 10 and request code 8003.
            RecommendationManager.getInstance().setDishImageTarget(businessId, dishId);
            startPhotoWallWithAction(context, 10, "dishEdit", 8003);
        } else if (Pattern.compile("/channel/main?").matcher(uri.getPath()).matches()) {
            String type = uri.getQueryParameter("type");
            String cityId = uri.getQueryParameter("cityId");
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(cityId)) {
                return;
            }
            // Only types accepted by MedicalTextUtils.isBeautyChannel or isLegalOrRealEstate open
            // a channel screen; other types start nothing.
            if (MedicalTextUtils.isBeautyChannel(type)) {
                MedicalChannelActivity.start(context, cityId, type);
            } else if (MedicalTextUtils.isLegalOrRealEstate(type)) {
                LawyerEstateChannelActivity.start(context, cityId, type);
            }
        } else if (Pattern.compile("/channel/subcategory?").matcher(uri.getPath()).matches()) {
            String type = uri.getQueryParameter("type");
            String cityId = uri.getQueryParameter("cityId");
            String topCategoryId = uri.getQueryParameter("topCategoryId");
            if (TextUtils.isEmpty(type) || TextUtils.isEmpty(cityId) || TextUtils.isEmpty(topCategoryId)) {
                return;
            }
            // subCategoryId and tagId are optional and are passed through as read, possibly null.
            GeneralChannelActivity.startMedicalTags(context, type, cityId, topCategoryId,
                    uri.getQueryParameter("subCategoryId"), uri.getQueryParameter("tagId"));
        } else if (Pattern.compile("/business/member?").matcher(uri.getPath()).matches()) {
            String memberId = uri.getQueryParameter("id");
            if (TextUtils.isEmpty(memberId)) {
                return;
            }
            LawyerIntroductionActivity.start(context, memberId);
        } else {
            String path = uri.getPath();
            // A bare city slug, e.g. /some-city
            if (Pattern.compile("/[A-Za-z0-9]([\\w]+[-]?)*[A-Za-z0-9]").matcher(path).matches()) {
                // Only the leading slash is dropped, and the slug must equal a city's getUrl()
                // exactly.
                String citySlug = path.substring(1, path.length());
                ArrayList<City> cities = CityManager.getInstance(context).getCities();
                City matchedCity = null;
                if (cities != null && cities.size() > 0) {
                    // The loop does not stop at the first hit, so if two cities share a slug, the
                    // last one in the list wins.
                    for (int i = 0; i < cities.size(); i++) {
                        if (citySlug.equals(cities.get(i).getUrl())) {
                            matchedCity = cities.get(i);
                        }
                    }
                }
                // A known city opens its local home by id whatever its status. An unknown slug
                // opens the local home with no city extra.
                if (matchedCity != null) {
                    if ("opened".equals(matchedCity.getStatus())) {
                        openLocalHome(context, matchedCity.getId());
                    } else {
                        openLocalHome(context, matchedCity.getId());
                    }
                } else {
                    context.startActivity(new Intent(context, LocalHomeActivity.class));
                }
            }
        }
    }

    /**
     * Runs the whole dispatchUrl chain first and returns true if any route took the URL. Otherwise
     * a /tag path on an app host is decoded and split on slashes. /tag/sneakers gives three parts
     * and opens the tag by name, /tag/brand/12 gives four and opens type brand with id 12, and any
     * other count returns false.
     */
    public static boolean routeTagPath(Context context , String url , Bundle bundle) {
        if (DeepLinkRouter.handleUrlWithBundle(context, url, bundle)) {
            return true;
        }
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isAppHost(host)) {
                String path = uri.getPath().trim();
                if (path.startsWith("/tag") || path.startsWith("/cn/tag") || path.startsWith("/en/tag")) {
                    String[] segments = URLDecoder.decode(path, "utf-8").split("/");
                    String lastSegment = segments[segments.length - 1];
                    if (segments.length == 3) {
                        openTagByName(context, lastSegment);
                        return true;
                    }
                    if (segments.length == 4) {
                        openTagByTypeAndId(context, segments[2], lastSegment);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void openPublicTestDetail(Context context, int id) {
        Intent intent = new Intent(context, PublicTestDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * All three paths target MainActivity tab 3 with a child tab. /subscription is child 0 with an
     * optional subCondId, /activity is child 1, and /message is child 2. A MainActivity context
     * switches in place. Any other context starts MainActivity and, when push is supported, wraps
     * the nested scheme query value in a Scheme extra.
     */
    public static void routeSubscriptionUri(Context context, Uri uri) {
        Intent intent;
        if(uri == null) {
            return;
        }

        if(Pattern.compile("/subscription/?").matcher(uri.getPath()).matches()) {
            String subCondId = uri.getQueryParameter("subCondId");
            if(context.getClass().getName().equals(MainActivity.class.getName())) {
                ((MainActivity)context).switchTabWithChildAndSub(3, 0, subCondId);
            } else {
                intent = new Intent(context, MainActivity.class);
                if(!TextUtils.isEmpty(subCondId)) {
                    intent.putExtra("subCondId", subCondId);
                }

                intent.putExtra("index", 3);
                intent.putExtra("childIndex", 0);
                if(PushUtils.isPushSupported(context)) {
                    Scheme dataModel = new Scheme();
                    dataModel.scheme = uri.getQueryParameter("scheme");
                    intent.putExtra("scheme", dataModel);
                }

                context.startActivity(intent);
            }
        } else {
            Scheme model;
            if(Pattern.compile("/activity/?").matcher(uri.getPath()).matches()) {
                if(context.getClass().getName().equals(MainActivity.class.getName())) {
                    ((MainActivity)context).switchTabWithChild(3, 1);
                } else {
                    intent = new Intent(context, MainActivity.class);
                    intent.putExtra("index", 3);
                    intent.putExtra("childIndex", 1);
                    if(PushUtils.isPushSupported(context)) {
                        model = new Scheme();
                        model.scheme = uri.getQueryParameter("scheme");
                        intent.putExtra("scheme", model);
                    }

                    context.startActivity(intent);
                }
            } else if(Pattern.compile("/message/?").matcher(uri.getPath()).matches()) {
                if(context.getClass().getName().equals(MainActivity.class.getName())) {
                    ((MainActivity)context).switchTabWithChild(3, 2);
                } else {
                    intent = new Intent(context, MainActivity.class);
                    intent.putExtra("index", 3);
                    intent.putExtra("childIndex", 2);
                    if(PushUtils.isPushSupported(context)) {
                        model = new Scheme();
                        model.scheme = uri.getQueryParameter("scheme");
                        intent.putExtra("scheme", model);
                    }

                    context.startActivity(intent);
                }
            }
        }

    }

    /**
     * Picks one image with a 240 by 240 target, ratio 1 and the crop UI on. actionCode is the
     * request code used when the context is an Activity.
     */
    public static void openPhotoPicker(Context context, int actionCode) {
        startPhotoWallPicker(context, 1, 240, 240, 1.0F, true, actionCode);
    }

    /**
     * Opens the shopping guide with no source id, through openPribeNexWithSource.
     */
    public static void openPribeNexHome(Context context) {
        DeepLinkRouter.openPribeNexWithSource(context, null);
    }

    /**
     * Routes pribenex requests by path prefix. compose paths open the article or post editors,
     * other known paths open lists, tags or a post detail, and a path that matches nothing named
     * is read as a post id. Order matters: /compose/post/new and /compose/post/edit are tested
     * before the bare /compose prefix, which would also match them.
     */
    private static void routePribeNexRequest(Context context, Scheme dataModel, Bundle passData, Object referObj) {
        if(dataModel == null) {
            return;
        }

        Uri uri;
        try {
            uri = Uri.parse(dataModel.scheme);
        } catch (Exception e) {
            e.printStackTrace();
            uri = null;
        }

        if(uri == null) {
            return;
        }

        // id and params are read once and shared by all the branches below. query is used only to
        // require a query string for /post/show and /tag.
        String pribeNexPath = uri.getPath();
        String query = uri.getQuery();
        String id = uri.getQueryParameter("id");
        String paramsStr = uri.getQueryParameter("params");
        Bundle passThroughData = null;
        JSONObject jsonParams = null;
        // "params" carries a JSON object whose values are copied into the pass-through bundle
        if (!TextUtils.isEmpty(paramsStr)) {
            // A params value that is not valid JSON leaves jsonParams null. passThroughData is
            // then an empty but non-null Bundle, and it is still attached by the branches below.
            passThroughData = new Bundle();

            try {
                jsonParams = new JSONObject(paramsStr);
                // Each JSON value is stored under its key with the matching Bundle type. Empty
                // keys and values of none of the listed types are skipped. A value that fails to
                // store is logged, and the remaining keys are still copied. For params
                // {"a":"x","n":3} the bundle gets string a and int n.
                Iterator<String> keys = jsonParams.keys();

                while(keys.hasNext()) {
                    String k = keys.next();
                    if(TextUtils.isEmpty(k)) {
                        continue;
                    }
                    Object object = jsonParams.get(k);
                    try {
                        // The specific types come first because String and the boxed numbers are
                        // also Serializable; if tested later, they would all be stored as
                        // Serializable.
                        if (object instanceof Character) {
                            passThroughData.putChar(k, (Character)jsonParams.get(k));
                        } else if (object instanceof String) {
                            passThroughData.putString(k, (String)jsonParams.get(k));
                        } else if (object instanceof Long) {
                            passThroughData.putLong(k, (Long)jsonParams.get(k));
                        } else if (object instanceof Float) {
                            passThroughData.putFloat(k, (Float)jsonParams.get(k));
                        } else if (object instanceof Double) {
                            passThroughData.putDouble(k, (Double)jsonParams.get(k));
                        } else if (object instanceof Integer) {
                            passThroughData.putInt(k, (Integer)jsonParams.get(k));
                        } else if (object instanceof Boolean) {
                            passThroughData.putBoolean(k, (Boolean)jsonParams.get(k));
                        } else if (object instanceof Serializable) {
                            passThroughData.putSerializable(k, (Serializable)jsonParams.get(k));
                        } else if (object instanceof Parcelable) {
                            passThroughData.putParcelable(k, (Parcelable)jsonParams.get(k));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent intent;
        // A new article gets articleFrom 1 and isPreview false. publicTestId from params is
        // forwarded as a string when present, together with the bundle and the request source key.
        if(pribeNexPath.startsWith("/compose/article/new")) {
            intent = new Intent(context, EditArticleActivity.class);
            intent.putExtra("articleFrom", 1);
            intent.putExtra("isPreview", false);
            if (jsonParams != null && jsonParams.has("publicTestId")) {
                intent.putExtra("publicTestId", jsonParams.optString("publicTestId"));
            }
            if(passThroughData != null) {
                intent.putExtra("key_passthrough_data", passThroughData);
            }
            if (dataModel.bcReqSrcKey != null) {
                intent.putExtra("bc.request.src.key", dataModel.bcReqSrcKey);
            }
            context.startActivity(intent);
        } else if(pribeNexPath.startsWith("/compose/article/edit")) {
            intent = new Intent(context, EditArticleActivity.class);
            intent.putExtra("articleFrom", 1);
            intent.putExtra("isPreview", false);
            // Editing an article adds articleId when id is non-empty; everything else matches the
            // new-article branch.
            if (!TextUtils.isEmpty(id)) {
                intent.putExtra("articleId", id);
            }
            if (jsonParams != null && jsonParams.has("publicTestId")) {
                intent.putExtra("publicTestId", jsonParams.optString("publicTestId"));
            }
            if(passThroughData != null) {
                intent.putExtra("key_passthrough_data", passThroughData);
            }
            if (dataModel.bcReqSrcKey != null) {
                intent.putExtra("bc.request.src.key", dataModel.bcReqSrcKey);
            }
            context.startActivity(intent);
        } else {
            PostDraft postDraft;
            if(pribeNexPath.startsWith("/compose/post/new")) {
                postDraft = new PostDraft();
                // A fresh PostDraft with isfrist set to true goes to the photo wall together with
                // the bundle and the source key.
                postDraft.isfrist = true;
                DeepLinkRouter.openNewPostWithDraft(context, postDraft, passThroughData, dataModel.bcReqSrcKey);
            } else if(pribeNexPath.startsWith("/compose/post/edit")) {
                // Editing a post opens the composer with isedit true for the id query value and
                // the nested bundle.
                DeepLinkRouter.openPribeNexEditor(context, id, passThroughData);
            } else if(pribeNexPath.startsWith("/compose")) {
                postDraft = new PostDraft();
                postDraft.isfrist = true;
                // Of the compose branches, only this generic /compose prefix checks the login
                // state; guests are sent to LoginActivity.
                if (UserSession.isLoggedIn()) {
                    DeepLinkRouter.openNewPostWithDraft(context, postDraft, passThroughData, dataModel.bcReqSrcKey);
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            } else {
                if(pribeNexPath.startsWith("/main")) {
                    Pattern pattern = Pattern.compile("/main/nearby");
                    // Only the exact path /main/nearby opens the nearby screen. Any other /main
                    // path, including /main/nearby/, opens the main feed tab.
                    if(pattern.matcher(pribeNexPath).matches()) {
                        DeepLinkRouter.openPribeNexNearbyV2(context);
                    } else {
                        DeepLinkRouter.openMainFeed(context);
                    }
                } else if(Pattern.compile("/category/recommend").matcher(pribeNexPath).matches()) {
                    DeepLinkRouter.openHotRecommendCategory(context);
                } else if(Pattern.compile("/latestpost/?").matcher(pribeNexPath).matches()) {
                    intent = new Intent(context, PribeNexTabActivity.class);
                    intent.putExtra("type", "new");
                    context.startActivity(intent);
                } else if(Pattern.compile("/post/show/?").matcher(pribeNexPath).matches() && query != null) {
                    if (referObj instanceof PribeNex) {
                        PribeNex pribeNex = (PribeNex) referObj;
                        if (pribeNex.isPost() && TextUtils.equals(id, pribeNex.getId())) {
                            DeepLinkRouter.openPribeNex(context, pribeNex, null);
                            return;
                        }
                    }
                    DeepLinkRouter.openPribeNexDetailPage(context, id, passData);
                }  else if(Pattern.compile("/tag/?").matcher(pribeNexPath).matches() && query != null) {
                    // The tag text gets a second URL decode on top of the one getQueryParameter
                    // already performs. If that decode fails, the text is kept as read.
                    String name = uri.getQueryParameter("text");
                    if(!TextUtils.isEmpty(name)) {
                        try {
                            name = URLDecoder.decode(name, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                        }
                    }

                    String tagId = uri.getQueryParameter("id");
                    String type = uri.getQueryParameter("type");
                    // A type and id together open the tag by id. Otherwise the tag opens by name,
                    // and openTagDetail throws IllegalArgumentException when the name is empty as
                    // well; dispatchRequest's catch logs that exception.
                    if(!TextUtils.isEmpty(tagId) && !TextUtils.isEmpty(type)) {
                        DeepLinkRouter.openTagByTypeAndId(context, type, tagId);
                    } else {
                        DeepLinkRouter.openTagByName(context, name);
                    }
                } else if(Pattern.compile("/recommendedpost/?").matcher(pribeNexPath).matches()) {
                    intent = new Intent(context, PribeNexListActivity.class);
                    intent.putExtra("type", "recommend");
                    context.startActivity(intent);
                } else if(Pattern.compile("/topic/?").matcher(pribeNexPath).matches()) {
                    DeepLinkRouter.openMainFeed(context);
                } else if(Pattern.compile("/hottags/?").matcher(pribeNexPath).matches()) {
                    intent = new Intent(context, TagsRecyclerViewActivity.class);

                    try {
                        // Every named query parameter becomes a string extra on the hot-tags
                        // screen.
                        Set<String> paramNames = uri.getQueryParameterNames();
                        if(paramNames != null) {
                            for (String paramName : paramNames) {
                                if(!TextUtils.isEmpty(paramName)) {
                                    intent.putExtra(paramName, uri.getQueryParameter(paramName));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    context.startActivity(intent);
                } else if(Pattern.compile("/hotactivities/?").matcher(pribeNexPath).matches()) {
                    context.startActivity(new Intent(context, TopicListActivity.class));
                } else if(pribeNexPath.startsWith("/nearby/converge")) {
                    // The params JSON is reused as the address for the nearby screen;
                    // routeNearbyConverge parses it.
                    routeNearbyConverge(context, uri.getQueryParameter("contentType"), paramsStr);
                } else {
                    // Fallback: the path without its leading slash is taken as a post id, so
                    // /98765 opens post 98765. The shortcut for a held PribeNex applies here as
                    // well.
                    String postId = pribeNexPath.startsWith("/") ? pribeNexPath.substring(1) : pribeNexPath;
                    if (referObj instanceof PribeNex) {
                        PribeNex pribeNex = (PribeNex) referObj;
                        if (pribeNex.isPost() && TextUtils.equals(postId, pribeNex.getId())) {
                            DeepLinkRouter.openPribeNex(context, pribeNex, null);
                            return;
                        }
                    }
                    DeepLinkRouter.openPribeNexDetailPage(context, postId, passData);
                }
            }
        }

    }

    /**
     * Passes no extra bundle. Crop extras are set when width, height or ratio is positive.
     */
    public static void startPhotoWallPicker(Context context, int pickNum, int pickWidth, int pickHeight, float ratio, boolean enableZoom, int requestCode) {
        launchPhotoWall(context, pickNum, pickWidth, pickHeight, ratio, enableZoom, null, requestCode);
    }

    /**
     * guideBundle may be null, in which case the guide opens with no extras.
     */
    public static void openShoppingGuide(Context context, Bundle guideBundle) {
        Intent intent = buildShoppingGuideIntent(context, guideBundle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Chooses the search tab by path prefix. /product uses index 1, /pribenex 2 and /deal 0, each
     * with the keyword query value. /user opens the user-only search, with the keyword under key
     * when present. Other paths start nothing.
     */
    private static void routeSearchRequest(Context context, Scheme dataModel, Bundle passData) {

        if(dataModel == null) {
            return;
        }

        Uri uri;
        try {
            uri = Uri.parse(dataModel.scheme);
        } catch (Exception e) {
            e.printStackTrace();
            uri = null;
        }

        if(uri == null) {
            return;
        }

        String searchType = uri.getPath();
        String keyWord = uri.getQueryParameter("keyword");
        if (searchType.startsWith("/product")) {
            SearchNavigator.openSearchByKeyword(context, keyWord, "", 1);
        } else if (searchType.startsWith("/pribenex")) {
            SearchNavigator.openSearchByKeyword(context, keyWord, "", 2);
        } else if (searchType.startsWith("/deal")) {
            SearchNavigator.openSearchByKeyword(context, keyWord, "", 0);
        } else if (searchType.startsWith("/user")) {
            Intent intent = new Intent(context, SearchOnlyUserActivity.class);
            if (!TextUtils.isEmpty(keyWord)) {
                intent.putExtra("key", keyWord);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Crop extras are added only when a size or the ratio is positive. openPhotoPicker's 240, 240
     * and 1.0 turn on a square crop, while the zeros from startPhotoWall leave the crop extras
     * out. passThroughData is merged as top-level extras, not nested. An Activity starts the wall
     * for result under requestCode; any other Context starts it plainly, so no result comes back.
     */
    private static void launchPhotoWall(Context context, int pickNum, int pickWidth, int pickHeight, float ratio, boolean enableZoom, Bundle passThroughData, int requestCode) {
        Intent intent = new Intent(context, PhotoWallActivityWrapper.class);
        if(pickWidth > 0 || pickHeight > 0 || ratio > 0.0F) {
            intent.putExtra("extra_pic_width", pickWidth);
            intent.putExtra("extra_pic_height", pickHeight);
            intent.putExtra("extra_pic_ratio", ratio);
            intent.putExtra("extra_show_crop_ui", enableZoom);
        }

        intent.putExtra("pickNum", pickNum);
        if(passThroughData != null) {
            intent.putExtras(passThroughData);
        }

        if(context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * A non-empty source id is sent as source_id in the guide bundle. An empty one sends no bundle
     * at all.
     */
    public static void openPribeNexWithSource(Context context, String mSourceId) {
        Bundle bundle = null;
        if(!TextUtils.isEmpty(mSourceId)) {
            bundle = new Bundle();
            bundle.putString("source_id", mSourceId);
        }
        openShoppingGuide(context, bundle);
    }

    /**
     * Routes user requests by path. /show needs a query string and a non-empty id. /followers
     * opens the follower list as type 1, and /main shows profile tab 4. /articles, /baoliao and
     * the /publish forms open the user's releases on a chosen page. The /invited paths open only
     * when the invite feature is available.
     */
    private static void routeUserUri(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        if (uri.getPath() != null && Pattern.compile("/show/?").matcher(uri.getPath()).matches()
                && uri.getQuery() != null) {
            String userId = uri.getQueryParameter("id");
            if (!TextUtils.isEmpty(userId)) {
                Set<String> queryParameterNames = uri.getQueryParameterNames();
                Bundle bundle = new Bundle();
                for (String key : queryParameterNames) {
                    // Every query parameter is copied, including id, so the bundle carries id next
                    // to the userid extra that openUserProfileWithBundle sets.
                    bundle.putString(key, uri.getQueryParameter(key));
                }
                openUserProfileWithBundle(context, userId, bundle);
            }
        } else if (Pattern.compile("/followers/?").matcher(uri.getPath()).matches() && uri.getQuery() != null) {
            context.startActivity(new Intent(context, FansListActivity.class).putExtra("id", uri.getQueryParameter("id")).putExtra("type", 1));
        } else if (Pattern.compile("/main/?").matcher(uri.getPath()).matches()) {
            if (context.getClass().getName().equals(MainActivity.class.getName())) {
                ((MainActivity) context).switchTab(4);
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("index", 4);
                context.startActivity(intent);
            }
        } else if (Pattern.compile("/articles/?").matcher(uri.getPath()).matches()) {
            Intent intent = new Intent(context, UserReleaseActivity.class);
            intent.putExtra("current_page", "page_article");
            context.startActivity(intent);
        } else if (Pattern.compile("/baoliao/?").matcher(uri.getPath()).matches()) {
            // Of these release pages, only the disclosure list checks the login state; /articles
            // opens without a check.
            if (UserSession.isLoggedIn()) {
                Intent intent = new Intent(context, UserReleaseActivity.class);
                intent.putExtra("current_page", "page_disclosure");
                context.startActivity(intent);
            } else {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        } else if (uri.getPath().startsWith("/publish")) {
            // A /publish path that matches none of the four forms still opens UserReleaseActivity,
            // with no current_page extra.
            Intent intent = new Intent(context, UserReleaseActivity.class);
            if (Pattern.compile("/publish/pribenex/?").matcher(uri.getPath()).matches()) {
                intent.putExtra("current_page", "page_moon_show");
            } else if (Pattern.compile("/publish/article/?").matcher(uri.getPath()).matches()) {
                intent.putExtra("current_page", "page_article");
            } else if (Pattern.compile("/publish/disclosure/?").matcher(uri.getPath()).matches()) {
                intent.putExtra("current_page", "page_disclosure");
            } else if (Pattern.compile("/publish/mydish/?").matcher(uri.getPath()).matches()) {
                intent.putExtra("current_page", "page_recommended_dish");
            }
            context.startActivity(intent);
        } else if (uri.getPath().startsWith("/invited/index")) {
            if (DeviceUtils.isInviteAvailable(context)) {
                InviteGiftActivity.start(context);
            }
        } else if (uri.getPath().startsWith("/invited/task")) {
            if (DeviceUtils.isInviteAvailable(context)) {
                NewUserRewardActivity.launch(context);
            }
        }
    }

    /**
     * action_from is sent only when non-empty. No crop extras are set, and actionCode is the
     * request code.
     */
    public static void startPhotoWallWithAction(Context context, int pickNum, @Nullable String actionFrom, int actionCode) {
        Bundle bundle = null;
        if(!TextUtils.isEmpty(actionFrom)) {
            bundle = new Bundle();
            bundle.putString("action_from", actionFrom);
        }
        launchPhotoWall(context, pickNum, 0, 0, 0.0F, false, bundle, actionCode);
    }

    public static void openSingleProduct(Context context, String id) {
        openSingleProductDetail(context, id, null);
    }

    // Whether the host belongs to the app's own web site
    private static boolean isAppHost(String host) {
        // An empty or null host is rejected before ApiConfig is asked, so URIs without a host
        // never count as the app's site.
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        return ApiConfig.isSupportedHost(host);
    }

    /**
     * Mirrors launchPhotoWall, but starts for result from the Fragment so the result returns to
     * that Fragment. A fragment with no context starts nothing.
     */
    public static void startPhotoWallFromFragment(Fragment fragment, int pickNum, int pickWidth, int pickHeight, float ratio, boolean enableZoom, Bundle passThroughData, int requestCode) {
        if(fragment.getContext() == null) {
            return;
        }

        Intent intent = new Intent(fragment.getContext(), PhotoWallActivityWrapper.class);
        if(pickWidth > 0 || pickHeight > 0 || ratio > 0.0F) {
            intent.putExtra("extra_pic_width", pickWidth);
            intent.putExtra("extra_pic_height", pickHeight);
            intent.putExtra("extra_pic_ratio", ratio);
            intent.putExtra("extra_show_crop_ui", enableZoom);
        }

        intent.putExtra("pickNum", pickNum);
        if(passThroughData != null) {
            intent.putExtras(passThroughData);
        }

        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Bundle extras are added after spId, so a bundle that carries spId replaces the id.
     */
    public static void openSingleProductDetail(Context context, String spId, Bundle bundle) {
        Intent intent = new Intent(context, SPDetailActivity.class);
        intent.putExtra("spId", spId);
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * True when either of the two listed packages is installed. openShoppingUrl uses it to decide
     * whether one scheme's app URL can be opened directly.
     */
    private static boolean isRetailerAppInstalled(Context context) {
        return AppInstallChecker.isInstalled(context, "com.sephora") || AppInstallChecker.isInstalled(context, "com.arvato.sephora.app");
    }

    /**
     * Fragment counterpart of startPhotoWallWithAction, with no crop extras.
     */
    public static void openPhotoWallFromFragmentWithAction(Fragment fragment, int pickNum, @Nullable String actionFrom, int actionCode) {
        Bundle bundle = null;
        if(!TextUtils.isEmpty(actionFrom)) {
            bundle = new Bundle();
            bundle.putString("action_from", actionFrom);
        }
        startPhotoWallFromFragment(fragment, pickNum, 0, 0, 0.0F, false, bundle, actionCode);
    }

    /**
     * Ends in openDealWithParams, which opens the single-product detail screen with an empty
     * discount id and these tracking values under rip, rip_value and rip_position.
     */
    public static void openDealWithTrack(Context context, String id, String sourceUtm, String utm, String pageType) {
        openDealTracked(context, id, sourceUtm, utm, pageType, "");
    }

    /**
     * Needs a GeoAddress; with null, nothing opens. contentType is added only when non-empty.
     */
    public static void openPribeNexNearby(Context context, String contentType, GeoAddress geoAddress) {
        if(geoAddress != null) {
            Intent intent = PribeNexNearbyActivity.newIntent(context, geoAddress);
            if(!TextUtils.isEmpty(contentType)) {
                intent.putExtra("contentType", contentType);
            }

            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Opens the in-app store with no url or id extra.
     */
    private static void openWapStoreHome(Context context) {
        Intent intent = new Intent(context, WapStoreAct.class);
        context.startActivity(intent);
    }

    public static void openDealTracked(Context context, String id, String sourceUtm, String utm, String pageType, String aggInfo) {
        openDealWithRip(context, id, "", sourceUtm, utm, pageType, aggInfo);
    }

    /**
     * The params JSON is parsed with fastjson into a GeoAddress. Missing or unparsable JSON leaves
     * null, and openPribeNexNearby then starts nothing.
     */
    private static void routeNearbyConverge(Context context, String contentType, String urlParams) {
        GeoAddress geoAddress = null;
        if (urlParams != null) {
            try {
                geoAddress = JSON.parseObject(urlParams, GeoAddress.class);
            } catch (Exception e) {
                geoAddress = null;
            }
        }
        openPribeNexNearby(context, contentType, geoAddress);
    }

    /**
     * Opens the category result screen with only prePage set; every other filter extra is put as
     * null.
     */
    public static void openProductFilter(Context context, String sourceUtm) {
        openSpCategoryResult(context, null, null, null, null, sourceUtm, null, null, null, null);
    }

    public static void openDealWithRip(Context context, String id, String discountId, String sourceUtm, String utm, String pageType, String aggInfo) {
        openDealWithParams(context, id, discountId, sourceUtm, utm, pageType, aggInfo, null);
    }

    /**
     * Opens the ranking screen on tab 1. The spTrending category is chosen only when the flag is
     * on.
     */
    public static void openSpTrending(Context context) {
        Intent intent = buildRankHomeIntent(context);
        intent.putExtra("key.tab.index", 1);
        if (FeatureFlags.spTrendingEnabled) {
            intent.putExtra("key.tab.category.id", "spTrending");
        }
        context.startActivity(intent);
    }

    public static void openProductCategoryFilter(Context context, String categoryId, String sourceUtm) {
        openSpCategoryResult(context, categoryId, null, null, null, sourceUtm, null, null, null, null);
    }

    /**
     * Packs the tracking values into a bundle and opens the single-product detail. Null or empty
     * values are still put. abTestInfo is added as Serializable only when it is given.
     */
    public static void openDealWithParams(Context context, String id, String discountId, String sourceUtm, String utm, String pageType, String aggInfo, AbTestInfo abTestInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("discountId", discountId);
        bundle.putString("aggInfo", aggInfo);
        bundle.putString("rip", sourceUtm);
        bundle.putString("rip_value", utm);
        bundle.putString("rip_position", pageType);

        if(abTestInfo != null) {
            bundle.putSerializable("abtest", abTestInfo);
        }

        openSingleProductDetail(context, id, bundle);
    }

    /**
     * Uses the signed-in user's id and name from UserSession. Type 1 is the same list type that
     * routeUserUri uses for /followers.
     */
    public static void openMyFans(Context context) {
        Intent intent = new Intent(context, FansListActivity.class);
        intent.putExtra("id", UserSession.getUserId());
        intent.putExtra("type", 1);
        intent.putExtra("username", UserSession.getUserName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Every argument is put as an extra even when null. keyword goes under subject, typeFilter
     * under deal and priceFilter under price, matching the query names that the product routes
     * read.
     */
    public static void openSpCategoryResult(Context context, String categoryId, String categoryName, String brandId, String storeId, String sourceUtm, String sort, String typeFilter, String priceFilter, String keyword) {
        Intent intent = new Intent(context, SPCategorySelectResultActivity.class);
        intent.putExtra("id", categoryId);
        intent.putExtra("name", categoryName);
        intent.putExtra("brandId", brandId);
        intent.putExtra("storeId", storeId);
        intent.putExtra("prePage", sourceUtm);
        intent.putExtra("sort", sort);
        intent.putExtra("deal", typeFilter);
        intent.putExtra("price", priceFilter);
        intent.putExtra("subject", keyword);
        context.startActivity(intent);
    }

    /**
     * Logs the same push click twice: to EventLogger as a hot-push reading, with pushId as res_id
     * when present, and to GaTracker with the full URI string. dispatchRequest calls it for
     * message hosts before routing, so the click is logged even when no screen opens.
     */
    public static void trackPushClick(Context context, Uri uri) {
        String type = uri.getQueryParameter("type");
        String pushId = uri.getQueryParameter("pushId");
        String contentId = uri.getQueryParameter("contentId");
        String impressionResource = uri.getQueryParameter("impressionResource");

        EventLogger baseEventLogger = new EventLogger(context);
        Map<String , Object> param = new HashMap<>();

        if(!TextUtils.isEmpty(pushId)) {
            param.put("res_id" , pushId);
        }

        baseEventLogger.logHotPushReading(type, contentId, "push", impressionResource, param);

        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.platform = "dm";
        analyticsEvent.channel = "push";
        analyticsEvent.url = uri.toString();
        GaTracker.trackEventWithDimensions("dm-push-click", "click-dm-push-handler", null , analyticsEvent);
    }

    /**
     * subjectId is -1 when the product routes know only a name or slug.
     */
    public static void openSubjectAd(@NonNull Context context, int subjectId, String title) {
        Intent intent = new Intent(context, SubjectAdDetailActivity.class);
        intent.putExtra("single_product_subject_id", subjectId);
        intent.putExtra("single_product_subject_name", title);
        if (!(context  instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Maps new, activity and guide to view types 1, 2 and 3. Any other type adds no view type
     * extra.
     */
    private static void openLocalTabs(Context context, String cityId, String cityName, String type) {
        Intent intent = new Intent(context, LocalTabsListActivity.class);
        if ("new".equals(type)) {
            intent.putExtra("mConViewType", 1);
        } else if ("activity".equals(type)) {
            intent.putExtra("mConViewType", 2);
        } else if ("guide".equals(type)) {
            intent.putExtra("mConViewType", 3);
        }
        intent.putExtra("cityId", cityId);
        intent.putExtra("mCityName", cityName);
        context.startActivity(intent);
    }

    /**
     * cityId is passed as given; LocalHomeActivity receives it under cityId.
     */
    public static void openLocalHome(Context context, String cityId) {
        Intent intent = new Intent(context, LocalHomeActivity.class);
        intent.putExtra("cityId", cityId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Checks only the host, so any scheme with host dmbridge counts. A parse failure is logged and
     * gives false.
     */
    public static boolean isDmBridgeUrl(String str) {
        try {
            Uri uri = Uri.parse(str);
            return "dmbridge".equals(uri.getHost());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void openSubjectAdFromItem(@NonNull Context context, @NonNull SubjectInfo subjectInfo) {
        openSubjectAd(context, subjectInfo.getId(), subjectInfo.getTitle());
    }

    public static void openPribeNexDetailById(Context context , String _id) {
        openPribeNexDetailPage(context , _id , null);
    }

    /**
     * With no city, it falls back to the saved or GPS city and also saves that city as the user's
     * selection. If neither has an id, the screen opens with no city extra. sourceIdCityId is
     * always put, even when null.
     */
    public static void openLocalHomeWithCity(Context context, City city, String sourceIdCityId) {
        Intent intent = new Intent(context, LocalHomeActivity.class);
        if(city == null) {
            City localCity = AppPrefs.getUserCityOrSysGps(context);
            if(null != localCity && !TextUtils.isEmpty(localCity.getId())) {
                AppPrefs.setUserSelectedCity(context, localCity);
                intent.putExtra("city", localCity);
            }
        } else {
            intent.putExtra("city", city);
        }

        intent.putExtra("sourceIdCityId", sourceIdCityId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * page_type 2 with the id as collection_id; openUserCollectionByType uses page_type 3 with the
     * same key.
     */
    public static void openUserCollectionById(Context context , String id) {
        Intent intent = new Intent(context, UserCollectionActivity.class);
        intent.putExtra("page_type", 2);
        intent.putExtra("collection_id", id);
        context.startActivity(intent);
    }

    /**
     * Hands the URL to whatever app handles ACTION_VIEW. If starting fails, for example because no
     * app handles the scheme, the in-app web page opens with an empty title.
     */
    public static void openExternalUrl(String url, Context context) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            DeepLinkRouter.openFallbackUrl("", url, context);
        }
    }

    /**
     * An empty id starts nothing. Bundle extras are added after pribenexId, so a bundle that
     * carries that key overrides it.
     */
    public static void openPribeNexDetailPage(Context context , String _id , Bundle bundle) {
        if(!TextUtils.isEmpty(_id)) {
            Intent intent = new Intent(context , PribeNexDetailsActivity.class);
            intent.putExtra("pribenexId" , _id);
            if(bundle != null) {
                intent.putExtras(bundle);
            }
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Passes the id as sourceIdCityId with no city, so the saved or GPS city is used.
     */
    public static void openLocalHomeByIdSimple(Context context , String _id) {
        openLocalHomeWithCity(context, null, _id);
    }

    public static void openCollectionDetailById(Context context , String _id) {
        Intent intent = new Intent(context, CollectionDetailActivity.class);
        intent.putExtra("id", _id);
        context.startActivity(intent);
    }

    /**
     * Uses the topic intent when type is topic, and the tag detail intent otherwise. A type with
     * an id wins. Without both, a name is required, and an empty name throws
     * IllegalArgumentException. The name is added whenever present, so the by-id form can carry a
     * name too.
     */
    public static void openTagDetail(Context context , String name , String type , String tagId) {
        Intent intent = IntentHelper.newTagDetailIntent(context);
        if(TextUtils.equals(type, "topic")) {
            intent = IntentHelper.newTopicDetailIntent(context);
        }

        if(!TextUtils.isEmpty(type) && !TextUtils.isEmpty(tagId)) {
            intent.putExtra("type" , type);
            intent.putExtra("tagid" , tagId);
        } else {
            if(TextUtils.isEmpty(name)) {
                throw new IllegalArgumentException("forward2TagDetailPage get invalid param" + " name:" + name + ",type:" + type + ",id:" + tagId);
            }
        }

        if(!TextUtils.isEmpty(name)) {
            intent.putExtra("flagtagname" , name);
        }

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public static void openTagByName(Context context, String name) {
        openTagDetail(context, name, null, null);
    }

    /**
     * The same /tag fallback as routeTagPath, but it first tries the shorter handleTypedDeepLink
     * chain instead of dispatchUrl. Store, product, main-tab and similar routes are therefore not
     * tried here.
     */
    public static boolean handleTagRouteUrl(Context context, String url) {
        boolean isRouteTagUrl = DeepLinkRouter.handleTypedDeepLink(context, url);
        if(isRouteTagUrl) {
            return true;
        } else {
            try {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                if(isAppHost(host)) {
                    String path = uri.getPath();
                    if(path.startsWith("/tag") || path.startsWith("/cn/tag") || path.startsWith("/en/tag")) {
                        String[] segments = URLDecoder.decode(path, "utf-8").split("/");
                        String lastSegment = segments[segments.length - 1];
                        if(segments.length != 3) {
                            if(segments.length == 4) {
                                DeepLinkRouter.openTagByTypeAndId(context, segments[2], lastSegment);
                                return true;
                            }
                        } else {
                            DeepLinkRouter.openTagByName(context, lastSegment);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    public static void openEditFavorites(Context context , UserContent userContent) {
        Intent intent = new Intent(context, EditFavoritesActivity.class);
        intent.putExtra("detail" , userContent);
        context.startActivity(intent);
    }

    /**
     * Builds a category item of type HOT_RECOMMEND with a fixed display name and opens the
     * category screen on it.
     */
    public static void openHotRecommendCategory(Context context) {
        CategoryItem2 categoryItem2 = new CategoryItem2();
        categoryItem2.setType("HOT_RECOMMEND");
        categoryItem2.setName("推荐");
        PribeNexCategoryActivity.start(context, categoryItem2);
    }

    public static void openTagByTypeAndId(Context context , String type , String _id) {
        openTagDetail(context , null , type , _id);
    }

    /**
     * Runs a subset of dispatchUrl's chain in the same order, with no bundle, title or referring
     * object. Deal ids go through handleDeepLinkSimple. Returns true when a route took the URL.
     */
    public static boolean handleTypedDeepLink(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if(isAppHost(host)) {
                String path = uri.getPath().trim();
                if(routeLorbeMexUrl(context, url)) return true;
                if(handleDeepLinkSimple(url, context)) return true;
                if(routeBaoliaoUrl(url, context)) return true;
                if(routePribeNexPostUrl(context, url, null)) return true;
                if(routeGuidePath(context, path, null)) return true;
                if(routeRecommendPostUrl(context, url)) return true;
                if(routePribeNexTagUrl(context, url)) return true;
                if(routeIntegralUrl(context, url)) return true;
                if(routeProductReviewsUrl(context, url)) return true;
                if(routeHashtagUrl(context, url)) return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static void openCommentImagePreview(@NonNull Context context, @NonNull CommentBundle bundle, @Nullable Comment comment) {
        openCommentImagePreviewForResult(context, bundle, comment, -1);
    }

    /**
     * The same exact class-name check as routeHomeUri. A MainActivity context switches to tab 2 in
     * place, and other contexts start MainActivity with index 2.
     */
    public static void openMainFeed(Context context) {
        if (context.getClass().getName().equals(MainActivity.class.getName())) {
            ((MainActivity) context).switchTab(2);
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("index", 2);
            context.startActivity(intent);
        }
    }

    // Opens an "exec" URL in the browser after appending client and campaign parameters
    private static void openExecUrl(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return ;
        }
        final HashMap<String, String> param = new HashMap<>();
        final String targetUrl = url;
        Uri uri = Uri.parse(url);
        // Only an app host with exec in the path gets the client parameters; every other URL opens
        // in the browser unchanged.
        if (isAppHost(uri.getHost()) && uri.getPath() != null && uri.getPath().contains("exec")) {
            param.put("from", "android_app");
            param.put("version", AppVersionUtils.getVersionName(context));
            param.put("versionCode", String.valueOf(AppVersionUtils.getVersionCode(context)));
            // Uri.encode escapes the token before it goes into the parameter map.
            param.put("token", Uri.encode(AuthTokenHelper.getToken(context)));
            String userId = UserSession.isLoggedIn() ? UserSession.getUserId() : "";
            param.put("platform" , "android");
            param.put("userId" , userId);
            param.put("udid" , DeviceInfo.getUdid(context));
            param.put("editionId" , AppVersionUtils.getVersionName(context));
            param.put("adid" , AdIdProvider.getAdId(context));
            // getCampaignData is a Kotlin suspend function called from Java. It either returns its
            // value at once, or returns the suspension marker and later calls resumeWith. Exactly
            // one of those two paths runs, so the URL is opened once, with the campaign parameters
            // merged in.
            Object campaignData = CampaignDataStoreKt.getCampaignData(context, new Continuation<Map<String, ? extends String>>() {
                @Override
                @NonNull
                public CoroutineContext getContext() {
                    return EmptyCoroutineContext.INSTANCE;
                }

                @Override
                public void resumeWith(@NonNull Object dataResult) {
                    // Opening is posted to the main looper, so it does not depend on which thread
                    // calls resumeWith. A result that is not a Map, such as a failure, opens
                    // nothing.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(()-> {
                        if (dataResult instanceof Map) {
                            param.putAll((Map<String, String>) dataResult);
                            DeepLinkRouter.openExternalUrl(UriUtils.appendParams(targetUrl, param), context);
                        }
                    });
                }
            });

            // Immediate result: the campaign entries are put over the client parameters, so a
            // campaign key with the same name replaces the client value.
            if (campaignData instanceof Map) {
                param.putAll((Map<String, String>)campaignData);
                String newUrl = UriUtils.appendParams(url, param);
                DeepLinkRouter.openExternalUrl(newUrl, context);
            }
        } else {
            openExternalUrl(url, context);
        }
    }

    /**
     * A requestCode below 0, or a non-Activity context, means a plain start with no result;
     * openCommentImagePreview passes -1.
     */
    public static void openCommentImagePreviewForResult(@NonNull Context context, @NonNull CommentBundle bundle, @Nullable Comment comment, int requestCode) {
        Intent intent = buildCommentImagePreviewIntent(context, bundle, comment);
        boolean isActivity = context instanceof Activity;
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (requestCode > -1 && isActivity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void openPribeNexNearbyV2(Context context) {
        context.startActivity(new Intent(context, PribeNexNearbyV2Activity.class));
    }

    /**
     * Opens card management for credit-cards paths through ManageCardsActivity.start, which takes
     * the context cast to Activity. A non-Activity context throws inside the try, and the route
     * reports false.
     */
    private static boolean routeCreditCardsUrl(Context context, String url) {
        boolean isCreditCards = false;

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isAppHost(host)) {
                String path = uri.getPath().trim();
                Pattern pattern = Pattern.compile("((/cn)|(/en))?/credit-cards*");
                boolean pathMatch = pattern.matcher(path).matches();
                if (!TextUtils.isEmpty(path) && pathMatch) {
                    ManageCardsActivity.start((Activity) context, true);
                    isCreditCards = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isCreditCards;
    }

    /**
     * Passes no extra data and no title; openDealDetailFull does the work.
     */
    public static void openDealDetail(Context context, DealEntry deal, Bundle bundle) {
        openDealDetailFull(context, deal, bundle, null, null);
    }

    /**
     * The address goes under geoAddressInfo as given, including null.
     */
    public static void openPribeNexNearbyV2WithAddress(Context context, GeoAddress geoAddress) {
        Intent intent = new Intent(context, PribeNexNearbyV2Activity.class);
        intent.putExtra("geoAddressInfo", geoAddress);
        context.startActivity(intent);
    }

    /**
     * Either condition opens the overseas screen: a /haitao path, or an app host whose name starts
     * with haitao, whatever the path. The route has no try of its own, so inside dispatchUrl a
     * parse error is caught by the caller's try.
     */
    public static boolean routeHaitaoUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (isAppHost(host)) {
            String path = uri.getPath().trim();
            Pattern pattern = Pattern.compile("((/cn)|(/en))?/haitao*");
            boolean isHaitao = pattern.matcher(path).matches();
            boolean isHaitaoHost = host.startsWith("haitao");
            if (!TextUtils.isEmpty(path) && isHaitao || isHaitaoHost) {
                Intent intent = new Intent(context, OverseasPurchasingActivity.class);
                context.startActivity(intent);
                return true;
            }
        }

        return false;
    }

    /**
     * dealExtra goes in as the datastr extra; the bundle is handled as in openDealDetail.
     */
    public static void openDealDetailWithAbTest(Context context, DealEntry deal, Bundle bundle, DealExtra dealExtra) {
        openDealDetailFull(context, deal, bundle, dealExtra, null);
    }

    /**
     * Starts nothing unless a URL is given and the user is logged in. There is no login prompt
     * here, unlike in openUserActivityForResult.
     */
    public static void openUserActivity(Context context, String url, String activityType) {
        if (TextUtils.isEmpty(url)) {
            return ;
        }
        if(!UserSession.isLoggedIn()) {
            return ;
        }

        Intent intent = new Intent();
        intent.setClass(context, UserActivityActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", activityType);
        context.startActivity(intent);
    }

    /**
     * Matches /deal/hot-comments or /popular-hot-comments, with an optional language prefix and
     * trailing slash, and opens tab 4 of the ranking screen.
     */
    private static boolean routeHotCommentsPath(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if(isAppHost(host) && uri.getPath() != null) {
                String path = uri.getPath();
                Pattern pattern = Pattern.compile("((/cn)|(/en))?(/deal/hot-comments|/popular-hot-comments)/?");
                if(pattern.matcher(path).matches()) {
                    openHotCommentsTab(context);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * deal must be non-null. A caller's bundle is written into, not copied: store, dealId and,
     * when present, the related SKU ids under key_related_sku are added to it before the merge.
     * The deal is converted with StoreDeal.fromDeal and cached under deal_detail, and
     * PreloadWebView schedules a preload before the screen starts.
     */
    public static void openDealDetailFull(Context context, DealEntry deal, Bundle bundle, DealExtra dealExtra, String activityTitle) {
        Intent intent = new Intent(context , DealDetailActivity.class);
        if(bundle == null) {
            bundle = new Bundle();
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        bundle.putString("store" , deal.store);
        bundle.putString("dealId" , deal.dealId);
        if(deal.getSearchResultHitSpDiscountIds() != null && deal.getSearchResultHitSpDiscountIds().size() > 0) {
            bundle.putStringArrayList("key_related_sku" , deal.getSearchResultHitSpDiscountIds());
        }
        intent.putExtras(bundle);
        if(dealExtra != null) {
            intent.putExtra("datastr", dealExtra);
        }
        if(!TextUtils.isEmpty(activityTitle)) {
            intent.putExtra("key.activity.title", activityTitle);
        }
        SharedDataStore.getInstance().put("deal_detail", StoreDeal.fromDeal(deal));
        PreloadWebView.INSTANCE.schedulePreload();
        context.startActivity(intent);
    }

    /**
     * Logged-in users get the activity page through a plain start, so requestCode is not used for
     * them. Guests get LoginActivity for result under requestCode, which needs an Activity
     * context.
     */
    public static void openUserActivityForResult(Context context, String url, String activityType, int requestCode) {
        if (TextUtils.isEmpty(url)) {
            return ;
        }
        if(UserSession.isLoggedIn()) {
            Intent intent = new Intent();
            intent.setClass(context, UserActivityActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("type", activityType);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Any /exec/ path is declined before the main-tab patterns are tried. The site root and the
     * listed section paths open MainActivity. The community pattern selects index 2, and the
     * others select index 0.
     */
    private static boolean routeMainTabUrl(Context context, String url) {
        boolean isMainUrl = false;

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (!isAppHost(host)) {
                return isMainUrl;
            }

            String path = uri.getPath().trim();
            Pattern execPattern = Pattern.compile("((/cn)|(/en))?/exec/([\\S]+)?");
            if (execPattern.matcher(path).matches()) {
                return false;
            }

            Pattern pattern1 = Pattern.compile("((/cn)|(/en))?/");
            Pattern pattern2 = Pattern.compile("((/cn)|(/en))?/clothing-jewelry-bags*");
            Pattern pattern3 = Pattern.compile("((/cn)|(/en))?/hot-picks*");
            Pattern pattern4 = Pattern.compile("((/cn)|(/en))?/coupons*");
            Pattern pattern5 = Pattern.compile("((/cn)|(/en))?/post*");
            boolean isHome = pattern1.matcher(path).matches();
            boolean isStyle = pattern2.matcher(path).matches();
            boolean isDeals = pattern3.matcher(path).matches();
            boolean isCoupon = pattern4.matcher(path).matches();
            boolean isCommunity = pattern5.matcher(path).matches();
            if(!TextUtils.isEmpty(path) && (isHome || isStyle || isDeals || isCoupon || isCommunity)) {
                Intent intent = new Intent(context, MainActivity.class);
                if(isCommunity) {
                    intent.putExtra("index", 2);
                } else {
                    intent.putExtra("index", 0);
                }
                context.startActivity(intent);
                isMainUrl = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isMainUrl;
    }

    public static void openDealById(Context context, String id, Bundle bundle) {
        openDealDetailPage(context, id, bundle, null, null);
    }

    /**
     * Opens with no bundle; the user feature flag still gates the screen.
     */
    public static void openUserProfileById(Context context , String _id) {
        openUserProfileWithBundle(context , _id , null);
    }

    /**
     * Opens the ranking screen with no tab or category extra.
     */
    private static boolean routePopularDealsUrl(Context context, String url) {
        boolean isPopular = false;

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if(isAppHost(host)) {
                String urlPath = uri.getPath().trim();
                Pattern patternRank = Pattern.compile("((/cn)|(/en))?/popular-deals*");
                boolean pathMatch = patternRank.matcher(urlPath).matches();
                if(!TextUtils.isEmpty(urlPath) && pathMatch) {
                    context.startActivity(buildRankHomeIntent(context));
                    isPopular = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isPopular;
    }

    /**
     * dealObj is cached only when its dealId equals _id, so an object for a different deal is not
     * stored. A DealEntry is converted with StoreDeal.fromDeal, while a StoreDeal is stored as it
     * is. dealId is put after the bundle, so it overrides any dealId the bundle carries.
     */
    public static void openDealDetailPage(Context context , String _id , Bundle bundle , String activityTitle , Object dealObj) {
        Intent intent = new Intent(context , DealDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        if (dealObj instanceof DealEntry) {
            DealEntry deal = (DealEntry)dealObj;
            if (deal.dealId.equals(_id)) {
                SharedDataStore.getInstance().put("deal_detail", StoreDeal.fromDeal(deal));
            }
        } else if (dealObj instanceof StoreDeal && ((StoreDeal)dealObj).dealId.equals(_id)) {
            SharedDataStore.getInstance().put("deal_detail", dealObj);
        }

        intent.putExtra("dealId" , _id);
        if(!TextUtils.isEmpty(activityTitle)) {
            intent.putExtra("key.activity.title", activityTitle);
        }

        context.startActivity(intent);
    }

    /**
     * Does nothing when the user feature flag is off. Profiles share the tag detail screen and are
     * marked by type type_user and the userid extra. Bundle keys are added last and can override
     * both.
     */
    public static void openUserProfileWithBundle(Context context, String id, Bundle bundle) {
        if (!FeatureFlags.userEnabled) {
            return;
        }
        Intent intent = IntentHelper.newTagDetailIntent(context);
        intent.putExtra("type", "type_user");
        intent.putExtra("userid" , id);
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Also accepts an /h5 prefix. The full original URL, not only the path, is loaded in
     * WapStoreAct.
     */
    private static boolean routeProductReviewsUrl(Context context, String url) {
        boolean isProductReviews = false;

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if(isAppHost(host)) {
                String path = uri.getPath().trim();
                Pattern pattern = Pattern.compile("((/h5)|(/cn)|(/en))?/product-reviews(/\\d+)?");
                boolean pathMatch = pattern.matcher(path).matches();
                if(!TextUtils.isEmpty(path) && pathMatch) {
                    isProductReviews = true;
                    Intent intent = new Intent(context, WapStoreAct.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isProductReviews;
    }

    public static void openDealWithRipValue(Context context, String id, String sourceUtm, String utm, String pageType) {
        openDealWithRipAndTitle(context, id, sourceUtm, utm, pageType, null);
    }

    /**
     * Same screen and flag gate as openUserProfileWithBundle, keyed by user_name instead of
     * userid.
     */
    public static void openUserProfileByName(Context context, String userName, Bundle bundle) {
        if (!FeatureFlags.userEnabled) {
            return;
        }

        Intent intent = IntentHelper.newTagDetailIntent(context);
        intent.putExtra("type","type_user");
        intent.putExtra("user_name", userName);
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The goods page at /mob/integral/goods opens the in-app store home with no URL, rather than
     * loading the page at this URL.
     */
    private static boolean routeIntegralUrl(Context context, String url) {
        boolean isIntegral = false;

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if(isAppHost(host)) {
                String path = uri.getPath().trim();
                Pattern pattern = Pattern.compile("((/cn)|(/en))?/mob/integral/goods/?");
                if(pattern.matcher(path).matches()) {
                    openWapStoreHome(context);
                    isIntegral = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isIntegral;
    }

    /**
     * Unlike openDealWithRip, this opens DealDetailActivity directly with the tracking extras. The
     * title is added only when non-empty.
     */
    public static void openDealWithRipAndTitle(Context context, String id, String sourceUtm, String utm, String pageType, String pageTitle) {
        Intent intent = new Intent(context , DealDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("dealId" , id);
        intent.putExtra("rip" , sourceUtm);
        intent.putExtra("rip_value" , utm);
        intent.putExtra("rip_position" , pageType);
        if(!TextUtils.isEmpty(pageTitle)) {
            intent.putExtra("key.activity.title", pageTitle);
        }
        context.startActivity(intent);
    }

    public static void openUserFollowList(Context context) {
        context.startActivity(new Intent(context, UserFollowActivity.class));
    }

    /**
     * Matches /reward-center and /reward-center/goods/<digits> and loads the URL as it is in
     * WapStoreAct.
     */
    private static boolean routeRewardCenterUrl(Context context, String url) {
        boolean isRewardCenter = false;

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if(isAppHost(host)) {
                String path = uri.getPath().trim();
                Pattern pattern = Pattern.compile("((/cn)|(/en))?/reward-center(/goods/\\d+)?/?");
                if(pattern.matcher(path).matches()) {
                    isRewardCenter = true;
                    Intent intent = new Intent(context, WapStoreAct.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isRewardCenter;
    }

    /**
     * Disclosures reuse the deal detail screen, marked by type disclosure and TYPE 1.
     */
    public static void openDisclosureDetail(Context context, String id) {
        Intent intent = new Intent(context, DealDetailActivity.class);
        intent.putExtra("type" , "disclosure");
        intent.putExtra("TYPE" , 1);
        intent.putExtra("dealId" , id);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openUserProfileSearch(@NonNull Context context, Bundle params) {
        Intent intent = new Intent(context,UserProfileSearchActivity.class);
        intent.putExtras(params);
        context.startActivity(intent);
    }

    /**
     * Any /stores path, with or without a following part, loads the full URL in WapStoreAct.
     */
    private static boolean routeStoresUrl(Context context, String url) {
        boolean isStores = false;

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if(isAppHost(host)) {
                String path = uri.getPath();
                Pattern pattern = Pattern.compile("((/cn)|(/en))?/stores(/[\\S]+)?");
                boolean pathMatch = pattern.matcher(path).matches();
                if(!TextUtils.isEmpty(path) && pathMatch) {
                    Intent intent = new Intent(context, WapStoreAct.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                    isStores = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isStores;
    }

    public static void openUserCollectionByType(Context context , String type) {
        Intent intent = new Intent(context, UserCollectionActivity.class);
        intent.putExtra("page_type", 3);
        intent.putExtra("collection_id", type);
        context.startActivity(intent);
    }

    public static void openUserRelease(Context context) {
        context.startActivity(new Intent(context, UserReleaseActivity.class));
    }

    /**
     * Accepts two shapes. /u/<digits> or /user/<digits> open a profile by id, so /user/42 gives
     * 42. A last segment ending in -profile opens a profile by name, so /cn/somebody-profile gives
     * somebody.
     */
    private static boolean routeUserProfileUrl(Context context, String url) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if(isAppHost(host) && uri.getPath() != null) {
                String path = uri.getPath();
                Pattern pattern = Pattern.compile("((/cn)|(/en))?/(u|user)/\\d+");
                if(pattern.matcher(path).matches()) {
                    String[] array = path.split("/");
                    if(array.length > 1) {
                        String id = array[array.length - 1];
                        DeepLinkRouter.openUserProfileById(context, id);
                        return true;
                    }
                } else if(Pattern.compile("((/cn)|(/en))?/(.*?)-profile").matcher(path).matches()) {
                    int nameStart = path.lastIndexOf("/") + 1;
                    int nameEnd = path.lastIndexOf("-profile");
                    // nameStart <= nameEnd guards the substring. A path of only /-profile gives an
                    // empty name, and the route declines.
                    if(nameStart <= nameEnd) {
                        String name = path.substring(nameStart, nameEnd);
                        if(!TextUtils.isEmpty(name)) {
                            DeepLinkRouter.openUserProfileByName(context, name, null);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Opens the post composer in edit mode for id, with isedit true and the passthrough bundle
     * nested under key_passthrough_data.
     */
    public static void openPribeNexEditor(@NonNull Context context, @NonNull String id, Bundle passThroughData) {
        Intent intent = DeepLinkRouter.newPribeNexPostIntent(context);
        intent.putExtra("id", id);
        intent.putExtra("isedit", true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if(passThroughData != null) {
            intent.putExtra("key_passthrough_data", passThroughData);
        }
        context.startActivity(intent);
    }

    /**
     * Chooses only by the system-browser preference: with it on, the external browser opens; with
     * it off, the in-app page opens with the given title. Login state plays no part.
     */
    public static void openUrlWithLoginCheck(String title, String url, Context context) {
        if(AppPrefs.isUserSystemWeb(context)) {
            openExternalUrl(url, context);
        } else {
            openFallbackUrl(title, url, context);
        }
    }

    /**
     * Finds a deal id in two forms. With host deal, it takes /show?id=9 or the last segment of the
     * path. On an app host, it takes /<segment>/<digits>.html with an optional language prefix.
     * Returns null when neither form yields an id.
     */
    public static String extractDealId(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String _id = null;
        if ("deal".equals(host)) {
            Pattern pattern = Pattern.compile("/show/?");
            if (pattern.matcher(uri.getPath()).matches()) {
                _id = uri.getQueryParameter("id");
            } else if (!TextUtils.isEmpty(uri.getPath()) && uri.getPath().startsWith("/")) {
                String str = uri.getPath();
                _id = str.substring(str.lastIndexOf("/") + 1);
            }
        } else {
            if (isAppHost(host)) {
                String urlPath = uri.getPath();
                Pattern pattern = Pattern.compile("((/cn)|(/en))?/[\\S]+/[\\d]+(.html)");
                if (!TextUtils.isEmpty(urlPath) && pattern.matcher(urlPath).matches()) {
                    String[] segments = urlPath.split("/");
                    String idSegment = segments[segments.length - 1];
                    String[] split = idSegment.split(".html");
                    idSegment = split[0];
                    // The segment must parse as a positive int and print back unchanged. 123.html
                    // gives 123. 0123 parses to 123, fails the text check and gives null, as do 0
                    // and any number beyond the int range.
                    int dealIdInt = 0;
                    try {
                        dealIdInt = Integer.parseInt(idSegment);
                    } catch (Exception ignored) { }
                    if (dealIdInt > 0 && String.valueOf(dealIdInt).equals(idSegment)) {
                        _id = idSegment;
                    }
                }
            }
        }

        return _id;
    }

    /**
     * Always returns true once startActivity returns; a failure to start throws to the caller.
     */
    public static boolean openMailto(String url, Context context) {
        Uri uri = Uri.parse(url);
        Intent helpIntent = new Intent(Intent.ACTION_SENDTO, uri);
        if (!(context instanceof Activity)) {
            helpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(helpIntent);
        return true;
    }

    /**
     * Wraps the string in a Scheme with no pass data and routes it through dispatchRequest.
     */
    public static void openScheme(Context context, String data) {
        routeSchemeRequest(context, data, null);
    }

    /**
     * Exact /guide/post opens the article editor, and /moonshow/post the new-post flow, each only
     * for a logged-in user; guests get LoginActivity. In every case the route reports true.
     */
    private static boolean routeGuidePostUrl(String url, Context context) {
        boolean isGuideUrl = false;

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if(isAppHost(host)) {
                String path = uri.getPath().trim();
                Pattern pattern1 = Pattern.compile("((/cn)|(/en))?/guide/post");
                Pattern pattern2 = Pattern.compile("((/cn)|(/en))?/moonshow/post");
                boolean isGuide = pattern1.matcher(path).matches();
                boolean isPribeNex = pattern2.matcher(path).matches();
                if(!TextUtils.isEmpty(path) && (isGuide || isPribeNex)) {
                    if(isGuide) {
                        if(UserSession.isLoggedIn()){
                            context.startActivity(new Intent(context, EditArticleActivity.class));
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                        isGuideUrl = true;
                    } else {
                        if(UserSession.isLoggedIn()) {
                            DeepLinkRouter.openNewPribeNexEditor(context);
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                        isGuideUrl = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isGuideUrl;
    }

    /**
     * Reads the scheme of url to choose where to go. One scheme goes to openCouponUrl with coupon,
     * title and buyUrl from params. Two others open appUrl externally, and two more do so only
     * when the matching app is installed. Anything else, including an empty url or an uninstalled
     * app, also goes to openCouponUrl. params must be non-null, because containsKey is called on
     * it.
     */
    public static void openShoppingUrl(Context context, String url, String appUrl, HashMap<String, String> params) {
        String scheme = null;
        if(!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            scheme = uri.getScheme();
        }

        String coupon;
        String title;
        String buyUrl;
        if("tbopen".equals(scheme)) {
            coupon = null;
            if(params.containsKey("coupon")) {
                coupon = params.get("coupon");
            }

            title = null;
            if(params.containsKey("title")) {
                title = params.get("title");
            }

            buyUrl = null;
            if(params.containsKey("buyUrl")) {
                buyUrl = params.get("buyUrl");
            }

            // buyUrl from params, not url or appUrl, is the page opened here. A key missing from
            // params leaves that value null.
            openCouponUrl(coupon, title, buyUrl, context);
        } else if("kaola".equals(scheme)) {
            openExternalUrl(appUrl, context);
        } else if("openApp.jdMobile".equals(scheme)) {
            openExternalUrl(appUrl, context);
        } else if("sephoraapp".equals(scheme) && isRetailerAppInstalled(context)) {
            openExternalUrl(appUrl, context);
        } else if("com.amazon.mobile.shopping".equals(scheme) && AppInstallChecker.isInstalled(context, "com.amazon.mShop.android.shopping")) {
            openExternalUrl(appUrl, context);
        } else {
            coupon = null;
            if(params.containsKey("coupon")) {
                coupon = params.get("coupon");
            }

            title = null;
            if(params.containsKey("title")) {
                title = params.get("title");
            }

            buyUrl = null;
            if(params.containsKey("buyUrl")) {
                buyUrl = params.get("buyUrl");
            }

            openCouponUrl(coupon, title, buyUrl, context);
        }

    }

    /**
     * Wraps the string in a Scheme model and routes it with passData.
     */
    public static void routeSchemeRequest(Context context, String scheme, Bundle passData) {
        Scheme model = new Scheme();
        model.scheme = scheme;
        routeRequestWithBundle(context, model, passData);
    }

    /**
     * Accepts one of four app schemes with host haitao; any other URL returns false and starts
     * nothing.
     */
    public static boolean routeHaitaoScheme(Context context, String url) {
        if(TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        if(("belvonor".equals(uri.getScheme()) || TextUtils.equals(uri.getScheme(), "dealmooneu") || TextUtils.equals(uri.getScheme(), "dealmoonde") || TextUtils.equals(uri.getScheme(), "dealmoonfr")) && "haitao".equals(uri.getHost())) {
            Intent intent = new Intent(context, OverseasPurchasingActivity.class);
            context.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    public static void openGuideDetail(Context context , String id) {
        openGuideDetailById(context , id , null);
    }

    public static void routeRequest(Context context, Scheme dataModel) {
        routeRequestWithBundle(context, dataModel, null);
    }

    /**
     * Accepts only two of the app's schemes with host product; anything else returns false. The
     * nested negative checks form a ladder read from top to bottom. /show opens a product, and the
     * /event forms open a subject ad. /cate, /trending, /aggregate, /hashtagtopic, /you-like,
     * /seen, /category and /preference each open their own list, and /home selects main tab 1.
     * Anything else opens the product filter, and /all reads its filters from the query.
     */
    public static boolean routeProductUri(Context context, Uri uri, Bundle passThroughData) {
        if(uri == null) {
            return false;
        }

        if(!TextUtils.equals(uri.getScheme(), "dealmoonuk") && !"belvonor".equals(uri.getScheme())) {
            return false;
        }

        String productPath;
        if("product".equals(uri.getHost())) {
            productPath = uri.getPath().trim();
            Pattern pattern = Pattern.compile("/show/?");
            String cId;
            // A path equal to /show, or starting with /show/, skips the whole ladder and goes to
            // the product branch at the bottom.
            if(!pattern.matcher(productPath).matches() && !productPath.startsWith("/show/")) {
                if(Pattern.compile("/event/show/?").matcher(productPath).matches()) {
                    String eventIdStr = uri.getQueryParameter("id");
                    cId = uri.getQueryParameter("name");
                    // eventId stays 0 when the id query value is missing.
                    int eventId = 0;
                    if(!TextUtils.isEmpty(eventIdStr)) {
                        eventId = Integer.valueOf(uri.getQueryParameter("id"));
                    }
                    openSubjectAd(context, eventId, cId);
                    return true;
                }

                // For /event/<slug>, the slug opens the subject ad with id -1. /event/list or
                // /event/ opens main tab 1 instead.
                String lastId = null;
                if(productPath.startsWith("/event")) {
                    try {
                        lastId = productPath.substring(productPath.lastIndexOf("/") + 1);
                    } catch (Exception e) {
                    }

                    if(!TextUtils.isEmpty(lastId) && !TextUtils.equals(lastId, "list")) {
                        openSubjectAd(context, -1, lastId);
                    } else {
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.putExtra("index", 1);
                        context.startActivity(intent);
                    }

                    return true;
                }

                if(!Pattern.compile("/cate/?").matcher(productPath).matches() && !productPath.startsWith("/cate/")) {
                    if(!Pattern.compile("/trending/?").matcher(productPath).matches() && !productPath.startsWith("/trending")) {
                        String aggId;
                        Intent intent;
                        if(!Pattern.compile("/aggregate/?").matcher(productPath).matches() && !productPath.startsWith("/aggregate")) {
                            if(!Pattern.compile("/hashtagtopic/?").matcher(productPath).matches() && !productPath.startsWith("/hashtagtopic")) {
                                if(!Pattern.compile("/you-like/?").matcher(productPath).matches() && !productPath.startsWith("/you-like")) {
                                    if(!Pattern.compile("/seen?").matcher(productPath).matches() && !productPath.startsWith("/seen")) {
                                        if(!Pattern.compile("/category?").matcher(productPath).matches() && !productPath.startsWith("/category")) {
                                            if(!Pattern.compile("/preference?").matcher(productPath).matches() && !productPath.startsWith("/preference")) {
                                                if(Pattern.compile("/home?").matcher(productPath).matches()) {
                                                    if (context.getClass().getName().equals(MainActivity.class.getName())) {
                                                        ((MainActivity)context).switchTab(1);
                                                    } else {
                                                        intent = new Intent(context, MainActivity.class);
                                                        intent.putExtra("index", 1);
                                                        context.startActivity(intent);
                                                    }
                                                    return true;
                                                } else if(!Pattern.compile("/all?").matcher(productPath).matches() && !productPath.startsWith("/all")) {
                                                    // lastId is still null on this branch, so sourceUtm
                                                    // comes only from a rip entry in passThroughData.
                                                    String sourceUtm = lastId;
                                                    if(passThroughData != null && passThroughData.containsKey("rip")) {
                                                        sourceUtm = passThroughData.getString("rip");
                                                    }

                                                    openProductFilter(context, sourceUtm);
                                                    return true;
                                                } else {
                                                    cId = uri.getQueryParameter("category");
                                                    aggId = uri.getQueryParameter("brand");
                                                    String sId = uri.getQueryParameter("store");
                                                    String sourceUtm = uri.getQueryParameter("rip");
                                                    String sort = uri.getQueryParameter("sort");
                                                    String typeFilter = uri.getQueryParameter("deal");
                                                    String priceFilter = uri.getQueryParameter("price");
                                                    String keyword = uri.getQueryParameter("subject");
                                                    if (passThroughData != null && passThroughData.containsKey("rip")) {
                                                        sourceUtm = passThroughData.getString("rip");
                                                    }

                                                    openSpCategoryResult(context, cId, null, aggId, sId, sourceUtm, sort, typeFilter, priceFilter, keyword);
                                                    return true;
                                                }
                                            } else {
                                                // The preference screen class depends on the
                                                // full-feature region check.
                                                if (DeviceUtils.isFullFeatureRegion(context)) {
                                                    intent = new Intent(context, PreferenceActivity.class);
                                                } else {
                                                    intent = new Intent(context, PreferencesActivity.class);
                                                }

                                                context.startActivity(intent);
                                            }
                                        } else {
                                            intent = new Intent(context, SPCategoryListActivity.class);
                                            if (passThroughData != null) {
                                                intent.putExtras(passThroughData);
                                            }
                                            context.startActivity(intent);
                                        }
                                    } else {
                                        intent = new Intent(context, SPTagActivity.class);
                                        intent.putExtra("mCategoryId", "Seen");
                                        intent.putExtra("name", "我看过的");
                                        if (passThroughData != null) {
                                            intent.putExtras(passThroughData);
                                        }
                                        context.startActivity(intent);
                                    }
                                } else {
                                    aggId = uri.getQueryParameter("ids");
                                    intent = new Intent(context, SPTagActivity.class);
                                    intent.putExtra("mCategoryId", "GuessLike");
                                    intent.putExtra("name", "您可能喜欢的商品");
                                    intent.putExtra("ids", aggId);
                                    context.startActivity(intent);
                                    return true;
                                }
                            } else {
                                aggId = uri.getQueryParameter("type");
                                intent = new Intent(context, BrandStoreCategoryListActivity.class);
                                intent.putExtra("type", aggId);
                                context.startActivity(intent);
                                return true;
                            }
                        } else {
                            aggId = productPath.substring(productPath.lastIndexOf("/") + 1);
                            intent = new Intent(context, SPContentListActivity.class);
                            intent.putExtra("aggId", aggId);
                            context.startActivity(intent);
                            return true;
                        }
                    } else {
                        openSpTrending(context);
                        return true;
                    }
                } else {
                    // ids come from the query. The title is a fixed label unless passThroughData
                    // supplies title. When the context is exactly DealDetailActivity, the category
                    // becomes Recommend with its own label; otherwise it is Good.
                    String ids = uri.getQueryParameter("ids");
                    String title = "精选好货";
                    if(passThroughData != null) {
                        title = passThroughData.getString("title", "精选好货");
                    }

                    String cateId;
                    if(context.getClass().getName().equals(DealDetailActivity.class.getName())) {
                        title = "推荐好货";
                        cateId = "Recommend";
                    } else {
                        cateId = "Good";
                    }

                    Intent intent = new Intent(context, SPTagActivity.class);
                    intent.putExtra("ids", ids);
                    intent.putExtra("mCategoryId", cateId);
                    intent.putExtra("name", title);
                    context.startActivity(intent);
                    return true;
                }
            } else {
                String spId;
                if(Pattern.compile("/show/?").matcher(productPath).matches()) {
                    spId = uri.getQueryParameter("id");
                } else {
                    // For /show/789 the text after /show/ is 789; for /show?id=789 the query value
                    // is used instead.
                    spId = productPath.substring(productPath.indexOf("/show/") + "/show/".length());
                }

                // An empty id opens nothing and leads to the final return false.
                if(!TextUtils.isEmpty(spId)) {
                    openSingleProductDetail(context, spId, passThroughData);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Bundle extras are added after guideid, so a bundle that carries that key overrides it.
     */
    public static void openGuideDetailById(Context context , String _id , Bundle bundle) {
        Intent intent = new Intent(context , GuideDetailActivity.class);
        intent.putExtra("guideid" , _id);
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void routeRequestWithBundle(Context context, Scheme dataModel, Bundle passData) {
        dispatchRequest(context, dataModel, passData, null);
    }

    /**
     * Web counterpart of routeProductUri for /product paths on an app host, with an optional /cn
     * or /en prefix. Once the path matches, it always returns true.
     */
    public static boolean routeProductUrl(Context context, String url) {
        if(TextUtils.isEmpty(url)) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (!isAppHost(host)) {
            return false;
        }

        String urlPath = uri.getPath().trim();
        Pattern productPattern = Pattern.compile("((/cn)|(/en))?/product(/([\\S]+)?)?");
        boolean pathMatch = productPattern.matcher(urlPath).matches();
        if(TextUtils.isEmpty(urlPath) || !pathMatch) {
            return false;
        }

        String spectId;
        // The aggregate id is the last segment: /product/aggregate/55 gives 55.
        if(Pattern.compile("/product/aggregate/?").matcher(urlPath).matches() || urlPath.startsWith("/product/aggregate")) {
            spectId = urlPath.substring(urlPath.lastIndexOf("/") + 1);
            Intent intent = new Intent(context, SPContentListActivity.class);
            intent.putExtra("aggId", spectId);
            context.startActivity(intent);
            return true;
        }

        if(Pattern.compile("/product/event?").matcher(urlPath).matches() || urlPath.startsWith("/product/event")) {
            spectId = null;

            try {
                spectId = urlPath.substring(urlPath.lastIndexOf("/") + 1);
            } catch (Exception ignored) { }
            String id = uri.getQueryParameter("id");
            String name = uri.getQueryParameter("name");
            int eventId = -1;
            if(!TextUtils.isEmpty(id)) {
                try {
                    eventId = Integer.parseInt(id);
                } catch (NumberFormatException e) {
                    eventId = -1;
                }
            }

            // The id and name query values take priority. ?id=7 opens subject 7, and ?name=x opens
            // x with id -1 when id is absent; an id that does not parse also becomes -1. Otherwise
            // the last segment is the slug, and /product/event/list or a trailing slash opens main
            // tab 1.
            if(!TextUtils.isEmpty(name) || !TextUtils.isEmpty(id)) {
                openSubjectAd(context, eventId, name);
            } else if(!TextUtils.isEmpty(spectId) && !TextUtils.equals(spectId, "list")) {
                openSubjectAd(context, -1, spectId);
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("index", 1);
                context.startActivity(intent);
            }

            return true;
        }

        // Other product paths open the product filter, with the rip query value as the source.
        if(!Pattern.compile("/all?").matcher(urlPath).matches() && !urlPath.startsWith("/all")) {
            String rip = uri.getQueryParameter("rip");
            openProductFilter(context, rip);
            return true;
        } else {
            String category = uri.getQueryParameter("category");
            String brand = uri.getQueryParameter("brand");
            String store = uri.getQueryParameter("store");
            String rip = uri.getQueryParameter("rip");
            String sort = uri.getQueryParameter("sort");
            String deal = uri.getQueryParameter("deal");
            String price = uri.getQueryParameter("price");
            String subject = uri.getQueryParameter("subject");
            openSpCategoryResult(context, category, null, brand, store, rip, sort, deal, price, subject);
            return true;
        }
    }

    /**
     * Only /category or /category/<digits> open the shopping guide. /category/12?sort=hot puts id
     * 12 and sort hot in the bundle. Query values are put after the path id, so an id query value
     * overrides it.
     */
    public static void routeCategoryUri(Context context, Uri uri) {
        if(uri == null) {
            return;
        }

        String path = uri.getPath();
        Pattern pattern = Pattern.compile("/category(/[\\d]+)?");
        if(pattern.matcher(path).matches()) {
            Bundle bundle = new Bundle();
            if (!Pattern.compile("/category/?").matcher(path).matches()) {
                String _id = path.substring(path.lastIndexOf("/") + 1, path.length());
                if(NumericUtils.isDigits(_id)) {
                    bundle.putString("id", _id);
                }
            }
            try {
                for (String keyName : uri.getQueryParameterNames()) {
                    if(!TextUtils.isEmpty(keyName)) {
                        bundle.putString(keyName, uri.getQueryParameter(keyName));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            openShoppingGuide(context, bundle);
        }
    }

    /**
     * Main entry for custom-scheme requests: the URI host picks the handler. Every route runs
     * inside one try, so an exception is logged and the request simply starts nothing. referObj
     * reaches only the deal, guide, pribenex and app-host routes. Hosts redeem and reward-center
     * skip the long chain and go to routeWapStoreUri.
     */
    public static void dispatchRequest(Context context, Scheme dataModel, Bundle passData, Object referObj) {
        if(context == null) {
            return;
        }

        if(dataModel == null) {
            return;
        }

        try {
            Uri uri = Uri.parse(dataModel.scheme);
            String requestType = uri.getHost();
            Intent intent;
            String url;
            if ("signin".equals(requestType)) {
                // signin starts LoginActivity for result with request code 1 through a cast, so
                // this host needs an Activity context.
                intent = new Intent(context, LoginActivity.class);
                ((Activity) context).startActivityForResult(intent , 1);
            } else if ("search".equals(requestType)) {
                routeSearchRequest(context, dataModel, passData);
            } else if ("evaluation".equals(requestType)) {
                routeEvaluationRequest(context , dataModel , passData);
            } else if ("pribenex".equals(requestType)) {
                routePribeNexRequest(context, dataModel, passData, referObj);
            } else if ("deal".equals(requestType)) {
                routeDealUri(context, uri, passData, referObj);
            } else if ("web".equals(requestType)) {
                if (Pattern.compile("/open/?").matcher(uri.getPath()).matches()) {
                    // The nested url is read from the url query value. When passData has a rip
                    // entry, rip, rip_value and click_page from passData are appended, each
                    // possibly null.
                    url = uri.getQueryParameter("url");
                    Uri uri2 = Uri.parse(url);
                    if (passData != null && passData.containsKey("rip")) {
                        HashMap<String, String> param = new HashMap<String, String>();
                        param.put("rip", passData.getString("rip"));
                        param.put("rip_value", passData.getString("rip_value"));
                        param.put("click_page", passData.getString("click_page"));
                        url = UriUtils.appendParams(url, param);
                    }

                    // The exec test uses the URL as it was before the tracking values were
                    // appended. Exec pages go to openCouponUrl, which passes the URL as both the
                    // title and the page.
                    if (uri2 != null && uri2.getPath() != null && uri2.getPath().contains("exec")) {
                        openCouponUrl(null, url, url, context);
                    } else {
                        intent = new Intent(context, WapStoreAct.class);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                }
            } else if ("external".equals(requestType)) {
                url = uri.getQueryParameter("url");
                if (url == null) {
                    return;
                }

                // A nested URL in one of the app's own schemes is routed again as a new request,
                // without passData. An http or https URL opens externally only when this request's
                // path is /open. Any other scheme starts nothing.
                if(url.startsWith("belvonor://") || url.startsWith("dealmooncanada://") || url.startsWith("dealmoonaustralia://") || url.startsWith("dealmoonuk://") || url.startsWith("dealmoonde://") || url.startsWith("dealmoonfr://") || url.startsWith("dealmooneu://")) {
                    Scheme model = new Scheme();
                    model.scheme = url;
                    routeRequest(context, model);
                } else {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        Pattern pattern = Pattern.compile("/open/?");
                        if (pattern.matcher(uri.getPath()).matches()) {
                            openExternalUrl(url, context);
                        }
                    }
                }
            } else if ("internalweb".equals(requestType) || "productreviews".equals(requestType) || "product-reviews".equals(requestType)) {
                // find() is used rather than matches(), so any path that contains /open is
                // accepted.
                if (Pattern.compile("/open(/.*)?").matcher(uri.getPath()).find()) {
                    url = uri.getQueryParameter("url");
                    Uri uri2 = Uri.parse(url);
                    String host = uri2.getHost();
                    String urlPath = uri2.getPath();
                    Pattern pattern1 = Pattern.compile("/mob/integral/birthday-activity/app?");
                    Pattern pattern2 = Pattern.compile("/mob/annual-report?");
                    // Two site pages open through openUserActivityForResult as birthday_2021 and
                    // annual_report: the activity page for signed-in users, LoginActivity for
                    // guests. Other URLs load in WapStoreAct, with trk-data from passData appended
                    // when present.
                    if (isAppHost(host) && pattern1.matcher(urlPath).find()) {
                        openUserActivityForResult(context, url, "birthday_2021", 0);
                    } else if (isAppHost(host) && pattern2.matcher(urlPath).find()) {
                        openUserActivityForResult(context, url, "annual_report", 0);
                    } else {
                        intent = new Intent(context, WapStoreAct.class);
                        if (url != null) {
                            if (passData != null && passData.containsKey("trk-data")) {
                                HashMap<String, String> param = new HashMap<String, String>();
                                param.put("trk-data", passData.getString("trk-data"));
                                url = UriUtils.appendParams(url, param);
                            }
                            intent.putExtra("url", url);
                        }

                        context.startActivity(intent);
                    }
                }
            } else if ("user".equals(requestType)) {
                routeUserUri(context, uri);
            } else if ("local".equals(requestType)) {
                routeLocalUri(context, uri, passData);
            } else if ("guide".equals(requestType)) {
                routeGuideUri(context, uri, passData, referObj);
            } else if ("baoliao".equals(requestType)) {
                routeBaoliaoUri(context, uri, passData);
            } else if (!"redeem".equals(requestType) && !"reward-center".equals(requestType)) {
                if ("deals".equals(requestType)) {
                    routeDealsUri(context, uri);
                } else if ("coupon".equals(requestType)) {
                    routeCouponUri(context, uri);
                } else if ("home".equals(requestType)) {
                    routeHomeUri(context, uri);
                } else if ("charts".equals(requestType)) {
                    routeChartsUri(context, uri);
                } else if ("message".equals(requestType)) {
                    // The push click is logged before routing.
                    trackPushClick(context, uri);
                    routeSubscriptionUri(context, uri);
                } else if ("comment".equals(requestType)) {
                    routeCommentUri(context, uri);
                } else if ("hotcomments".equals(requestType)) {
                    routeHotCommentsUri(context, uri);
                } else if ("copy".equals(requestType)) {
                    // Copies the text query value to the clipboard with the fixed message
                    // argument; empty text does nothing.
                    String text = uri.getQueryParameter("text");
                    if (!TextUtils.isEmpty(text)) {
                        ClipboardUtils.copyText(context, text, "己复制到粘贴板");
                    }
                } else if ("mall".equals(requestType)) {
                    openMallOrderUri(context, uri);
                } else if ("product".equals(requestType)) {
                    routeProductUri(context, uri, passData);
                } else if ("map".equals(requestType)) {
                    Pattern patternAddress = Pattern.compile("/open/?");
                    if (patternAddress.matcher(uri.getPath()).matches()) {
                        intent = new Intent(context, LocalMapActivity.class);
                        // The venue is passed through SharedDataStore under venue, and the extra
                        // carries only that key name. lat and lon must both parse as doubles. A
                        // missing or bad value throws before anything is stored, the outer catch
                        // logs it, and no map opens.
                        CyroTor venue = new CyroTor();
                        venue.setAddress(uri.getQueryParameter("address"));
                        Coordinates coordinates = new Coordinates();
                        coordinates.setLat(Double.parseDouble(uri.getQueryParameter("lat")));
                        coordinates.setLon(Double.parseDouble(uri.getQueryParameter("lon")));
                        venue.setCoordinates(coordinates);
                        SharedDataStore.getInstance().put("venue", venue);
                        intent.putExtra("venue", "venue");
                        context.startActivity(intent);
                    }

                } else if ("haitao".equals(requestType)) {
                    routeHaitaoScheme(context, dataModel.scheme);
                } else if ("credit-cards".equals(uri.getHost())) {
                    ManageCardsActivity.start((Activity) context, true);
                } else if ("recommend".equals(requestType)) {
                    String uriStr = uri.getPath();
                    Pattern pattern = Pattern.compile("/deal-list/?");
                    if(pattern.matcher(uriStr).matches()) {
                        openPersonalBeta(context);
                    }
                } else if ("collection".equals(requestType)) {
                    String uriStr = uri.getPath();
                    Pattern pattern = Pattern.compile("/show/?");
                    if (pattern.matcher(uriStr).matches()) {
                        String collectionId = uri.getQueryParameter("id");
                        String resId = uri.getQueryParameter("res_id");
                        String storeId = uri.getQueryParameter("store_id");
                        String type = uri.getQueryParameter("type");
                        if (!TextUtils.isEmpty(storeId)) {
                            openMeasureCollection(context, storeId, resId, collectionId, type);
                        }
                    }
                } else if (isAppHost(requestType)) {
                    boolean isHandled = dispatchUrl(context, dataModel.scheme, passData, null, referObj);
                    if(!isHandled) {
                        DeepLinkRouter.openFallbackUrl("", dataModel.scheme, context);
                    }
                } else if ("album".equals(requestType)) {
                    String albumPath = uri.getPath();
                    Pattern pattern = Pattern.compile("/detail/?");
                    if (pattern.matcher(albumPath).matches()) {
                        String collectionId = uri.getQueryParameter("id");
                        if (!TextUtils.isEmpty(collectionId)) {
                            openCollectionDetailById(context, collectionId);
                        }
                    }
                } else if ("publicTest".equals(requestType)) {
                    String actionStr = uri.getPath();
                    if ("/report".equals(actionStr)) {
                        String id = uri.getQueryParameter("id");
                        try {
                            openPublicTestDetail(context, Integer.parseInt(id));
                        } catch (NumberFormatException e) {
                        }
                    }
                } else {
                    // Last resort for unknown hosts. Exact /guide/post and /pribenex/post open
                    // editors behind a login check, and an http or https request opens in
                    // WapStoreAct.
                    String path = uri.getPath();
                    if(TextUtils.equals(path, "/guide/post")) {
                        if(UserSession.isLoggedIn()){
                            context.startActivity(new Intent(context, EditArticleActivity.class));
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    } else if(TextUtils.equals(path, "/pribenex/post")) {
                        if(UserSession.isLoggedIn()) {
                            DeepLinkRouter.openNewPribeNexEditor(context);
                        } else {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    } else if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                        intent = new Intent(context, WapStoreAct.class);
                        intent.putExtra("url", dataModel.scheme);
                        context.startActivity(intent);
                    }
                }
            } else {
                routeWapStoreUri(context, uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tab 4 of the ranking screen, the same tab routeChartsUri picks for /hotcomment.
     */
    private static void openHotCommentsTab(Context context) {
        Intent intent = buildRankHomeIntent(context);
        intent.putExtra("key.tab.index", 4);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens WapStoreAct with the title and fixed_title false.
     */
    public static void openFallbackUrl(String title, String url, Context context) {
        openWapStoreWithTitle(title, false, url, context);
    }

    /**
     * Passes no coupons, right text or title, so openDealOrExec decides the target from the
     * preference and the host alone.
     */
    public static void openWithSimpleParams(String url, Context context) {
        openDealOrExec(null, null, null, url, context);
    }

    /**
     * Only tries the deal-id forms that extractDealId knows; no other route is consulted.
     */
    public static boolean handleDeepLinkSimple(String url, Context context) {
        return handleUrlWithBundleOnly(url, context, null);
    }

    /**
     * With an Activity and an actionCode of 0 or more, it starts for result. With an Activity and
     * a negative code, it starts plainly. Any other Context gets FLAG_ACTIVITY_NEW_TASK. coupons
     * is added only when non-empty.
     */
    public static void openWebView(String title, String url, String coupons, String rightText, Context context, int actionCode) {
        Intent intent = new Intent(context, WebViewActivity.class);
        if(!TextUtils.isEmpty(coupons)) {
            intent.putExtra("coupons", coupons);
        }
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("rightText", rightText);
        if (context  instanceof Activity) {
            if(actionCode >= 0) {
                ((Activity)context).startActivityForResult(intent, actionCode);
                return;
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openCouponUrl(String coupons, String title, String url, Context context) {
        openDealOrExec(coupons, null, title, url, context);
    }

    /**
     * bundle travels to the deal detail screen as extras when a deal id is found.
     */
    public static boolean handleUrlWithBundleOnly(String url, Context context, Bundle bundle) {
        return routeDealIdUrl(url, context, bundle, null, null);
    }

    /**
     * url, title and fixed_title are passed as given, possibly null.
     */
    public static void openWapStoreWithTitle(String title, boolean fixedTitle, String url, Context context) {
        Intent intent = new Intent(context, WapStoreAct.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("fixed_title", fixedTitle);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Three outcomes. If the user prefers the system browser, or the host is not the app's, the
     * URL opens externally. An app-host exec URL goes through openExecUrl. Any other app-host URL
     * opens in WebViewActivity with request code 0.
     */
    public static void openDealOrExec(String coupons, String rightText, String title, String url, Context context) {
        Uri uri = Uri.parse(url);
        boolean isWebSystem = AppPrefs.isUserSystemWeb(context);
        if (!isWebSystem && isAppHost(uri.getHost())) {
            if (isAppHost(uri.getHost()) && uri.getPath() != null && uri.getPath().contains("exec")) {
                openExecUrl(url, context);
            } else {
                openWebView(title, url, coupons, rightText, context, 0);
            }
        } else {
            openExternalUrl(url, context);
        }
    }

    /**
     * Opens the deal detail page when extractDealId finds an id. entity is cached for that page
     * only if its own id matches.
     */
    public static boolean routeDealIdUrl(String url, Context context, Bundle bundle, String activityTitle, Object entity) {
        String dealId = extractDealId(url);
        if (dealId != null) {
            openDealDetailPage(context, dealId, bundle, activityTitle, entity);
            return true;
        }
        return false;
    }

    public static void openLorbeMexById(Context context , String _id) {
        openLorbeMexDetail(context, _id, null);
    }

    /**
     * Opens the deal list for the fixed category id finance with a fixed title.
     */
    public static void openFinanceCategory(Context context) {
        Intent intent = new Intent(context, CategoryDealListAct.class);
        intent.putExtra("id", "finance");
        intent.putExtra("title", "全部信用卡");
        context.startActivity(intent);
    }

    /**
     * /baoliao/<digits> opens the disclosure detail. A path starting with /baoliao/post opens the
     * editor for result with code 30000, or LoginActivity for guests. The exact path /baoliao
     * opens the list. Other app-host paths decline, and the post and list forms are matched
     * without a language prefix.
     */
    public static boolean routeBaoliaoUrl(String url, Context context) {
        boolean isBaoliaoUrl = false;

        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (isAppHost(host)) {
                String path = uri.getPath().trim();
                Pattern pattern = Pattern.compile("((/cn)|(/en))?/baoliao/[\\d]+");
                boolean pathMatch = pattern.matcher(path).matches();
                if (!TextUtils.isEmpty(path) && pathMatch) {
                    String _id = path.substring(path.lastIndexOf("/") + 1);
                    if (!NumericUtils.isDigits(_id)) {
                        return false;
                    }

                    openDisclosureDetail(context, _id);
                } else {
                    Intent intent;
                    // The editor starts through a cast to Activity, so this form needs an Activity
                    // context.
                    if (path.startsWith("/baoliao/post")) {
                        if (UserSession.isLoggedIn()){
                            intent = new Intent(context, EditDisclosureActivity.class);
                            intent.putExtra("mActionFrom" , "0");
                            Activity activity = (Activity)context;
                            activity.startActivityForResult(intent , 30000);
                        } else {
                            intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    } else {
                        if (!"/baoliao".equals(path)) {
                            return false;
                        }

                        context.startActivity(new Intent(context, DisclosureMainActivity.class));
                    }
                }
                isBaoliaoUrl = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isBaoliaoUrl;
    }

    /**
     * Goes through openDealOrExec with no title, so the browser preference and the host decide
     * where the page opens.
     */
    public static void openUrl(String url, Context context) {
        openWithSimpleParams(url, context);
    }

    /**
     * The three-argument form decides only by the system-browser preference, through
     * openUrlWithLoginCheck.
     */
    public static void openUrl(String title, String url, Context context) {
        openUrlWithLoginCheck(title, url, context);
    }

    /**
     * Both argument orders open the in-app web page through openFallbackUrl.
     */
    public static void openWebPage(String title, String url, Context context) {
        openFallbackUrl(title, url, context);
    }

    public static void openWebPage(Context context, String url, String title) {
        openFallbackUrl(title, url, context);
    }

    /**
     * Goes through openCouponUrl and openDealOrExec, so depending on the preference and host it
     * may open the browser rather than WebViewActivity.
     */
    public static void openWebView(String coupons, String title, String url, Context context) {
        openCouponUrl(coupons, title, url, context);
    }

    /**
     * Plain ACTION_VIEW, with the in-app page as fallback when starting fails.
     */
    public static void openBrowser(String url, Context context) {
        openExternalUrl(url, context);
    }

    public static void openInBrowser(String url, Context context) {
        openExternalUrl(url, context);
    }

    /**
     * Returns true as soon as the mail intent has started.
     */
    public static boolean openMail(String url, Context context) {
        return openMailto(url, context);
    }

    /**
     * campaign becomes the page title.
     */
    public static void open(String campaign, String url, Context context) {
        openFallbackUrl(campaign, url, context);
    }

    /**
     * Any scheme string is routed, not only search ones; the host decides the handler.
     */
    public static void openSearchRequest(Context context, String url) {
        routeSchemeRequest(context, url, null);
    }

    /**
     * A null Uri passes null on. dispatchUrl's Uri.parse then throws inside its try, so the result
     * is not handled and nothing opens.
     */
    public static void openUri(Context context, Uri uri) {
        handleUrl(context, uri == null ? null : uri.toString());
    }

    /**
     * This and the next three aliases all run the full dispatchUrl chain with no bundle.
     */
    public static boolean handleInAppLink(Context context, String url) {
        return handleUrl(context, url);
    }

    public static boolean handleUrlWithoutBundle(Context context, String url) {
        return handleUrl(context, url);
    }

    public static boolean interceptLink(Context context, String url) {
        return handleUrl(context, url);
    }

    public static boolean interceptUrl(Context context, String url) {
        return handleUrl(context, url);
    }

    /**
     * Unlike interceptUrl(Context, String), this argument order only checks for a deal id.
     */
    public static boolean interceptUrl(String url, Context context) {
        return handleDeepLinkSimple(url, context);
    }

    /**
     * Only forwards to handleUrlWithBundle; it logs nothing itself.
     */
    public static boolean interceptUrlWithLog(Context context, String url, Bundle bundle) {
        return handleUrlWithBundle(context, url, bundle);
    }

    public static boolean isBridgeScheme(String url) {
        return isDmBridgeUrl(url);
    }

    /**
     * Routes a scheme string with no pass data, like openSchemeUrl below.
     */
    public static void handleScheme(Context context, String scheme) {
        openScheme(context, scheme);
    }

    public static void openSchemeUrl(Context context, String scheme) {
        openScheme(context, scheme);
    }

    /**
     * Overload taking a prepared Scheme, which keeps fields such as bcReqSrcKey, together with
     * pass data.
     */
    public static void openScheme(Context context, Scheme scheme, Bundle passData) {
        routeRequestWithBundle(context, scheme, passData);
    }

    public static void routeScheme(Context context, Scheme scheme) {
        routeRequest(context, scheme);
    }

    public static void openUserProfile(Context context, String id) {
        openUserProfileById(context, id);
    }

    /**
     * Opens the collections screen with no page type or collection id.
     */
    public static void openFavorites(Context context) {
        openUserCollections(context);
    }

    public static void openMyPublish(Context context) {
        openUserRelease(context);
    }

    public static void openFollow(Context context) {
        openUserFollowList(context);
    }

    /**
     * Opens PersonalBetaActivity, the same screen dispatchRequest opens for recommend/deal-list.
     */
    public static void openRecommend(Context context) {
        openPersonalBeta(context);
    }

    /**
     * Opens the shopping guide with no bundle.
     */
    public static void openGuide(Context context) {
        openShoppingGuide(context, null);
    }

    /**
     * This and the next three aliases open the post or guide detail chosen by isPost(); only
     * openDetail with a bundle passes extras.
     */
    public static void openGuide(Context context, PribeNex pribeNex, String type) {
        openPribeNex(context, pribeNex, type);
    }

    public static void openArticle(Context context, PribeNex pribeNex, String type) {
        openPribeNex(context, pribeNex, type);
    }

    public static void openDetail(Context context, PribeNex pribeNex, String type) {
        openPribeNex(context, pribeNex, type);
    }

    public static void openDetail(Context context, PribeNex pribeNex, String type, Bundle bundle) {
        openPribeNexDetail(context, pribeNex, type, bundle);
    }

    public static void openPribeNexDetail(Context context, PribeNex pribeNex, String type) {
        openPribeNex(context, pribeNex, type);
    }

    /**
     * Opens the new-post flow at the photo wall, not the edit form.
     */
    public static void openPribeNexEditor(Context context) {
        openNewPribeNexEditor(context);
    }

    public static void openDeal(Context context, DealEntry deal, Bundle bundle) {
        openDealDetail(context, deal, bundle);
    }

    public static void openDeal(Context context, DealEntry deal, Bundle bundle, DealExtra dealExtra) {
        openDealDetailWithAbTest(context, deal, bundle, dealExtra);
    }

    public static void openSingleProduct(Context context, String id, Bundle bundle) {
        openSingleProductDetail(context, id, bundle);
    }

    /**
     * Opens the single-product detail through openDealWithRip; position is stored as rip_position.
     */
    public static void openSpDetail(Context context, String spId, String discountId, String sourceUtm, String utm, String position, String aggInfo) {
        openDealWithRip(context, spId, discountId, sourceUtm, utm, position, aggInfo);
    }

    /**
     * The caller's appUrl is the one whose scheme openShoppingUrl inspects, and the caller's url
     * is the one opened for app schemes.
     */
    public static void openExternal(Context context, String appUrl, String url, HashMap<String, String> params) {
        openShoppingUrl(context, appUrl, url, params);
    }

    /**
     * Reorders the arguments into openTagDetail's name, type, id order.
     */
    public static void openTag(Context context, String title, String id, String type) {
        openTagDetail(context, title, type, id);
    }

    public static void openTag(Context context, String type, String id) {
        openTagByTypeAndId(context, type, id);
    }

    public static void openLocalCityHome(Context context, City city, String sourceIdCityId) {
        openLocalHomeWithCity(context, city, sourceIdCityId);
    }

    public static void openFinanceCategory2(Context context) {
        openFinanceCategory(context);
    }

    public static void openActivity(Context context, String url, String activityType) {
        openUserActivity(context, url, activityType);
    }

    public static void openActivityForResult(Context context, String url, String activityType, int requestCode) {
        openUserActivityForResult(context, url, activityType, requestCode);
    }

    /**
     * Uses the single-image square crop picker, with actionCode as the request code.
     */
    public static void pickAvatar(Context context, int actionCode) {
        openPhotoPicker(context, actionCode);
    }

    public static void openPhotoWallWithAction(Context context, int pickNum, @Nullable String actionFrom, int actionCode) {
        startPhotoWallWithAction(context, pickNum, actionFrom, actionCode);
    }

    public static void openCollectionInfoEdit(Context context, UserContent userContent) {
        openEditFavorites(context, userContent);
    }

    /**
     * Opens collections with page_type 3 and the id under collection_id.
     */
    public static void openCollectionContentEdit(Context context, String collectionId) {
        openUserCollectionByType(context, collectionId);
    }

    /**
     * Opens collections with page_type 2 and the id under collection_id.
     */
    public static void openAddContent(Context context, String collectionId) {
        openUserCollectionById(context, collectionId);
    }

    public static void openCommentGallery(@NonNull Context context, @NonNull CommentBundle bundle, @Nullable Comment comment) {
        openCommentImagePreview(context, bundle, comment);
    }

    /**
     * pickNum reaches launchPhotoWall as the pick count through openPhotoWallPicker and
     * startPhotoWall.
     */
    public static void openImagePicker(Context context, int pickNum, Bundle passThroughData) {
        openPhotoWallPicker(context, pickNum, passThroughData);
    }

    /**
     * user must be non-null; only its id is used.
     */
    public static void openUserHome(Context context, UserInfo user) {
        openUserProfileById(context, user.getId());
    }
}
