/*
 * Full-screen popup that previews a local coupon above a row of share channels and reports the
 * chosen channel to the listener given at construction. The preview covers the business name,
 * title, offers, validity, description, address and phone. The constructor inflates and wires the
 * views once. show refills them from a LocalCouponDetail on every call, so one instance can be
 * reused for different coupons. Cancel dismisses the window, and a channel tap only calls the
 * listener, leaving the window open.
 */
package app.local.venue;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mb.library.app.App;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.local.CommentActionHost;
import com.renvatec.model.local.LocalCouponDetail;

import com.mb.library.utils.DensityUtils;

import uk.co.com.belvonor.android.R;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;

    private View headView;
    private TextView nameText;
    private TextView nameEnText;
    private TextView titleText;
    private LinearLayout offersLayout;
    private LinearLayout descLayout;
    private View addressLayout;
    private TextView addressText;
    private TextView phoneText;

    /**
     * Read once in the constructor; it is used both as the top padding and as the negative y
     * offset in show.
     */
    private int statusBarHeight = 0;
    private int screenHeight = 0;

    private LinearLayout topLayout;
    private CommentActionHost.ShareListener shareListener;

    public SharePopupWindow(Context ctx, CommentActionHost.ShareListener listener) {
        this.context = ctx;
        this.shareListener = listener;

        View view = LayoutInflater.from(context).inflate(R.layout.view_discount_view_share, null);
        headView = view.findViewById(R.id.layout_head);
        ViewGroup.LayoutParams params = headView.getLayoutParams();
        // Keeps the head at an 85:345 ratio to the screen width minus 30dp, with integer math. On
        // a 1080px screen at 3x density: (1080 - 90) * 85 / 345 = 243px.
        params.height = (App.screenWidth - DensityUtils.dp2px(30.0F)) * 85 / 345;
        view.findViewById(R.id.text_cancel).setOnClickListener(this);

        nameText = view.findViewById(R.id.text_name);
        nameEnText = view.findViewById(R.id.text_name_en);
        titleText = view.findViewById(R.id.text_title);
        offersLayout = view.findViewById(R.id.layout_offers);
        descLayout = view.findViewById(R.id.layout_desc);
        addressLayout = view.findViewById(R.id.layout_address);
        addressText = view.findViewById(R.id.text_address);
        phoneText = view.findViewById(R.id.text_phone);

        topLayout = view.findViewById(R.id.ll_top);
        View wechatView = view.findViewById(R.id.wechat_share);
        View wechatTimelineView = view.findViewById(R.id.wechat_timeline_share);
        View sinaweiboView = view.findViewById(R.id.sinaweibo_share);
        View moreView = view.findViewById(R.id.more_share);
        wechatView.setOnClickListener(this);
        wechatTimelineView.setOnClickListener(this);
        sinaweiboView.setOnClickListener(this);
        moreView.setOnClickListener(this);

        setContentView(view);
        // With clipping off, the window may extend past the screen edges, which the negative y
        // offset in show relies on.
        setClippingEnabled(false);

        screenHeight = App.screenHeight;
        statusBarHeight = SystemBarsKt.getStatusBarHeight(context);
        // Pads the content down by the status bar height, so it starts below the bar while the
        // window itself reaches the top edge.
        topLayout.setPadding(0, statusBarHeight, 0, 0);
    }

    public void show(View parent, LocalCouponDetail coupon) {
        // A null coupon leaves the window unchanged and not shown.
        if (coupon == null) return;

        if (TextUtils.isEmpty(coupon.businessName) && TextUtils.isEmpty(coupon.businessNameEn)) {
            headView.setVisibility(View.GONE);
        } else {
            headView.setVisibility(View.VISIBLE);
            // With both names, the name is single-line and the English line is shown. With one
            // name, that name gets up to two lines and the English line is hidden.
            // setSingleLine(false) undoes a single-line setting left by an earlier show.
            if (!TextUtils.isEmpty(coupon.businessName) && !TextUtils.isEmpty(coupon.businessNameEn)) {
                nameText.setSingleLine(true);
                nameText.setText(coupon.businessName);

                nameEnText.setVisibility(View.VISIBLE);
                nameEnText.setText(coupon.businessNameEn);
            } else {
                nameText.setSingleLine(false);
                nameText.setMaxLines(2);
                nameEnText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(coupon.businessName)) {
                    nameText.setText(coupon.businessName);
                } else {
                    nameText.setText(coupon.businessNameEn);
                }
            }
        }

        titleText.setText(coupon.title);

        if (coupon.offersList != null && coupon.offersList.size() > 0) {
            offersLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated shows from stacking offer rows.
            offersLayout.removeAllViews();
            for (String offer : coupon.offersList) {
                View offerView = LayoutInflater.from(context).inflate(R.layout.view_discount_offers_item, null);
                TextView textView = offerView.findViewById(R.id.text_title);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Newlines become <br> so that line breaks survive HTML parsing, e.g. "A\nB"
                    // renders on two lines.
                    textView.setText(Html.fromHtml(offer.replace("\n", "<br>"), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    textView.setText(Html.fromHtml(offer.replace("\n", "<br>")));
                }
                offersLayout.addView(offerView);
            }
        } else {
            offersLayout.setVisibility(View.GONE);
        }

        // The section is hidden only when both the validity and the description are empty;
        // otherwise it is rebuilt from scratch.
        if (TextUtils.isEmpty(coupon.validTime) && TextUtils.isEmpty(coupon.desc)) {
            descLayout.setVisibility(View.GONE);
        } else {
            descLayout.setVisibility(View.VISIBLE);
            descLayout.removeAllViews();
            if (!TextUtils.isEmpty(coupon.validTime)) {
                View validTimeView = LayoutInflater.from(context).inflate(R.layout.view_discount_offers_item, null);
                TextView textView = validTimeView.findViewById(R.id.text_title);
                textView.setTextColor(context.getResources().getColor(R.color.text_color_66));
                String validTime = coupon.validTime;
                // substring(4) drops exactly the four characters of the literal prefix, and the
                // rest is trimmed. Text without that prefix is shown untrimmed.
                if (validTime.startsWith("有效期：")) {
                    validTime = validTime.substring(4);
                    textView.setText(validTime.trim());
                } else {
                    textView.setText(validTime);
                }
                descLayout.addView(validTimeView);
            }

            if (!TextUtils.isEmpty(coupon.desc)) {
                View descView = LayoutInflater.from(context).inflate(R.layout.view_discount_offers_item, null);
                TextView textView = descView.findViewById(R.id.text_title);
                textView.setTextColor(context.getResources().getColor(R.color.text_color_66));
                textView.setText(coupon.desc);
                descLayout.addView(descView);
            }
        }

        if (!TextUtils.isEmpty(coupon.address)) {
            addressLayout.setVisibility(View.VISIBLE);
            addressText.setText(coupon.address);
        } else {
            addressLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(coupon.phone)) {
            phoneText.setVisibility(View.VISIBLE);
            phoneText.setText(coupon.phone);
        } else {
            phoneText.setVisibility(View.GONE);
        }

        // The window is made focusable, full-size and outside-touchable on every show, just before
        // it is displayed.
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);//设置触摸区域外消失
        // With NO_GRAVITY the offset is measured from the parent window's top-left, and
        // -statusBarHeight lifts the popup over the status bar.
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, -statusBarHeight);
    }

    @Override
    public void onClick(View view) {
        // Channel taps notify the listener only when one was given; cancel dismisses, and other
        // ids are ignored.
        switch (view.getId()) {
            case R.id.wechat_share:
                if (shareListener != null) {
                    shareListener.onChannelSelected(CommentActionHost.ShareChannel.WECHAT);
                }
                break;
            case R.id.more_share:
                if (shareListener != null) {
                    shareListener.onChannelSelected(CommentActionHost.ShareChannel.MORE);
                }
                break;
            case R.id.sinaweibo_share:
                if (shareListener != null) {
                    shareListener.onChannelSelected(CommentActionHost.ShareChannel.SINAWEIBO);
                }
                break;
            case R.id.wechat_timeline_share:
                if (shareListener != null) {
                    shareListener.onChannelSelected(CommentActionHost.ShareChannel.WECHAT_TIMELINE);
                }
                break;
            case R.id.text_cancel:
                dismiss();
                break;
        }
    }
}
