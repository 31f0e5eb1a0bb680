/*
 * Builds and binds the header of a venue detail screen: a swipeable head-image pager with a page
 * indicator, the shop name, today's hours or a free-text fallback, badge icons, feature tags, a
 * video count and a notice row. The rootView, context and venue fields come from BaseBizView. The
 * constructor finds and wires the views once, and bindVenue must then be called for each venue to
 * fill them. The first bindVenue also attaches the pager's stretch, page-change and touch
 * listeners. These read the current venue field and currentPosition when they fire instead of
 * capturing them, so later binds reuse them. Taps and stretches lead to
 * RecommendationListActivity, BizIntroductionActivity or the DefaultLogoListener, most of them
 * followed by a tracking event.
 */
package com.draleren.expressnews.local.venue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.local.main.home.LocalHomeActivity;
import com.draleren.expressnews.local.venue.recommendation.RecommendationListActivity;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.local.TitleInfo;
import com.renvatec.model.local.recommendation.HeadImage;

import image.ImageLoader;
import image.ImageUrlUtils;
import com.mb.library.utils.DensityUtils;

import app.local.venue.BaseBizView;
import app.local.venue.BizHoursDialog;
import app.local.venue.LocalBizUtils;

import events.ShowStateEvent;

import ui.DialogStyler;

import me.next.tagview.BelvonorTagView;

import com.mb.library.utils.AppEventBus;

import uk.co.com.belvonor.android.R;

import com.uis.stretch.StretchPager;

import java.util.Arrays;
import java.util.List;

public class BusinessHeaderView extends BaseBizView {

    private BizHeaderViewPager pager;
    private TextView indicatorText;
    private BelvonorTagView<String> featureTagView;
    private View tagsLayout;
    private View tagImage;

    /**
     * Index of the page the pager shows, kept in step by onPageSelected and each bind; the touch
     * listener reads it to decide whether a rightward drag may go to the parent.
     */
    private int currentPosition;
    private TextView storeNameText;
    private TextView availableTimeText;
    /**
     * True while the free-text hours line is shown over several lines; flipped only by a tap on
     * the time row when no structured hours exist, and reset when such text is bound.
     */
    private boolean hoursExpanded = false;
    /**
     * Slot 0 is the chain-store badge and slot 1 the licence badge; bindVenue shows the
     * surrounding layout only when at least one of them is visible.
     */
    private ImageView[] labelImages = new ImageView[2];
    private TextView videoNumText;
    private View noticeLayout;
    private TextView bizNoticeText;

    private View couponIconLayout;
    private ImageView lawyerImage;

    /**
     * Paint at 14dp used only to measure the hours text in isTextTooLong, so the overflow test
     * matches text drawn at that size.
     */
    private Paint textPaint;
    /**
     * Scaled touch slop from ViewConfiguration; a rightward drag on the first page must go past it
     * before the touch listener chooses who gets the gesture.
     */
    private int touchSlop;

    private DefaultLogoListener defaultLogoListener;
    private ImageView timeMoreIcon;
    private TextView timeStatusText;
    private View timeLayout;
    private TextView closeText;

