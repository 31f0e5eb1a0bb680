/*
 * Static helpers for the local venue screens. Most methods build analytics dimension strings and
 * send them through GaTracker; the rest open links, image previews, e-mail, phone calls, copy
 * menus and a clipboard dialog. A dimension string is a run of key:value pairs separated by pipes:
 * keyValue writes the first pair and pipePair writes each later one, and several values first pass
 * through removeSpecialChars. Venue events flow from the public venue and leads entry points into
 * buildAndTrackVenue, which fills a TrackingInfo for trackVenueEvent. Events end in dispatchTrack,
 * while screen views call GaTracker directly.
 */
package app.local.venue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.mb.library.utils.ClipboardUtils;
import com.mb.library.utils.ViewUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;
import com.draleren.expressnews.push.WapStoreAct;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.deal.KeyValuePair;
import com.renvatec.model.deal.TrackingInfo;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.local.City;
import com.renvatec.model.local.LocalFeedItem;
import com.renvatec.model.local.LocalVoucher;
import com.renvatec.model.local.recommendation.BusinessInfo;
import com.renvatec.model.local.recommendation.LocalImageBean;
import com.renvatec.model.local.recommendation.ShareInfo;

import app.deeplink.DeepLinkRouter;
import app.dialog2.DeleteDishDialog;
import feed.FeedItem;
import device.DeviceInfo;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import popup.ListPopupMenu;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import uk.co.com.belvonor.android.R;

public class LocalBizUtils {

    public static String businessType = "local_business";

    /**
     * Wraps view in a SingleViewSubAdapter with a LinearLayoutHelper and appends it to adapters,
     * so the views appear in the order of the calls.
     */
    public static void addViewAdapter(Context context, LinkedList<DelegateAdapter.Adapter> adapters, View view) {
        SingleViewSubAdapter singleViewSubAdapter = new SingleViewSubAdapter(context, new LinearLayoutHelper(), 1);
        singleViewSubAdapter.setContentView(view);
        adapters.add(singleViewSubAdapter);
    }

    /**
     * Same as trackBannerEvent with fixed left empty, so no fixed pair is written.
     */
    public static void trackBanner(Context context, String action, String pt, String adt, String keyId, String pgn) {
        trackBannerEvent(context, action, pt, "", adt, keyId, pgn);
    }

