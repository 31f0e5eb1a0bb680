/*
 * Builds a centred popup in code: a title, the coupon picture sized to the coupon's proportions,
 * and a close text. Each showCoupon call first dismisses any earlier popup, so at most one is held
 * at a time. isShowing and dismiss both work from the single popupWindow field.
 */
package lorbemex;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mb.library.utils.DensityUtils;
import com.renvatec.model.local.Coupon;

import image.ImageLoader;

import uk.co.com.belvonor.android.R;

/**
 * The coupon of a local deal over its page: its title, its picture (the coupon to show at the
 * shop) and a close button (id coupon_close). Taps on the close button and on the picture go to
 * the listeners the page hands in.
 */
public class CouponPopup {
    private final Context context;
    private final View.OnClickListener closeListener;
    private final View.OnClickListener imageListener;
    /**
     * Null while no popup has been built, and after dismiss.
     */
    private PopupWindow popupWindow;

    public CouponPopup(Context context, View.OnClickListener closeListener, View.OnClickListener imageListener) {
        this.context = context;
        this.closeListener = closeListener;
        this.imageListener = imageListener;
    }

    public void showCoupon(View anchor, String title, Coupon coupon) {
        // Without this, a second call would leave the first window on screen with nothing left
        // pointing to it.
        dismiss();
        int pad = DensityUtils.dp2px(15.0F);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(context.getResources().getColor(android.R.color.white));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(16);
        titleView.setTextColor(context.getResources().getColor(R.color.color_333333));
        layout.addView(titleView);
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setOnClickListener(imageListener);
        // Screen width minus four paddings: at density 2, pad is 30 px, so a 1080 px screen gives
        // 960.
        int width = context.getResources().getDisplayMetrics().widthPixels - 4 * pad;
        // Keeps the coupon's aspect ratio: a 600×300 image at width 960 gives 960*300/600 = 480. A
        // null coupon or a width of zero falls back to WRAP_CONTENT, which also avoids dividing by
        // zero.
        int height = coupon != null && coupon.getImgWidth() > 0 ? width * coupon.getImgHeight() / coupon.getImgWidth() : ViewGroup.LayoutParams.WRAP_CONTENT;
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(width, height);
        imageParams.topMargin = pad;
        layout.addView(image, imageParams);
        ImageLoader.display(context, R.drawable.deal_placeholder, image, coupon != null ? coupon.getImageUrl() : null);
        TextView closeView = new TextView(context);
        // The id lets a shared click listener tell the close text apart from the picture.
        closeView.setId(R.id.coupon_close);
        closeView.setText(R.string.local_coupon_close);
        closeView.setGravity(Gravity.CENTER);
        closeView.setPadding(0, pad, 0, 0);
        closeView.setOnClickListener(closeListener);
        layout.addView(closeView);
        // Focusable, so the popup takes key input while it is shown.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A fully transparent background, so only the layout's white shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Nulling the field makes repeated calls do nothing and makes isShowing false.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}
