/*
 * Builds and fills the header of a post detail screen: an image pager with a page counter and dot
 * indicator, the title, a description whose inline tags become tappable spans, a disclosure badge,
 * a geo address row and a goods list. createView must run first, because it inflates the binding
 * and caches the views that the bind steps write into. bind stores the post and calls bindData,
 * which fills each section in turn. The page listener and click handlers read the stored post when
 * they fire, so they always act on the last bound post. setTrackParams should come before bind,
 * because bindImages hands rip and ripValue to the image adapter at bind time.
 */
package com.draleren.expressnews.pribenex.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.belvonor.android.databinding.PribenexActivityDetailHeadLayoutBinding;
import com.mb.library.app.App;
import com.mb.library.ui.widget.CustomItemDecoration;
import com.mb.library.ui.widget.ConfirmDialog;
import com.mb.library.ui.widget.viewpager.RedBookViewPager;
import com.mb.library.ui.widget.viewpager.RedBookCircleNavigator;
import com.mb.library.utils.ClipboardUtils;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.pribenex.main.explore.PostImagesPagerAdapter;
import com.draleren.expressnews.pribenex.tipview.TipImageView;
import com.draleren.expressnews.pribenex.view.RoundBackgroundColorSpan;
import com.draleren.expressnews.pribenex.view.UgcEditText;
import com.renvatec.model.pribenex.GeoAddress;
import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.pribenex.PribeNexImage;
import com.renvatec.model.pribenex.PribeNexLink;

import app.pribenex.PribenexGeoInfoHolder;
import app.deeplink.DeepLinkRouter;
import feed.Scheme;
import app.deal.model.SingleProductDetail;

import app.norvalix.ArticleItem;
import app.norvalix.BrandItem;
import app.norvalix.LinkItem;
import app.norvalix.LocationItem;
import app.norvalix.MentionItem;
import app.norvalix.PostItem;
import app.norvalix.ProductItem;
import app.norvalix.TextItem;
import app.norvalix.UserItem;

import app.feed.Disclosure;
import events.ImmediateBuyEvent;

import bus.MessageBus;

import urls.UriUtils;

import tip.TipHelper;

import skin.SkinChangedEvent;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import com.mb.library.utils.DensityUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

import net.lucode.hackware.magicindicator.MagicIndicator;

import uk.co.com.belvonor.android.R;

public class PostDetailHeaderPresenter {

    /**
     * Every router call, resource lookup and holder creation goes through this context; release
     * sets it to null.
     */
    private Context context;
    private PribeNex pribeNex;
    /**
     * Passed to each PostImagesPagerAdapter that bindImages builds.
     */
    private final TipHelper callback;
    /**
     * Only hides the page counter. It is posted 3 seconds after paging goes idle or images are
     * bound, and removed when a drag starts, so the counter shows while swiping and then
     * disappears.
     */
    private Runnable autoScrollRunnable;

    private PribenexActivityDetailHeadLayoutBinding binding;
    private TextView titleView;
    private UgcEditText descriptionView;
    private TextView reportButton;
    private RedBookViewPager viewPager;
    private TextView pageCounter;
    private MagicIndicator magicIndicator;
    private RedBookCircleNavigator circleNavigator;

    private ViewGroup geoContainer;

    /**
     * Tracking origin passed to the image adapter; buildTrackParams replaces an empty value with
     * "post_detail".
     */
    private String rip;

    /**
     * Tracking value paired with rip; buildTrackParams replaces an empty value with
     * "post_content".
     */
    private String ripValue;

    /**
     * Stays null unless the context is an Activity, and then onRewardClick never shows the dialog.
     */
    private WeakReference<Activity> activityRef;

    private RecyclerView goodsRecyclerView;
    private CollectionGoodAdapter goodsAdapter;

    private TextView disclosureView;

    /**
     * Keeps the context, plus a weak Activity reference when the context is an Activity, so the
     * help dialog can check whether the Activity is still alive.
     */
    public PostDetailHeaderPresenter(Context context, TipHelper cb, SkinChangedEvent skinChangedEvent) {
        this.context = context;
        if (context instanceof Activity) {
            this.activityRef = new WeakReference<>((Activity) context);
        }
        this.callback = cb;
    }