    /**
     * pgn is always the first pair and is written even when empty. Optional pairs are skipped when
     * empty, and pf:android always closes the string. For example, pgn home, pt top, empty adt,
     * keyId 42 and no signed-in user give pgn:home|pt:top|keyid:42|pf:android. This is sent with
     * local-banner as trackEvent's action argument and the caller's action as its label.
     */
    public static void trackBannerEvent(Context context, String action, String pt, String fixed, String adt, String keyId, String pgn) {
        StringBuilder sb = new StringBuilder();
        sb.append(keyValue("pgn", pgn));
        if (!TextUtils.isEmpty(pt)) {
            sb.append(pipePair("pt", pt));
        }
        if (!TextUtils.isEmpty(fixed)) {
            sb.append(pipePair("fixed", fixed));
        }
        if (!TextUtils.isEmpty(adt)) {
            sb.append(pipePair("adt", adt));
        }
        if (!TextUtils.isEmpty(keyId)) {
            sb.append(pipePair("keyid", keyId));
        }
        String userId = UserSession.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            sb.append(pipePair("yh", userId));
        }
        sb.append(pipePair("pf", "android"));
        AnalyticsEvent event = new AnalyticsEvent();
        event.deviceId = DeviceInfo.getDeviceId(context);
        event.channel = "local";
        trackEvent("local-banner", action, sb.toString(), event);
    }

    /**
     * Routes to trackFreeListEvent with the fixed category local-channel and no trailing pairs.
     */
    public static void trackLocalChannel(Context context, String action, String regionName, ArrayList<KeyValuePair> freeList) {
        TrackingInfo trackingInfo = new TrackingInfo();
        trackingInfo.action = action;
        trackingInfo.freeList = freeList;
        trackingInfo.regionName = regionName;
        trackingInfo.category = "local-channel";
        trackFreeListEvent(context, trackingInfo);
    }

    /**
     * Writes the freeList pairs in order, then yh, then pf:android, then any endFreeList pairs. yh
     * is an empty string when nobody is signed in. The region also goes onto the event.
     */
    private static void trackFreeListEvent(Context context, TrackingInfo trackingInfo) {
        StringBuilder sb = new StringBuilder();
        // the first pair is written without a leading separator
        boolean first = true;
        if (trackingInfo.freeList != null && trackingInfo.freeList.size() > 0) {
            for (KeyValuePair keyValuePair : trackingInfo.freeList) {
                if (first) {
                    sb.append(keyValue(keyValuePair.key, keyValuePair.value));
                    first = false;
                } else {
                    sb.append(pipePair(keyValuePair.key, keyValuePair.value));
                }
            }
        }
        String userId = UserSession.getUserId();
        if (TextUtils.isEmpty(userId)) {
            userId = "";
        }
        // first is still true only when freeList was null or empty, and then yh must open the
        // string without a pipe. For example, an empty freeList with no user gives yh:|pf:android.
        if (first) {
            sb.append(keyValue("yh", userId));
        } else {
            sb.append(pipePair("yh", userId));
        }
        sb.append(pipePair("pf", "android"));
        if (trackingInfo.endFreeList != null && trackingInfo.endFreeList.size() > 0) {
            for (KeyValuePair keyValuePair : trackingInfo.endFreeList) {
                sb.append(pipePair(keyValuePair.key, keyValuePair.value));
            }
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.deviceId = DeviceInfo.getDeviceId(context);
        event.channel = "local";
        event.region = trackingInfo.regionName;
        trackEvent(trackingInfo.category, trackingInfo.action, sb.toString(), event);
    }

    /**
     * Like trackLocalChannel, but with a category chosen by the caller and endFreeList pairs
     * appended after pf.
     */
    public static void trackCategoryEvent(Context context, String action, String regionName, String category,
                                          ArrayList<KeyValuePair> freeList, ArrayList<KeyValuePair> endFreeList) {
        TrackingInfo trackingInfo = new TrackingInfo();
        trackingInfo.action = action;
        trackingInfo.freeList = freeList;
        trackingInfo.regionName = regionName;
        trackingInfo.category = category;
        trackingInfo.endFreeList = endFreeList;
        trackFreeListEvent(context, trackingInfo);
    }

    /**
     * pt is passed empty, so no pt pair is written.
     */
    public static void trackHomeMenu(Context context, String action) {
        trackMenuEvent(context, action, true, "", "");
    }

    /**
     * Home events start with a fixed phrase instead of an icon pair, and the next pair's pipe
     * follows it directly, as in home local icon|yh:u1|pf:android.
     */
    private static void trackMenuEvent(Context context, String action, boolean isHome, String icon, String pt) {
        StringBuilder sb = new StringBuilder();
        if (isHome) {
            sb.append("home local icon");
        } else {
            sb.append(keyValue("icon", icon));
        }
        if (!TextUtils.isEmpty(pt)) {
            sb.append(pipePair("pt", pt));
        }
        String userId = UserSession.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            sb.append(pipePair("yh", userId));
        }
        sb.append(pipePair("pf", "android"));
        AnalyticsEvent event = new AnalyticsEvent();
        event.deviceId = DeviceInfo.getDeviceId(context);
        event.channel = "local";
        trackEvent("local-menu", action, sb.toString(), event);
    }

    public static void trackSimpleEvent(Context context, String screenName, String regionName, String referrer) {
        trackScreenWithDistance(context, screenName, regionName, referrer, null);
    }

    /**
     * Sends a screen view straight to GaTracker instead of going through dispatchTrack. referrer
     * is set only when non-empty and distance only when non-null, while region is always assigned,
     * even when null.
     */
    public static void trackScreenWithDistance(Context context, String screenName, String regionName, String referrer, String distance) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.deviceId = DeviceInfo.getDeviceId(context);
        if (!TextUtils.isEmpty(referrer)) {
            event.referrer = referrer;
        }
        event.region = regionName;
        event.channel = "local";
        if (distance != null) {
            event.distance = distance;
        }
        GaTracker.trackScreenWithDimensions(screenName, event);
    }

    /**
     * Does nothing for a null context or an empty address. The address is copied to the clipboard
     * before the dialog appears. The OK button dismisses the dialog and opens WeChat; the cancel
     * button only dismisses it.
     */
    public static void showAddFriendDialog(Context context, String wechatAddress) {
        if (context != null && !TextUtils.isEmpty(wechatAddress)) {
            ClipboardUtils.copy(context, wechatAddress, null);
            DeleteDishDialog deleteDishDialog = new DeleteDishDialog(context);
            deleteDishDialog.setTitle("复制成功，请打开微信「添加好友」");
            deleteDishDialog.setOkText("去微信");
            deleteDishDialog.setOkTextColor(context.getResources().getColor(R.color.color_333333));
            deleteDishDialog.setCancelText("取消");
            deleteDishDialog.setCancelTextColor(context.getResources().getColor(R.color.dm_main));
            deleteDishDialog.setOkButtonListener(v -> {
                deleteDishDialog.dismiss();
                ViewUtils.openWeChat(context, 0);
            });
            deleteDishDialog.setCancelButtonListener(v -> {
                deleteDishDialog.dismiss();
            });
            deleteDishDialog.show();
        }
    }

    /**
     * For PDFs, the MIME type comes from the URL's file extension and the intent goes to any
     * viewer app. Other links open in WapStoreAct through the url extra.
     */
    public static void openLink(Context context, String link, boolean isPDF) {
        if (isPDF) {
            String exe = MimeTypeMap.getFileExtensionFromUrl(link);
            // getMimeTypeFromExtension returns null for an unknown extension, and the intent then
            // carries the data with no type.
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(exe);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(link);
            intent.setDataAndType(uri, type);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, WapStoreAct.class);
            intent.putExtra("url", link);
            context.startActivity(intent);
        }
    }

    /**
     * Builds one ShareInfo per image, each with its own BusinessInfo filled from the same venue;
     * imageBeans must not be null. The list travels through the static bizPreviewList field rather
     * than the intent, so it is assigned before startActivity. position picks the image shown
     * first.
     */
    public static void openImagePreview(Activity activity, ArrayList<LocalImageBean> imageBeans, CyroTor venue, int position) {
        ArrayList<ShareInfo> shareInfoList = new ArrayList<>();
        for (int i = 0; i < imageBeans.size(); i++) {
            ShareInfo shareInfo = new ShareInfo();
            LocalImageBean local = imageBeans.get(i);
            shareInfo.imageTypes = local.getType();
            shareInfo.localImageBean = local;
            BusinessInfo businessInfo = new BusinessInfo();
            businessInfo.dealToBusiness(venue);
            shareInfo.businessInfo = businessInfo;
            shareInfoList.add(shareInfo);
        }
        Intent intent = new Intent(activity, BelvonorImagePreviewAct.class);
        BelvonorImagePreviewAct.bizPreviewList = shareInfoList;
        intent.putExtra("position", position);
        intent.putExtra("type", "dish.biz.album");
        activity.startActivity(intent);
    }

    /**
     * ACTION_SEND with text/plain is wrapped in a chooser so the user picks the mail app.
     * EXTRA_EMAIL expects an array, which here holds the single address.
     */
    public static void sendEmail(Context context, String email, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, "邮件发送到"));
    }

    /**
     * Shows a one-entry popup under v whose label follows the news-language preference. The click
     * handler accepts either label, so it works in both languages. An empty address shows nothing.
     */
    public static void showCopyMenu(Context context, String address, View v) {
        if (!TextUtils.isEmpty(address)) {
            ArrayList<String> list = new ArrayList<>();
            list.add(AppPrefs.isChinaNewsEnabled(context) ? "复制" : "Copy");
            ListPopupMenu popupMenu = new ListPopupMenu(context, new ListPopupMenu.OnItemListener() {
                @Override
                public void onItemClick(int position, Object item) {
                    if("复制".equals(item) || "Copy".equals(item)) {
                        copyToClipboard(context, address);
                    }
                }

                @Override
                public void onItemSelected(int position) {

                }

                @Override
                public void onItemChanged(int position, Object item, int gravity) {

                }
            }, list);
            popupMenu.showAsDropDown(v);
        }
    }

    /**
     * Sorts in place by FeedItem position, ascending. A pair where either item has no FeedItem
     * compares as equal.
     */
    public static void sortByPosition(ArrayList<LocalFeedItem> itemList) {
        if (itemList == null) {
            return;
        }
        Collections.sort(itemList, (lhs, rhs) -> {
            int position = 0;

            FeedItem feedItem1 = lhs.getObj(FeedItem.class);
            FeedItem feedItem2 = rhs.getObj(FeedItem.class);

            if (feedItem1 != null && feedItem2 != null) {
                Integer position1 = feedItem1.getPosition();
                Integer position2 = feedItem2.getPosition();
                position = position1.compareTo(position2);
            }
            return position;
        });
    }

    /**
     * value is used only on this path; trackEvent passes 0 with isBuy false.
     */
    public static void trackBuyEvent(String action, String label, long value, String dimensions, AnalyticsEvent event) {
        dispatchTrack(action, label, true, value, dimensions, event);
    }

    public static void trackEvent(String action, String label, String dimensions, AnalyticsEvent event) {
        dispatchTrack(action, label, false, 0L, dimensions, event);
    }

    /**
     * Buy events go to trackEventAsync along with the numeric value. Every other event goes to
     * trackEventWithDimensions, and value is dropped.
     */
    public static void dispatchTrack(String action, String label, boolean isBuy, long value, String dimensions, AnalyticsEvent event) {
        if (isBuy) {
            GaTracker.trackEventAsync(action, label, dimensions, event, value);
        } else {
            GaTracker.trackEventWithDimensions(action, label, dimensions, event);
        }
    }

    /**
     * Returns without tracking if voucher or venue is null. The pairs run bid, bname as
     * name-nameEn, pr1id as id-voucherName, yh, geocity, pf and pgn, with names stripped of
     * delimiters. The event carries region, channel and distance.
     */
    public static void trackVoucherBuy(Context context, String action, LocalVoucher voucher, CyroTor venue, String pageName) {
        if (voucher == null || venue == null) {
            return;
        }
        long value = 0;
        // price must parse as a whole number. An empty or non-numeric price such as 12.50 leaves
        // value at 0, and the event is still sent.
        try {
            if (!TextUtils.isEmpty(voucher.price)) {
                value = Long.parseLong(voucher.price);
            }
        } catch (Exception e) {
        }
        StringBuilder sb = new StringBuilder();
        sb.append(keyValue("bid", venue.getId()));
        sb.append(pipePair("bname", removeSpecialChars(venue.getName()) + "-" +removeSpecialChars(venue.getNameEn())));
        sb.append(pipePair("pr1id", String.valueOf(voucher.id) + "-" + removeSpecialChars(voucher.voucherName)));
        String auth = UserSession.getUserId();
        if (TextUtils.isEmpty(auth)) {
            auth = "";
        }
        sb.append(pipePair("yh", auth));
        // geocity is region-county, such as R-C. Without a county English name it ends in a bare
        // dash, as in R-.
        String geocity = removeSpecialChars(venue.getRegionName()) + "-";
        if(venue.county != null && !TextUtils.isEmpty(venue.county.getNameEn())){
            geocity += removeSpecialChars(venue.county.getNameEn());
        }
        sb.append(pipePair("geocity", geocity));
        sb.append(pipePair("pf", "android"));
        sb.append(pipePair("pgn", pageName));
        AnalyticsEvent event = new AnalyticsEvent();
        event.region = venue.getRegionName();
        event.channel = "local";
        event.distance = venue.eventDistance;
        LocalBizUtils.trackBuyEvent("local-biz-buy", action, value, sb.toString(), event);
    }

    public static String keyValue(String key, String value) {
        return key + ":" + value;
    }

    /**
     * Adds the pipe separator in front of the pair; used for every pair after the first.
     */
    public static String pipePair(String key, String value) {
        return "|" + key + ":" + value;
    }

    /**
     * Empty input still returns a lone dash, so a separator is emitted anyway. With isEmpty true,
     * dashes are first stripped from the value: (a-b, true) gives -ab, while (a-b, false) gives
     * -a-b.
     */
    public static String dashSegment(String dash, boolean isEmpty) {
        if (TextUtils.isEmpty(dash)) {
            return "-";
        }
        if (isEmpty) {
            dash = removeDashes(dash);
        }
        return "-" + dash;
    }

    /**
     * Same pattern with >: (x>y, true) gives >xy, and empty input gives >.
     */
    public static String arrowSegment(String arrow, boolean isEmpty) {
        if (TextUtils.isEmpty(arrow)) {
            return ">";
        }
        if (isEmpty) {
            arrow = removeArrows(arrow);
        }
        return ">" + arrow;
    }

    /**
     * Appends every entry as a > segment with its inner > characters removed, so [A, B>C] gives
     * >A>BC. A null or empty list gives an empty string, and an empty entry adds a bare >.
     */
    public static String joinArrows(ArrayList<String> list) {
        String arrows = "";
        if (list != null && list.size() > 0) {
            StringBuilder result = new StringBuilder();
            for (String s : list) {
                result.append(arrowSegment(s, true));
            }
            arrows = result.toString();
        }
        return arrows;
    }

    /**
     * The pair order is bid, bname (name-nameEn with delimiters removed), optional pr1id, freeList
     * pairs, optional ic, yh, pf and pgn. For example, bid 7, name A-B and nameEn Cafe start with
     * bid:7|bname:AB-Cafe. pr1id and ic are skipped only when null.
     */
    private static void trackVenueEvent(Context context, TrackingInfo trackingInfo, String category) {
        StringBuilder sb = new StringBuilder();

        sb.append(keyValue("bid", trackingInfo.bid));
        sb.append(pipePair("bname", removeSpecialChars(trackingInfo.name) + "-" + removeSpecialChars(trackingInfo.nameEn)));
        if(trackingInfo.pr1id != null) {
            sb.append(pipePair("pr1id", trackingInfo.pr1id));
        }
        if (trackingInfo.freeList != null && trackingInfo.freeList.size() > 0) {
            for (KeyValuePair keyValuePair : trackingInfo.freeList) {
                sb.append(pipePair(keyValuePair.key, keyValuePair.value));
            }
        }
        if (trackingInfo.ic != null) {
            sb.append(pipePair("ic", trackingInfo.ic));
        }
        String auth = UserSession.getUserId();
        if (TextUtils.isEmpty(auth)) {
            auth = "";
        }
        sb.append(pipePair("yh", auth));
        sb.append(pipePair("pf", "android"));
        sb.append(pipePair("pgn", trackingInfo.pgn));
        AnalyticsEvent event = new AnalyticsEvent();
        event.deviceId = DeviceInfo.getDeviceId(context);
        event.region = trackingInfo.regionName;
        event.channel = "local";
        event.distance = trackingInfo.dst;

        LocalBizUtils.trackEvent(category, trackingInfo.action, sb.toString(), event);
    }

    /**
     * Uses the page name Local Biz Detail and the caller's category instead of local-biz-leads.
     * Extra pairs go in the freeList slot.
     */
    public static void trackVenueDetail(Context context, String action, CyroTor venue, ArrayList<KeyValuePair> keyValuePairs, String category) {
        if (venue == null) {
            return;
        }
        buildAndTrackVenue(context, action, venue.getId(), venue.getName(), venue.getNameEn(), venue.getRegionName(),
                null, null, "Local Biz Detail", venue.eventDistance, keyValuePairs, category);
    }

    /**
     * Sends one extra pair: its key is the post's content type and its value is id-title, such as
     * 12-Best eats. removeSpecialChars has already stripped dashes from the title, so dashSegment
     * is called with false.
     */
    public static void trackGuideVenue(Context context, String action, CyroTor venue, GuidePost guidePost, String pgn) {
        if (venue == null || guidePost == null) {
            return;
        }
        ArrayList<KeyValuePair> list = new ArrayList<>();
        KeyValuePair keyValuePair = new KeyValuePair();
        keyValuePair.key = removeSpecialChars(guidePost.contentType);
        keyValuePair.value = removeSpecialChars(guidePost.getId()) + dashSegment(removeSpecialChars(guidePost.getTitle()), false);
        list.add(keyValuePair);
        trackLeadsEventDefault(context, action, venue.getId(), venue.getName(),venue.getNameEn(), venue.getRegionName(),
                null, null, pgn, venue.eventDistance, list);
    }

    /**
     * Same as trackVenueDetailEvent with no ic.
     */
    public static void trackVenueLeadsEvent(Context context, String action, CyroTor venue, String pr1Id) {
        trackVenueDetailEvent(context, action, venue, pr1Id, null);
    }

    /**
     * The page name is fixed to Local Biz Detail, and the category becomes local-biz-leads via
     * trackLeadsEventDefault.
     */
    public static void trackVenueDetailEvent(Context context, String action, CyroTor venue, String pr1Id, String ic) {
        if (venue == null) {
            return;
        }
        trackLeadsEventDefault(context, action, venue.getId(), venue.getName(),venue.getNameEn(), venue.getRegionName(),
                pr1Id, ic, "Local Biz Detail", venue.eventDistance, null);
    }

    /**
     * Sends no distance and no extra pairs.
     */
    public static void trackLeadsEvent(Context context, String action, String blockId, String name, String nameEn, String regionName,
                                       String pr1Id, String ic, String pageName) {
        trackLeadsEventDefault(context, action, blockId, name, nameEn, regionName, pr1Id, ic, pageName, null, null);
    }

    public static void trackLeadsEventWithDst(Context context, String action, String blockId, String name, String nameEn, String regionName,
                                              String pr1Id, String ic, String pageName, String distance) {
        trackLeadsEventDefault(context, action, blockId, name, nameEn, regionName, pr1Id, ic, pageName, distance, null);
    }

    /**
     * Fixes the category to local-biz-leads for every leads entry point.
     */
    private static void trackLeadsEventDefault(Context context, String action, String blockId, String name, String nameEn, String regionName,
                                               String pr1Id, String ic, String pageName, String distance, ArrayList<KeyValuePair> list) {
        buildAndTrackVenue(context, action, blockId, name, nameEn, regionName, pr1Id, ic, pageName, distance, list, "local-biz-leads");
    }

    /**
     * An empty pr1Id or ic becomes null, so trackVenueEvent leaves that pair out instead of
     * writing an empty value.
     */
    private static void buildAndTrackVenue(Context context, String action, String blockId, String name, String nameEn, String regionName,
                                           String pr1Id, String ic, String pageName, String distance, ArrayList<KeyValuePair> list, String category) {
        TrackingInfo trackingInfo = new TrackingInfo();
        trackingInfo.action = action;
        trackingInfo.bid = blockId;
        trackingInfo.name = name;
        trackingInfo.nameEn = nameEn;
        trackingInfo.regionName = regionName;
        if (!TextUtils.isEmpty(pr1Id)) {
            trackingInfo.pr1id = pr1Id;
        } else {
            trackingInfo.pr1id = null;
        }
        if (!TextUtils.isEmpty(ic)) {
            trackingInfo.ic = ic;
        } else {
            trackingInfo.ic = null;
        }
        trackingInfo.freeList = list;
        trackingInfo.pgn = pageName;
        trackingInfo.dst = distance;
        trackVenueEvent(context, trackingInfo, category);
    }

    /**
     * Only beauty-hair-and-spa is changed, to beauty. Every other value, null included, is
     * returned as given.
     */
    public static String normalizeCategory(String inputCategory) {
        if (TextUtils.equals(inputCategory, "cosmetics")) {
            inputCategory = "cosmetics";
        } else if (TextUtils.equals(inputCategory, "beauty-hair-and-spa")){
            inputCategory = "beauty";
        }
        return inputCategory;
    }

    /**
     * The toast text follows the Chinese-locale preference.
     */
    public static void copyToClipboard(Context context, String str) {
        ClipboardUtils.copyWithToast(context, null, str, AppPrefs.isChineseLocale() ? "已经复制到粘贴板" : "Copy success");
    }

    /**
     * Removes :, | and -. These are the delimiters used by keyValue, pipePair and the name-nameEn
     * joins. Null or empty input gives an empty string, so optional names can be passed directly.
     */
    public static String removeSpecialChars(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String[] special = {":", "|", "-"};
        for (String s : special) {
            str = str.replace(s, "");
        }
        return str;
    }

    public static String removeDashes(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // replaceAll takes a regex, but - and > are literal outside a character class, so every
        // occurrence is removed.
        str = str.replaceAll("-", "");
        return str;
    }

    public static String removeArrows(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        str = str.replaceAll(">", "");
        return str;
    }

    public static void showCallMenu(Context context, String phoneNumber, View v) {
        showCallDialog(context, phoneNumber, v, false);
    }

    /**
     * A missing context, number or anchor view shows a toast and returns. The first row dials,
     * using dialNumber when isMoonPrefix is true and dialPhone otherwise; the second row dismisses
     * the popup. Labels follow the Chinese-locale preference.
     */
    public static void showCallDialog(Context context, String phoneNumber, View v, boolean isMoonPrefix) {
        if (context == null || TextUtils.isEmpty(phoneNumber) || v == null) {
            ToastUtils.show("暂无号码");
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        list.add((AppPrefs.isChineseLocale() ? "拨打" : "Call") + " " + phoneNumber);
        list.add(AppPrefs.isChineseLocale() ? "取消" : "Cancel");
        ListPopupMenu popupMenu = new ListPopupMenu(context, list);
        popupMenu.setOnItemListener(new ListPopupMenu.OnItemListener() {
            @Override
            public void onItemClick(int position, Object item) {
                switch (position) {
                    case 0: {
                        if (isMoonPrefix) {
                            DeepLinkRouter.dialNumber(phoneNumber, context);
                        } else {
                            DeepLinkRouter.dialPhone(phoneNumber, context);
                        }
                        break;
                    }
                    case 1: {
                        popupMenu.dismiss();
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onItemSelected(int position) {

            }

            @Override
            public void onItemChanged(int position, Object item, int gravity) {

            }
        });
        popupMenu.showAsDropDown(v);
    }

    /**
     * Prefers the city the user picked and falls back to getUserCityOrSysGps. It uses the local
     * name, then the English name, and returns an empty string when neither city exists.
     */
    public static String getCityName(Context context) {
        String cityName = "";
        City city = AppPrefs.getUserSelectedCity(context);
        if (city == null) {
            city = AppPrefs.getUserCityOrSysGps(context);
        }
        if (city != null) {
            cityName = city.getName();
            if (TextUtils.isEmpty(cityName)) {
                cityName = city.getNameEn();
            }
        }
        return cityName;
    }

    /**
     * Values of 10000 and up are shown in units of 10000 with one decimal, truncated: 123456 gives
     * 12.3w and 19999 gives 1.9w. Anything above 9999000 is capped at 999.9w+, while exactly
     * 9999000 formats to 999.9w. Smaller values, negatives included, print as plain numbers.
     */
    public static String formatCount(int value) {
        if (value > 9999000) {
            return "999.9w+";
        } else if (value >= 10000) {
            DecimalFormat format = new DecimalFormat("0.0");
            format.setRoundingMode(RoundingMode.DOWN);
            return format.format(value / 10000.0) + "w";
        } else {
            return String.valueOf(value);
        }
    }

}