    /**
     * RELATIVE_TO_SELF with 0.5 on both axes pivots about the view's own centre. These rotations
     * turn the pull arrow in place.
     */
    private RotateAnimation rotateUpAnim = new RotateAnimation(0.0F, 0.0F - 180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    private RotateAnimation rotateBackAnim = new RotateAnimation(0.0F - 180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    /**
     * Turns the pull arrow from 0 to 180 degrees when a drag crosses the threshold; fillAfter is
     * set on the first bind so the arrow stays flipped.
     */
    private RotateAnimation rotateDownAnim = new RotateAnimation(0.0F, 180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    /**
     * Turns the arrow back from 180 to 0 when a drag falls back under the threshold after crossing
     * it.
     */
    private RotateAnimation rotateResetAnim = new RotateAnimation(180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    /**
     * 1 while the current stretch is past headStretchThreshold, else 0; onStretch compares against
     * it so the tip text and arrow change only when the state flips.
     */
    private int stretchState = 0;

    private HeadImagePagerAdapter adapter;

    /**
     * Sent with every ShowStateEvent posted by the touch listener; setEventId also passes it to
     * the pager.
     */
    private int eventId;


    /**
     * 70dp in pixels, rounded by adding 0.5 before the int cast; at density 3.0 this is 210.5, so
     * 210px. Offsets past it count as a full stretch.
     */
    private static final int headStretchThreshold = (int) (Resources.getSystem().getDisplayMetrics().density * 70 + 0.5);

    /**
     * Runs initViews during construction, so the views are found and sized before any bindVenue
     * call; touchSlop is read after it and is used only by listeners set up later.
     */
    BusinessHeaderView(Context context) {
        super(context);
        initViews();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Sums the per-character widths from Paint.getTextWidths. Each float is added to an int, which
     * truncates after every step: widths 7.6 and 7.6 give 7, then 14. An empty string gives 0.
     */
    private int measureTextWidth(Paint paint, String text) {
        int count = text.length();
        float[] widths = new float[count];
        paint.getTextWidths(text, widths);
        int sum = 0;
        for (int i = 0; i < count; i++) {
            sum += widths[i];
        }
        return sum;
    }

    private void initViews() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        // The header needs a pixel text size for measuring; dpToPx(14) matches the 14dp text of
        // the hours line.
        textPaint.setTextSize(DensityUtils.dpToPx(14));

        storeNameText = rootView.findViewById(R.id.venue_store_name);
        availableTimeText = rootView.findViewById(R.id.business_avaliable_time);

        timeLayout = rootView.findViewById(R.id.rl_time);
        timeLayout.setOnClickListener(this);
        timeMoreIcon = rootView.findViewById(R.id.business_time_more);
        couponIconLayout = rootView.findViewById(R.id.layout_coupon_icon);
        labelImages[0] = rootView.findViewById(R.id.image_label_3);
        labelImages[1] = rootView.findViewById(R.id.image_label_4);

        pager = rootView.findViewById(R.id.pager);
        indicatorText = rootView.findViewById(R.id.txt_indicator_num);
        featureTagView = rootView.findViewById(R.id.tagview_feature);
        tagsLayout = rootView.findViewById(R.id.layout_tags);
        tagsLayout.setOnClickListener(this);
        tagImage = rootView.findViewById(R.id.image_tag);

        // A null click listener on the content layout still makes it clickable, so taps on its
        // empty areas stop there and do not reach views behind it.
        rootView.findViewById(R.id.layout_content).setOnClickListener(null);


        View headLayout = rootView.findViewById(R.id.layout_head_image);
        // Head area height is three quarters of the screen width plus 15dp; on a 1080px-wide
        // screen at density 3.0 that is 810 + 45 = 855px. Setting the height in place works
        // because the view is not laid out yet.
        int headH = (int) (App.screenWidth * 0.75 + DensityUtils.dpToPx(15));
        ViewGroup.LayoutParams headLP = headLayout.getLayoutParams();
        headLP.height = headH;

        videoNumText = rootView.findViewById(R.id.txt_video_num);
        videoNumText.setOnClickListener(this);
        noticeLayout = rootView.findViewById(R.id.rl_notice);
        noticeLayout.setOnClickListener(this);
        bizNoticeText = rootView.findViewById(R.id.text_biz_notice);
        lawyerImage = rootView.findViewById(R.id.image_label_lawyer);
        timeStatusText = rootView.findViewById(R.id.text_time_status);


        closeText = rootView.findViewById(R.id.text_biz_close);
        // Both colours read the same resource, so the close text looks the same pressed and
        // unpressed; DialogStyler gets the 16dp radius for its rounded shape.
        int normalTextColor = context.getResources().getColor(R.color.dm_white_alphaF4);
        int pressTextColor = context.getResources().getColor(R.color.dm_white_alphaF4);
        int radius = DensityUtils.dpToPx(16);
        DialogStyler.style(closeText,  0, 0,
                0, normalTextColor, pressTextColor, radius);

        // Builds an HTML string where only the wrapped part is red; Html.fromHtml turns the font
        // tag into a span.
        StringBuilder sb = new StringBuilder();
        sb.append("此商家已关店，去看看 ");
        sb.append("<font color='#FF285A'>");
        sb.append("其他好店");
        sb.append("</font>");
        // From API 24 (N) the mode argument is required, and FROM_HTML_MODE_LEGACY keeps the same
        // output as the old one-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            closeText.setText(Html.fromHtml(sb.toString(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            closeText.setText(Html.fromHtml(sb.toString()));
        }
        closeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View clickView) {
        if (venue == null) {
            return;
        }
        switch (clickView.getId()) {
            case R.id.text_biz_close:
                // 返回首页
                Intent intent = new Intent(context, LocalHomeActivity.class);
                // Opens the local home screen, then closes the host activity so the closed shop
                // page is not left on the back stack; finish is skipped when the context is not an
                // Activity.
                context.startActivity(intent);
                if(context instanceof Activity){
                    ((Activity) context).finish();
                }
                break;
            case R.id.rl_time:
                // A closed venue shows only the status label on this row, so a tap there does
                // nothing and is not tracked.
                if (venue.status == 6) {
                    return;
                }

                // Structured hours are shown in BizHoursDialog; only the free-text fallback
                // expands in place, and only when bindVenue showed the arrow because the text
                // overflowed.
                if (venue.formatHours != null && venue.formatHours.today != null) {
                    BizHoursDialog dialog = new BizHoursDialog(context);
                    dialog.updateHours(venue.formatHours);
                } else {
                    if (timeMoreIcon.getVisibility() == View.VISIBLE) {
                        if (hoursExpanded) {
                            hoursExpanded = false;
                            availableTimeText.setSingleLine(true);
                            timeMoreIcon.setImageResource(R.drawable.ic_business_arrows_c);
                        } else {
                            hoursExpanded = true;
                            availableTimeText.setSingleLine(false);
                            timeMoreIcon.setImageResource(R.drawable.ic_business_arrows_b);
                        }
                    }
                }
                // Reached by both the dialog path and the expand path, so any tap on an open
                // venue's time row is tracked.
                LocalBizUtils.trackVenueLeadsEvent(context, "click-biz-hour", venue, "");
                break;

            case R.id.layout_tags:
                if (venue.bizIntroduction != null) {
                    BizIntroductionActivity.start(context, venue.getId());
                }
                break;

            case R.id.pager:
                onPagerClick();
                break;

            case R.id.txt_video_num:
                RecommendationListActivity.startForImage(context, venue.getId(), "video", 0);
                break;

            case R.id.rl_notice:
                // Casts context to Activity without a check, so the header is expected to sit in
                // an Activity.
                BizNoticeActivity.start((Activity) context, venue.getId());
                break;
        }
    }

    /**
     * Video items with a URL open the link through LocalBizUtils and are not tracked; anything
     * else opens the image list scrolled to that image's id and is tracked.
     */
    private void onHeadImageClick(HeadImage headImage) {
        if (venue == null || headImage == null) return;
        if (TextUtils.equals(headImage.getMediaType(), "video") && !TextUtils.isEmpty(headImage.getVideoUrl())) {
            LocalBizUtils.openLink(context, headImage.getVideoUrl(), headImage.isOriginal());
        } else {
            RecommendationListActivity.startForImage(context, venue.getId(),
                    "all", headImage.getId());
            LocalBizUtils.trackVenueLeadsEvent(context, "click-biz-image", venue, "");
        }
    }

    /**
     * 营业时间的文本是否超过一行,
     *
     * @param hours  营业时间文本
     * @return  true 为超过一行
     */
    private boolean isTextTooLong(String hours) {

        if (hours.contains("\n")) {
            return true;
        }
        int avaliableW = App.screenWidth - DensityUtils.dpToPx(61);
        int textW = measureTextWidth(textPaint, hours);

        return avaliableW < textW;
    }

    /**
     * Opens the introduction scrolled to its licence section, only when an introduction exists;
     * the click comes from the licence icon shown for lawyer-type venues.
     */
    private void onLawyerLicenseClick(CyroTor venue, View view) {
        if (venue.bizIntroduction != null) {
            BizIntroductionActivity.startScrollLicense(context, venue.getId(), true);
            LocalBizUtils.trackVenueLeadsEvent(context, "click-biz-cert", this.venue, "");
        }
    }

    /**
     * Same action as the lawyer licence tap, bound to the licence badge that non-lawyer venues
     * show.
     */
    private void onCertClick(CyroTor venue, View view) {
        if (venue.bizIntroduction != null) {
            BizIntroductionActivity.startScrollLicense(context, venue.getId(), true);
            LocalBizUtils.trackVenueLeadsEvent(context, "click-biz-cert", this.venue, "");
        }
    }

    /**
     * Bind callback for the tag view: each tag view is treated as a TextView and shows its string.
     */
    private static void bindTagText(View view, String tag) {
        ((TextView) view).setText(tag);
    }

    /**
     * The tapped position is not used; any tag opens the same introduction page, and only when one
     * exists.
     */
    private void onTagClick(CyroTor venue, int position) {
        if (venue.bizIntroduction != null) {
            BizIntroductionActivity.start(context, venue.getId());
        }
    }

    /**
     * Opens the full image list at id 0, the target the indicator gets when the page shown is the
     * default logo.
     */
    private void onVenueImageClick(View v) {
        if (venue == null) return;
        RecommendationListActivity.startForImage(context, venue.getId(),
                "all", 0);
        LocalBizUtils.trackVenueLeadsEvent(context, "click-biz-image", venue, "");
    }

    /**
     * Reads the head image at realPos from the same list the pager shows, then opens the image
     * list at that image's id and tracks the tap.
     */
    private void onHeadImageAt(int realPos, View v) {
        HeadImage headImage = venue.getHeadImages().get(realPos);
        if (venue == null || headImage == null) return;
        RecommendationListActivity.startForImage(context, venue.getId(),
                "all", headImage.getId());
        LocalBizUtils.trackVenueLeadsEvent(context, "click-biz-image", venue, "");
    }

    /**
     * Sets the counter text and its click target. The default logo at index 0 is left out of the
     * count. Example: [default logo, photo, photo] with imageNum 2 shows "2" on page 0 and "1/2"
     * on page 1. An out-of-range position or null list gives position+1 over imageNum.
     */
    private void updateIndicator(int position) {
        boolean isLogo = false;
        boolean isDefault = false;
        if (position >= 0 && venue.getHeadImages() != null && position < venue.getHeadImages().size()) {
            HeadImage headImage = venue.getHeadImages().get(position);
            isLogo = "logo".equals(headImage.getType());
            HeadImage img = venue.getHeadImages().get(0);
            if ("logo".equals(img.getType()) && img.getIsBizDefault()) {
                isDefault = true;
            }
        }
        if (isLogo && isDefault) {
            indicatorText.setText(String.valueOf(venue.getImageNum()));
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(position + 1 - (isDefault ? 1 : 0));
            sb.append("/");
            sb.append(venue.getImageNum());
            indicatorText.setText(sb.toString());
        }

        // With one image or none the counter is hidden, while the click target set below still
        // changes.
        indicatorText.setVisibility((venue.getImageNum() > 1 ? View.VISIBLE : View.GONE));

        // realPos shifts back by one when a default logo takes index 0, so page 0 gives -1 and
        // goes to the whole list instead of one image.
        int realPos = position - (isDefault ? 1 : 0);
        if (realPos < 0) {
            indicatorText.setOnClickListener(this::onVenueImageClick);
        } else if (venue.getHeadImages() != null && realPos < venue.getHeadImages().size()) {
            indicatorText.setOnClickListener(v -> onHeadImageAt(realPos, v));
        } else {
            indicatorText.setOnClickListener(null);
        }
    }

    /**
     * Works from the pager's current item; a bad index or null entry is ignored. A default logo
     * calls the listener instead of opening anything, and any other item goes to onHeadImageClick.
     */
    private void onPagerClick() {
        if (venue == null || venue.getHeadImages() == null) return;
        int position = pager.getCurrentItem();
        if (position < 0 || position >= venue.getHeadImages().size()) return;

        HeadImage headImage = venue.getHeadImages().get(position);
        if (headImage == null) return;

        if ("logo".equals(headImage.getType())) {
            if (headImage.getIsBizDefault()) {
                // 默认头像不允许点击跳转
                DefaultLogoListener listener = defaultLogoListener;
                if (listener != null) {
                    listener.onDefaultLogo();
                }
            } else {
                onHeadImageClick(headImage);
            }
        } else {
            onHeadImageClick(headImage);
        }
    }

    /**
     * Stores the id for ShowStateEvent posts and forwards it to the pager; must follow
     * construction because pager is found in initViews.
     */
    public void setEventId(int eventId) {
        this.eventId = eventId;
        pager.setEventId(eventId);
    }

    /**
     * Set by the owner to react when a default logo is tapped or stretched with no images to show.
     */
    void setDefaultLogoListener(DefaultLogoListener listener) {
        this.defaultLogoListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.business_header_layout;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void bindVenue(CyroTor venue) {

        if (venue == null) {
            setContentVisible(false);
            return;
        }

        this.venue = venue;
        setContentVisible(true);

        // Both names are joined by one space, for example "Name NameEn"; with only one of them
        // that one is shown, and with neither the text is cleared so an old name does not remain.
        if (!TextUtils.isEmpty(venue.getName()) && !TextUtils.isEmpty(venue.getNameEn())) {
            String nameS = venue.getName() + " " + venue.getNameEn();
            storeNameText.setText(nameS);
        } else if (!TextUtils.isEmpty(venue.getName())) {
            storeNameText.setText(venue.getName());
        } else if (!TextUtils.isEmpty(venue.getNameEn())) {
            storeNameText.setText(venue.getNameEn());
        } else {
            storeNameText.setText("");
        }


        // A closed shop shows the close link and the status label only; the hours text and arrow
        // are hidden.
        if (venue.status == 6) { // 商家状态是已关店
            closeText.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
            timeStatusText.setVisibility(View.VISIBLE);
            timeMoreIcon.setVisibility(View.GONE);
            availableTimeText.setVisibility(View.GONE);
            timeStatusText.setText("已关店");
            timeStatusText.setTextColor(this.context.getResources().getColor(R.color.dm_main));
        } else {
            closeText.setVisibility(View.GONE);

            if (venue.formatHours != null && venue.formatHours.today != null) {
                // 今日营业时间
                timeLayout.setVisibility(View.VISIBLE);
                timeStatusText.setVisibility(View.VISIBLE);
                // Built as the day, two blank-place strings, then each range joined by a
                // full-width comma. Example: day "Mon" with ranges 10:00-14:00 and 17:00-22:00
                // gives "Mon", the blanks, then "10:00-14:00，17:00-22:00". With no ranges the text
                // stays empty.
                StringBuilder sb = new StringBuilder();
                // 当前营业状态
                if (venue.formatHours.today.isOpen()) {
                    // 营业中
                    timeStatusText.setText("营业中");
                    timeStatusText.setTextColor(this.context.getResources().getColor(R.color.color_00A682));
                    availableTimeText.setTextColor(this.context.getResources().getColor(R.color.color_333333));
                } else {
                    // 休息中
                    timeStatusText.setText("休息中");
                    timeStatusText.setTextColor(this.context.getResources().getColor(R.color.dm_main));
                    availableTimeText.setTextColor(this.context.getResources().getColor(R.color.text_color_99));

                }

                if (venue.formatHours.today.hours != null && venue.formatHours.today.hours.size() > 0) {
                    if (!TextUtils.isEmpty(venue.formatHours.today.day)) {
                        sb.append(venue.formatHours.today.day);
                        sb.append(this.context.getResources().getString(R.string.dm_blank_place));
                        sb.append(this.context.getResources().getString(R.string.dm_blank_place));
                    }
                    for (int i = 0; i < venue.formatHours.today.hours.size(); i++) {
                        sb.append(venue.formatHours.today.hours.get(i));
                        if (i != venue.formatHours.today.hours.size() - 1) {
                            sb.append("，");
                        }
                    }
                }
                // Single line with the arrow showing; a tap opens the dialog instead of expanding
                // this line.
                availableTimeText.setSingleLine(true);
                availableTimeText.setText(sb.toString());
                timeMoreIcon.setVisibility(View.VISIBLE);
                timeMoreIcon.setImageResource(R.drawable.ic_business_arrows_a);

            }
            // 补充保留原来的 : 如果没有营业时间, 则显示营业时间的文本信息
            else if (!TextUtils.isEmpty(venue.getHours())) {

                timeLayout.setVisibility(View.VISIBLE);
                timeStatusText.setVisibility(View.GONE);
                // A new venue's free-text hours always start collapsed, whatever the last venue
                // left in hoursExpanded.
                hoursExpanded = false;
                availableTimeText.setSingleLine(true);
                availableTimeText.setTextColor(this.context.getResources().getColor(R.color.color_333333));
                availableTimeText.setText(venue.getHours());

                // 营业时间超出一行的

                if (isTextTooLong(venue.getHours())) {

                    timeMoreIcon.setVisibility(View.VISIBLE);
                    timeMoreIcon.setImageResource(R.drawable.ic_business_arrows_c);
                } else {
                    timeMoreIcon.setVisibility(View.GONE);
                }

            } else {
                // No hours of either kind, so the whole row is hidden.
                timeLayout.setVisibility(View.GONE);
            }
        }


        // Lawyer venues hide the badge layout and show only the licence icon when licences exist;
        // other venues hide that icon and use the two badges.
        if (venue.isLawyerType()) {
            couponIconLayout.setVisibility(View.GONE);
            if (venue.licenseList != null && venue.licenseList.size() > 0) {
                lawyerImage.setVisibility(View.VISIBLE);
                lawyerImage.setOnClickListener((v) -> onLawyerLicenseClick(venue, v));
            } else {
                lawyerImage.setVisibility(View.GONE);
            }
        } else {
            lawyerImage.setVisibility(View.GONE);

            boolean hasLabel = false;
            if (venue.isChains) {
                labelImages[0].setVisibility(View.VISIBLE);
                hasLabel = true;
            } else {
                labelImages[0].setVisibility(View.GONE);
            }

            if (venue.licenseList != null && venue.licenseList.size() > 0) {
                labelImages[1].setVisibility(View.VISIBLE);
                labelImages[1].setOnClickListener((v) -> onCertClick(venue, v));
                hasLabel = true;
            } else {
                labelImages[1].setVisibility(View.GONE);
            }


            if (hasLabel) {
                couponIconLayout.setVisibility(View.VISIBLE);
            } else {
                couponIconLayout.setVisibility(View.GONE);
            }
        }

        // Restaurants never show feature tags. The comma-separated string becomes the tag list,
        // e.g. "wifi,parking" gives two tags; String.split drops trailing empty parts.
        if (!venue.isRestaurantType() && !TextUtils.isEmpty(venue.getFeatureTags())) {
            tagsLayout.setVisibility(View.VISIBLE);
            // The arrow next to the tags is shown only when there is an introduction page for the
            // tap to open.
            if (venue.bizIntroduction == null) {
                tagImage.setVisibility(View.GONE);
            } else {
                tagImage.setVisibility(View.VISIBLE);
            }
            String[] tags = venue.getFeatureTags().split(",");
            featureTagView.setOnBindViewDataListener(BusinessHeaderView::bindTagText);
            featureTagView.setTags(Arrays.asList(tags));
            featureTagView.setOnTagClickListener((position) -> onTagClick(venue, position));
        } else {
            tagsLayout.setVisibility(View.GONE);
        }


        // Only the first bind creates the adapter and attaches the stretch, page and touch
        // listeners. Later binds just swap the items and reattach the adapter, so listeners never
        // stack. A fresh adapter is made for each venue, so one without head images shows no pages.
        if (adapter != null) {
            adapter = new HeadImagePagerAdapter(context, venue.getHeadImages());
            pager.setAdapter(adapter);
        } else {
            // Duration and fillAfter are set once, before the animations are first used in the
            // stretch listener.
            rotateUpAnim.setFillAfter(true);
            rotateUpAnim.setDuration(300);
            rotateBackAnim.setDuration(300);
            rotateDownAnim.setFillAfter(true);
            rotateDownAnim.setDuration(300);
            rotateResetAnim.setDuration(300);

            // The right refresh view holds the tip text and pull arrow that the stretch callbacks
            // update; no left view is given.
            final View rightView = LayoutInflater.from(context).inflate(R.layout.item_pager_right, null);
            pager.setRefreshView(null, rightView);

            adapter = new HeadImagePagerAdapter(context, venue.getHeadImages());
            pager.setAdapter(adapter);
            pager.setOnStretchListener(new StretchPager.OnStretchListener() {

                // Model 1 only records whether the offset passed the threshold. Model 16 also
                // updates the tip and arrow when the state flips: at a 210px threshold, offset
                // -250 gives state 1 and turns the arrow down; going back to 100 gives state 0 and
                // turns it back.
                @Override
                public void onStretch(int model, int offset) {
                    if (1 == model) {
                        stretchState = Math.abs(offset) > headStretchThreshold ? 1 : 0;
                    } else if (16 == model) {
                        int newState = Math.abs(offset) > headStretchThreshold ? 1 : 0;
                        if (newState != stretchState) {
                            TextView tvTips = rightView.findViewById(R.id.tv_tips);
                            ImageView ivPulll = rightView.findViewById(R.id.iv_pull);
                            tvTips.setText(context.getResources().getString(newState == 0 ? R.string.gd_pull_normal : R.string.gd_pull_refresh));
                            if (newState == 0 && 1 == stretchState) {
                                ivPulll.startAnimation(rotateResetAnim);
                            } else if (1 == newState) {
                                ivPulll.startAnimation(rotateDownAnim);
                            }
                        }
                        stretchState = newState;
                    }
                }

                @Override
                public void onStretching(int model, int offset) {
                    if (1 == model) {

                    } else if (16 == model) {
                        if (offset >= headStretchThreshold) {
                            CyroTor venue = BusinessHeaderView.this.venue;
                            int position = pager.getCurrentItem();
                            boolean isLogo = false;
                            boolean isDefault = false;
                            // Same default-logo test as updateIndicator, made on the current item
                            // at the time of the stretch.
                            if (position >= 0 && venue.getHeadImages() != null && position < venue.getHeadImages().size()) {
                                HeadImage headImage = venue.getHeadImages().get(position);
                                isLogo = "logo".equals(headImage.getType());
                                HeadImage img = venue.getHeadImages().get(0);
                                if ("logo".equals(img.getType()) && img.getIsBizDefault()) {
                                    isDefault = true;
                                }
                            }
                            if (isLogo && isDefault && venue.getImageNum() == 0) {
                                DefaultLogoListener listener = defaultLogoListener;
                                if (listener != null) {
                                    listener.onDefaultLogo();
                                }
                            } else {
                                RecommendationListActivity.startForImage(context, venue.getId(),
                                        "all", 0);
                                LocalBizUtils.trackVenueLeadsEvent(context, "click-biz-image", venue, "");
                            }
                        }
                    }
                }

                @Override
                public void onStretchFinished(int model) {
                    stretchState = 0;
                    if (1 == model) {

                    } else if (16 == model) {
                        TextView tvTips = rightView.findViewById(R.id.tv_tips);
                        ImageView ivPulll = rightView.findViewById(R.id.iv_pull);
                        ivPulll.clearAnimation();
                        tvTips.setText(context.getResources().getString(R.string.gd_pull_normal));
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            // Chooses model 16, the mode whose callbacks above drive the right-side pull view and
            // the full-list launch.
            pager.setStretchModel(16);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    onPageScrolled(position, 0, 0);
                    currentPosition = position;
                    updateIndicator(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Decides, per gesture, whether the pager or its parent keeps horizontal drags, and
            // turns slide-back on or off. It always returns false, so the pager still gets every
            // event.
            pager.setOnTouchListener(new View.OnTouchListener() {

                int downX;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            // downX is 0 after each UP or CANCEL, so a move without a recorded
                            // down uses its own x as the start.
                            if (downX == 0) {
                                downX = (int) event.getX();
                            }
                            int deltaX = (int) event.getX() - downX;

                            // On the first page, a rightward drag past touchSlop goes to the
                            // parent unless bit 1 of the refresh model is set; on other pages the
                            // parent is always kept out.
                            if (currentPosition == 0) {
                                if (deltaX > touchSlop) {
                                    boolean refreshEnabled = (pager.getRefreshModel() & 1) > 0;
                                    if (!refreshEnabled) {
                                        pager.getParent().requestDisallowInterceptTouchEvent(false);
                                    } else {
                                        pager.getParent().requestDisallowInterceptTouchEvent(true);
                                    }
                                }
                            } else {
                                pager.getParent().requestDisallowInterceptTouchEvent(true);
                            }
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            downX = 0;
                            // Slide-back is turned back on and a visible ShowStateEvent is posted
                            // once the finger lifts or the gesture is cancelled.
                            if (context instanceof SlideBackAppCompatActivity) {
                                ((SlideBackAppCompatActivity) context).setSlideBackEnabled(true);
                            }
                            pager.getParent().requestDisallowInterceptTouchEvent(true);
                            AppEventBus.getInstance().post(new ShowStateEvent(eventId, true));
                            break;
                        case MotionEvent.ACTION_DOWN:
                            // Slide-back is allowed only on the first page, so on later pages a
                            // rightward swipe changes the image instead of closing the screen.
                            if (context instanceof SlideBackAppCompatActivity) {
                                int currentItem = pager.getCurrentItem();
                                ((SlideBackAppCompatActivity) context).setSlideBackEnabled(currentItem == 0);
                            }
                            AppEventBus.getInstance().post(new ShowStateEvent(eventId, false));
                            pager.getParent().requestDisallowInterceptTouchEvent(true);
                            downX = (int) event.getX();
                            break;
                    }
                    return false;
                }
            });
        }

        // Reads the pager's current item after the adapter is set, so the counter matches the new
        // venue from the first frame.
        currentPosition = pager.getCurrentItem();
        updateIndicator(currentPosition);
        // The video badge shows the count only when it is positive.
        if (venue.videoNum > 0) {
            videoNumText.setVisibility(View.VISIBLE);
            videoNumText.setText(String.valueOf(venue.videoNum));
        } else {
            videoNumText.setVisibility(View.GONE);
        }

        TitleInfo notice = venue.bizNotice;
        // A notice needs a non-empty title; otherwise its row is hidden.
        if (notice != null && !TextUtils.isEmpty(notice.title)) {
            noticeLayout.setVisibility(View.VISIBLE);
            bizNoticeText.setText(venue.bizNotice.title);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inner pager adapter over one venue's head images; the pages call back into the outer click
     * handlers and the default logo listener.
     */
    private class HeadImagePagerAdapter extends PagerAdapter {

        private final Context context;

        private List<HeadImage> items;

        HeadImagePagerAdapter(Context context, List<HeadImage> items) {
            this.context = context;
            this.items = items;
        }

        private void onLogoClick(HeadImage headImage, View view) {
            onHeadImageClick(headImage);
        }

        private void onDefaultLogoClick(View view) {
            DefaultLogoListener listener = defaultLogoListener;
            if (listener != null) {
                listener.onDefaultLogo();
            }
        }

        private void onPhotoClick(HeadImage headImage, View view) {
            onHeadImageClick(headImage);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            int count = container.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = container.getChildAt(i);
                if (view == object) {
                    container.removeView(view);
                    break;
                }
            }
        }

        @Override
        public int getCount() {
            // A null list gives zero pages, so a venue without head images shows no pages.
            return items == null ? 0 : items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            if ((Integer) ((View) object).getTag() != null) {
                return super.getItemPosition(object);
            } else {
                return POSITION_NONE;
            }
        }

        void setItems(List<HeadImage> items) {
            // A null list is ignored, so the last items stay.
            if (items == null) return;
            this.items = items;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // An out-of-range position or null list gives a bare ImageView that is not added to
            // the container, so nothing shows on that page.
            if (items == null || position >= items.size()) return new ImageView(context);
            HeadImage headImage = items.get(position);
            if (headImage != null) {
                String url = headImage.getImageUrl();
                View inflate = LayoutInflater.from(context).inflate(R.layout.view_biz_head_image, null);
                ImageView iv = inflate.findViewById(R.id.image_bg);
                // The position tag is what getItemPosition checks to keep this page when data
                // changes.
                inflate.setTag(position);

                ImageView viewVideo = inflate.findViewById(R.id.image_video);
                // The video mark is shown only for video media that also has a URL, the same test
                // onHeadImageClick uses to open the link.
                if (TextUtils.equals(headImage.getMediaType(), "video")
                        && !TextUtils.isEmpty(headImage.getVideoUrl())) {
                    viewVideo.setVisibility(View.VISIBLE);
                } else {
                    viewVideo.setVisibility(View.GONE);
                }

                // logo
                if ("logo".equals(headImage.getType())) {
                    // Logo URLs go through ImageUrlUtils without an empty check, unlike photos
                    // below; the placeholder shows while loading.
                    String logoUrl = ImageUrlUtils.getResizedUrl(url, 1080, 0, 3);
                    ImageLoader.displayImage(context, R.drawable.deal_placeholder_big, iv, logoUrl);
                    // A real logo opens like any head image, while a default logo only calls the
                    // listener.
                    if (!headImage.getIsBizDefault()) {
                        inflate.setOnClickListener((v) -> onLogoClick(headImage, v));
                    } else {
                        inflate.setOnClickListener(this::onDefaultLogoClick);
                    }
                }
                // 相册图像
                else {
                    // Photo URLs are resized only when not empty, so an empty URL reaches
                    // ImageLoader unchanged and the placeholder stays.
                    if (!TextUtils.isEmpty(url)) {
                        url = ImageUrlUtils.getResizedUrl(url, 1080, 0, 3);
                    }
                    ImageLoader.displayImage(context, R.drawable.deal_placeholder_big, iv, url);
                    inflate.setOnClickListener((v) -> onPhotoClick(headImage, v));
                }

                container.addView(inflate);
                return inflate;
            }
            // A null entry also gives a bare ImageView that is not added to the container.
            return new ImageView(context);
        }
    }

    /**
     * Callback to the owning screen, fired by a tap on a default logo page or pager area, or by a
     * full stretch when the default logo is current and imageNum is 0.
     */
    interface DefaultLogoListener {
        void onDefaultLogo();
    }
}