    /**
     * Stores tracking values that bindImages reads at bind time and product-link clicks read at
     * click time.
     */
    public void setTrackParams(String rip, String ripValue) {
        this.rip = rip;
        this.ripValue = ripValue;
    }

    private void hidePageCounter() {
        pageCounter.setVisibility(View.GONE);
    }

    /**
     * Inflates the header without attaching it to parent and wires the pager, indicator, geo row,
     * disclosure and goods list. It must run before bind, because every bind step writes into the
     * views cached here.
     */
    public View createView(ViewGroup parent) {
        binding = PribenexActivityDetailHeadLayoutBinding.inflate(LayoutInflater.from(context), parent, false);
        titleView = binding.tvTitle;
        descriptionView = binding.tvDescription;

        autoScrollRunnable = () -> hidePageCounter();
        viewPager = binding.viewPager;
        // Paging stops at the last image instead of wrapping, and no touch listener is set on the
        // pager.
        viewPager.setLoopEnabled(false);
        viewPager.setViewPagerTouchEventListener(null);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                if (pribeNex != null && pribeNex.getImages() != null && pribeNex.getImages().size() > 0) {
                    String pageStr = ((position + 1)) + "/" + pribeNex.getImages().size();
                    pageCounter.setText(pageStr);
                    PribeNexImage image = (PribeNexImage) pribeNex.getImages().get(position);
                    // The tips flag flips only on the first visit to a page. Tips are revealed on
                    // the page view found by its position tag, which works only if the adapter
                    // tags each page view with its position.
                    if (!image.isShowTips()) {
                        image.setShowTips(true);
                        View tagView = viewPager.findViewWithTag(position);
                        if (tagView instanceof TipImageView) {
                            TipImageView tipImageView = (TipImageView) tagView;
                            tipImageView.setTipsVisible(true);
                        }
                    }
                } else {
                    pageCounter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // When paging settles, the hide is scheduled. Any drag or settle cancels a pending
                // hide and shows the counter again, but only when there is more than one image.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    viewPager.postDelayed(autoScrollRunnable, 3 * 1000);
                } else {
                    viewPager.removeCallbacks(autoScrollRunnable);
                    if (pribeNex != null && pribeNex.getImages() != null && pribeNex.getImages().size() > 1) {
                        pageCounter.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        reportButton = binding.tvReport;
        reportButton.setOnClickListener(this::onReportClick);
        pageCounter = binding.tvPageCount;
        magicIndicator = binding.indicator;
        circleNavigator = new RedBookCircleNavigator(context, null);
        circleNavigator.setSelectedColor(0xFFFF3500);
        circleNavigator.setNormalColor(0xFFDDDDDD);
        circleNavigator.setCircleSpacing(DensityUtils.dp2px(6.0F));
        // Selected and normal dot radii are scaled by screen density, so on a 3x screen they are
        // 7.5 px and 4.5 px.
        circleNavigator.setCircleRadius(2.5f * App.density, 1.5f * App.density);
        circleNavigator.invalidate();
        magicIndicator.setNavigator(circleNavigator);
        // Links the dot indicator to the pager so the selected dot follows the current page.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        geoContainer = binding.geoContainer;
        // Stays hidden until bindGeoAddress finds an address it can show.
        geoContainer.setVisibility(View.GONE);

        disclosureView = binding.tvDisclosure;

        goodsRecyclerView = binding.layoutGoods.recyclerView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        goodsRecyclerView.setLayoutManager(layoutManager);
        goodsRecyclerView.addItemDecoration(new CustomItemDecoration(0, DensityUtils.dp2px(8.0F)));
        // One adapter is kept for the header's lifetime; bindGoods only swaps its data.
        goodsAdapter = new CollectionGoodAdapter(context, "post_detail");
        goodsRecyclerView.setAdapter(goodsAdapter);

        return binding.getRoot();
    }

    /**
     * Routes only when the report scheme has a non-empty scheme string, the same condition under
     * which bindImages makes the button visible.
     */
    private void onReportClick(View v) {
        if (pribeNex.getReportScheme() != null && !TextUtils.isEmpty(pribeNex.getReportScheme().scheme)) {
            DeepLinkRouter.routeRequest(context, pribeNex.getReportScheme());
        }
    }

    /**
     * Opens the deal by the disclosure's deal id, with no extra bundle.
     */
    private void onDisclosureDealClick(Disclosure disclosure, View v) {
        DeepLinkRouter.openDealById(context, disclosure.dealId, null);
    }

    /**
     * The dialog needs a live Activity, so nothing happens when the reference was never set or has
     * been cleared.
     */
    private void onRewardClick(View v) {
        if (activityRef != null && activityRef.get() != null) {
            showHelpDialog();
        }
    }

    /**
     * Only drops the context; the views and the stored post stay as they are.
     */
    public void release() {
        context = null;
    }

    /**
     * Replaces the stored post and refreshes every section from it.
     */
    public void bind(PribeNex pribeNex) {
        this.pribeNex = pribeNex;
        bindData();
    }

    /**
     * The title, description and disclosure are updated only for a non-null post. bindImages and
     * bindGeoAddress check for null themselves.
     */
    private void bindData() {
        if (pribeNex != null) {
            if (!TextUtils.isEmpty(pribeNex.getTitle())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(pribeNex.getTitle());
            } else {
                titleView.setVisibility(View.GONE);
            }

            descriptionView.setVisibility(View.VISIBLE);
            // A new-format description with a link list takes priority over the plain description.
            // The regex strips leading and trailing runs of newlines, CRLFs and spaces, so "\n  hi
            // \r\n" becomes "hi".
            if (pribeNex.getLinks() != null && !TextUtils.isEmpty(pribeNex.getNewDescription())) {
                bindLinks();
            } else if (!TextUtils.isEmpty(pribeNex.getDescription())) {
                // Mentioned users are given to the view before the text is set, so the view can
                // match them in the plain text.
                descriptionView.setMatchUserList(pribeNex.getAtUsers());
                descriptionView.setFormatText(pribeNex.getDescription().replaceAll("^(\n|\r\n| )*|(\n|\r\n| )*$", ""));
            } else {
                descriptionView.setVisibility(View.GONE);
            }
            bindDisclosure(pribeNex.getDisclosure());
        }

        bindImages();
        bindGeoAddress();
        bindGoods();
    }

    private void bindGoods() {
        // The goods section shows whenever the goods list is non-null, even if it is empty.
        if (pribeNex.getPublicTestInfo() != null && pribeNex.getPublicTestInfo().getGoods() != null) {
            binding.layoutGoods.getRoot().setVisibility(View.VISIBLE);
            goodsAdapter.setGoods(pribeNex.getPublicTestInfo().getGoods());
        } else {
            binding.layoutGoods.getRoot().setVisibility(View.GONE);
        }
    }

    private void bindLinks() {
        // Replaces each inline tag in the new description with its item's display text and puts a
        // clickable span over that text. Spans use builder positions, which drift from matcher
        // positions as replacements change the length.
        String description = pribeNex.getNewDescription().replaceAll("^(\n|\r\n| )*|(\n|\r\n| )*$", "");

        // Each match gives the whole tag in group 0, the visible name in group 1, the type in
        // group 2 and the link id in group 3.
        Matcher matcher = UgcUtils.SP_TAG_PATTERN.matcher(description);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(description);
        spannableStringBuilder.clearSpans();
        // offset between matcher positions and builder positions after earlier replacements
        int dv = 0;
        List<MentionItem> itemList = new ArrayList<>();
        while (matcher.find()) {
            String t = matcher.group(0);
            String name = matcher.group(1);
            String type = matcher.group(2);
            String linkId = matcher.group(3);

            MentionItem item = null;
            // User names lose their "@" characters. Unknown types, including "coupon" and "topic",
            // become a TextItem that keeps its raw type.
            switch (type) {
                case "user":
                    item = new UserItem(true);
                    item.setLinkId(linkId);
                    item.setName(name.replace("@", ""));
                    break;
                case "post":
                    item = new PostItem();
                    item.setLinkId(linkId);
                    item.setName(name);
                    break;
                case "sp":
                    item = new ProductItem();
                    item.setLinkId(linkId);
                    item.setName(name);
                    break;
                case "brand":
                    item = new BrandItem();
                    item.setLinkId(linkId);
                    item.setName(name);
                    break;
                case "location":
                    item = new LocationItem();
                    item.setLinkId(linkId);
                    item.setName(name);
                    break;
                case "link":
                    item = new LinkItem();
                    item.setLinkId(linkId);
                    item.setName(name);
                    break;
                case "article":
                    item = new ArticleItem();
                    item.setLinkId(linkId);
                    item.setName(name);
                    break;
                default:
                    item = new TextItem();
                    item.setLinkId(linkId);
                    item.setName(name);
                    item.setType(type);
                    break;
            }

            if (!itemList.contains(item)) {
                itemList.add(item);
            }

            // The matcher runs on the unmodified string, so its positions are shifted by dv into
            // builder positions. For example, after a 20-char tag was replaced by 6 chars, dv is
            // -14, and a tag at 50..70 is replaced at 36..56.
            int start = matcher.start(0);
            int end = matcher.end(0);
            int originalStart = start + dv;
            int originalEnd = end + dv;
            spannableStringBuilder.replace(originalStart, originalEnd, item.getMatchName());
            int length = item.getMatchName().length();
            // start and end now cover only the inserted display text, and the span is attached to
            // this range.
            start = matcher.start(0) + dv;
            end = start + length;
            dv += (length - t.length());

            PribeNexLink pribeNexLink = null;
            Scheme scheme = null;
            // The first link with the same id and type supplies the scheme. For "link" types, the
            // raw URL is wrapped in a new Scheme. The link object is kept only for "sp" and "link"
            // types, so the span can read its source data and extend info. With no match, both
            // stay null.
            for (PribeNexLink link : pribeNex.getLinks()) {
                if (TextUtils.equals(linkId, link.getLinkId())
                        && TextUtils.equals(type, link.getType())) {
                    scheme = link.getScheme();
                    if (TextUtils.equals("link", link.getType())) {
                        scheme = new Scheme();
                        scheme.scheme = link.getLink();
                    }

                    if ("sp".equals(type) || TextUtils.equals("link", link.getType())) {
                        pribeNexLink = link;
                    }

                    break;
                }
            }

            // Copied into effectively final locals so the anonymous span can capture them.
            Scheme finalScheme = scheme;
            final PribeNexLink spLink = pribeNexLink;
            spannableStringBuilder.setSpan(new UgcEditText.LinkSpan(null) {
                @Override
                public void onClick(@NonNull View widget) {
                    trackLinkClick(type, name);
                    // A product tag is always tracked first. A finalShow of 0 disables it; a null
                    // finalShow does not, because Integer.equals(null) is false. A warehouse
                    // product opens the in-app detail page; any other product opens its converted
                    // URL with tracking query params appended.
                    if ("sp".equals(type) && spLink != null) {
                        SingleProductDetail singleProductDetail = (SingleProductDetail) spLink.getSourceData();
                        if (Integer.valueOf(0).equals(spLink.getFinalShow())) {
                            return;
                        }

                        if (singleProductDetail.isWareHouseSp()) {
                            DeepLinkRouter.openSingleProductDetail(context, singleProductDetail.spId, buildTrackBundle());
                        } else {
                            String url = singleProductDetail.convertedProductUrl;
                            url = UriUtils.appendParams(url, buildTrackParams());
                            DeepLinkRouter.openWithSimpleParams(url, context);
                        }
                        return;
                    }
                    // A coupon tag copies its name text to the clipboard and shows a message
                    // instead of navigating.
                    if ("coupon".equals(type)) {
                        ClipboardUtils.copy(widget.getContext(), name, "已经复制到粘贴板");
                    } else if ("link".equals(type) && pribeNex.getImmediateBuy() == 1) {
                        if (!DeepLinkRouter.handleUrl(context, finalScheme.scheme)) {
                            PribeNex.ImmediateBuyInfo immediateBuyInfo = pribeNex.getImmediateBuyInfo();
                            if (immediateBuyInfo != null) {
                                // The event is tagged with the context's hash code, which links it
                                // to this screen.
                                PribeNex.ImmediateBuyInfo info = new ImmediateBuyEvent(context.hashCode());
                                info.buyUrl = spLink.getExtendInfo();
                                info.openInExternal = immediateBuyInfo.openInExternal;
                                info.openInExternalAppUrl = immediateBuyInfo.openInExternalAppUrl;
                                info.openInExternalAppScheme = immediateBuyInfo.openInExternalAppScheme;
                                MessageBus.getInstance().post(info);
                            } else {
                                DeepLinkRouter.routeRequestWithBundle(context, finalScheme, buildTrackBundle());
                            }

                        }
                    } else {
                        // Every other tag type routes its scheme with the fixed tracking bundle.
                        DeepLinkRouter.routeRequestWithBundle(context, finalScheme, buildTrackBundle());
                    }
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Coupon text also gets a rounded grey box in the current text colour, with a 1 dp
            // border and 2 dp corners.
            if ("coupon".equals(type)) {
                int textColor = descriptionView.getCurrentTextColor();
                int bgColor = context.getResources().getColor(R.color.pribenex_light_gray);
                int borderColor = context.getResources().getColor(R.color.color_bbb);
                RoundBackgroundColorSpan roundBackgroundColorSpan = new RoundBackgroundColorSpan(textColor, bgColor, borderColor, DensityUtils.dp2px(1.0F), DensityUtils.dp2px(2.0F));
                spannableStringBuilder.setSpan(roundBackgroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Set once, after all tags are replaced, so no span positions shift after they are
        // attached.
        descriptionView.setFormatText(spannableStringBuilder);
    }

    /**
     * Uses fixed origin values plus the post id, and ignores rip and ripValue.
     */
    private Bundle buildTrackBundle() {
        Bundle extra = new Bundle();
        extra.putString("fromPage", "post_detail");
        extra.putString("rip", "post_detail");
        extra.putString("rip_value", "post_content");

        extra.putString("res_id", pribeNex.getId());
        extra.putString("click_page", "post_detail");
        return extra;
    }

    /**
     * dm_data is the JSON object {"res_id": id}, URL-encoded as UTF-8. Every JVM must support that
     * charset, so the catch branch, which would leave dm_data out, is not expected to run.
     */
    private HashMap<String, String> buildTrackParams() {
        HashMap<String, String> dmData = new HashMap<>();
        dmData.put("res_id", pribeNex.getId());

        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("dm_data", URLEncoder.encode(JSON.toJSONString(dmData), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("rip", TextUtils.isEmpty(rip) ? "post_detail" : rip);
        params.put("rip_value", TextUtils.isEmpty(ripValue) ? "post_content" : ripValue);
        params.put("type", "sp");
        params.put("click_page", "post_detail");
        return params;
    }

    /**
     * Clears the container first so that rebinding never stacks rows. Only addresses with relation
     * type 2 get a row; anything else leaves the container hidden.
     */
    private void bindGeoAddress() {
        geoContainer.removeAllViews();
        geoContainer.setVisibility(View.GONE);
        if (pribeNex != null) {
            GeoAddress geoAddress = pribeNex.getGeoAddressInfo();
            if (geoAddress != null && geoAddress.getRelationType() == 2) {
                PribenexGeoInfoHolder holder = new PribenexGeoInfoHolder(context, geoContainer);
                holder.setRightImageVisibility(View.GONE);
                View geoView = holder.getItemView();
                geoView.setBackgroundResource(R.drawable.bg_ugc_local_geo);
                holder.bind(geoAddress);
                geoContainer.addView(geoView);
                geoContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps the tag type to an action name. Types without a case, such as "post", "link" or
     * "coupon", are sent with an empty action. The label is the tag's visible name.
     */
    private void trackLinkClick(String type, String name) {
        String actionPlat = "";
        switch (type) {
            case "sp":
                actionPlat = "click-dm-ugcpicdetail-content-product";
                break;
            case "user":
                actionPlat = "click-dm-ugcpicdetail-content-user";
                break;
            case "brand":
                actionPlat = "click-dm-ugcpicdetail-content-brand";
                break;
            case "location":
                actionPlat = "click-dm-ugcpicdetail-content-location";
                break;
            case "topic":
                actionPlat = "click-dm-ugcpicdetail-topic";
                break;
            default:
                break;
        }
        AnalyticsEvent trackEvent = new AnalyticsEvent();
        trackEvent.resInfo = "ugc," + pribeNex.getId();
        trackEvent.source = "dm";
        trackEvent.label = name;
        GaTracker.instance.trackEvent("dm-ugcpic-click", actionPlat,
                EventLabelBuilder.build("ugcpicdetail"), trackEvent);
    }

    /**
     * Builds a new adapter on each bind. The counter text starts at "1/N". With zero or one image,
     * the counter and dots are hidden, so an empty list never shows "1/0".
     */
    private void bindImages() {
        if (pribeNex != null && pribeNex.getImages() != null) {
            PostImagesPagerAdapter adapter = new PostImagesPagerAdapter(context, callback, pribeNex.getId());
            adapter.setAnalyticsTag(pribeNex.getId());
            adapter.setImages(pribeNex.getImages());
            adapter.setRipInfo(rip, ripValue);
            viewPager.setAdapter(adapter);
            String pageStr = 1 + "/" + pribeNex.getImages().size();

            pageCounter.setText(pageStr);

            int count = pribeNex.getImages().size();
            // Several images show the counter and a dot for each image starting at the first, and
            // schedule the counter to hide after 3 seconds.
            if (count > 1) {
                viewPager.postDelayed(autoScrollRunnable, 3 * 1000);
                pageCounter.setVisibility(View.VISIBLE);
                magicIndicator.setVisibility(View.VISIBLE);
                circleNavigator.setCircleCount(count);
                circleNavigator.setCurrentPoint(0);
            } else {
                pageCounter.setVisibility(View.GONE);
                magicIndicator.setVisibility(View.GONE);
            }

            // This is the only place the report button is made visible.
            if (pribeNex.getReportScheme() != null && !TextUtils.isEmpty(pribeNex.getReportScheme().scheme)) {
                reportButton.setVisibility(View.VISIBLE);
            }


        }

    }


    /**
     * An informational dialog: confirm and cancel do nothing beyond closing it. Callers must first
     * check that the Activity reference is still live.
     */
    private void showHelpDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activityRef.get(), "one") {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        };
        dialog.setTitleText("什么是爆料？");
        dialog.setMessageText("1. 你发现了DM小编没有发现的好折扣，薅羊毛福利。\n2. 勾选“爆料”，并补充晒货内相关商品的链接和分类，提交晒货时，系统会自动帮你提交一篇爆料帖。\n3. 爆料帖会单独进入审核，如果被选中到爆料区或首页折扣区，都可以得到相应的积分，金币，礼卡奖励。");
        dialog.setButtonText("我知道了");
        dialog.showDialog();
    }

    /**
     * The "index" state shows the card reward and opens the deal on click. The "pass" state shows
     * any score and gold rewards and opens the help dialog on click. For example, score 10 with
     * gold 0 gives the score-only text with 10. Any other state, or null, hides the view and
     * clears its listener.
     */
    public void bindDisclosure(Disclosure disclosure) {

        if (disclosure != null) {
            if ("index".equals(disclosure.disclosureState)) {
                disclosureView.setVisibility(View.VISIBLE);
                String disTitle;
                // A card reward appears in the text only when it is above zero; otherwise the
                // plain index title is used.
                if (disclosure.disReward != null && disclosure.disReward.card > 0) {
                    disTitle = String.format("折扣爆料 上\u2fb8页 +%s爆料礼卡", disclosure.disReward.card);
                } else {
                    disTitle = "折扣爆料 上\u2fb8页";
                }
                disclosureView.setText(disTitle);
                disclosureView.setOnClickListener(v -> onDisclosureDealClick(disclosure, v));
            } else if ("pass".equals(disclosure.disclosureState)) {
                disclosureView.setVisibility(View.VISIBLE);
                String disTitle;
                if (disclosure.disReward != null && disclosure.disReward.score > 0 && disclosure.disReward.gold > 0) {
                    disTitle = String.format("折扣爆料 +%s积分 +%s\u2fa6币", disclosure.disReward.score, disclosure.disReward.gold);
                } else if (disclosure.disReward != null && disclosure.disReward.score > 0) {
                    disTitle = String.format("折扣爆料 +%s积分", disclosure.disReward.score);
                } else if (disclosure.disReward != null && disclosure.disReward.gold > 0) {
                    disTitle = String.format("折扣爆料 +%s\u2fa6币", disclosure.disReward.gold);
                } else {
                    disTitle = "折扣爆料";
                }
                disclosureView.setText(disTitle);
                disclosureView.setOnClickListener(v -> onRewardClick(v));
            } else {
                disclosureView.setVisibility(View.GONE);
                disclosureView.setOnClickListener(null);
            }
        } else {
            disclosureView.setVisibility(View.GONE);
            disclosureView.setOnClickListener(null);
        }
    }

}
