/*
 * A bottom dialog, as wide as the screen, that warns a deal may be a repeat and shows the earlier
 * deal's image, title, subtitle, time and an optional notice text. bindDeal fills the views and
 * then shows the dialog. Close and cancel only dismiss it, while continue dismisses it and then
 * notifies the OnRepeatConfirmListener. Tapping the deal info opens its disclosure detail.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog2.BaseDialog;
import app.deeplink.DeepLinkRouter;
import app.disclosure.RepeatDealInfo;
import com.mb.library.utils.DensityUtils;
import image.ImageLoader;
import image.ImageUrlUtils;
import ui.DialogStyler;

import uk.co.com.belvonor.android.R;

public class RepeatNoticeDialog extends BaseDialog implements View.OnClickListener {

    private final Context context;
    private ImageView closeButton;
    private TextView tipsView;
    private View cancelView;
    private TextView continueView;
    private ImageView itemIcon;
    private TextView titleView;
    private TextView descView;
    private TextView timeView;
    private View infoView;

    private OnRepeatConfirmListener repeatListener;

    public RepeatNoticeDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;

        // Without a window, the dialog dismisses itself and returns before inflating, so none of
        // the view fields are assigned.
        Window window = getWindow();
        if (window == null) {
            dismiss();
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;  // 铺满屏幕
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_disclosure_repeat, null);
        initViews(view);

        setContentView(view);
        setCanceledOnTouchOutside(true);
    }

    private void initViews(View view) {
        View contentLayout = view.findViewById(R.id.layout_content);
        // Setting even a null listener makes the panel clickable, so taps on the panel are
        // consumed by it.
        contentLayout.setOnClickListener(null);
        // The white background's radii are passed as 10dp, 10dp, 0 and 0.
        DialogStyler.setShapeBackground(contentLayout, 0, 0, 0,
                context.getResources().getColor(R.color.white),
                context.getResources().getColor(R.color.white),
                DensityUtils.dp2px(10), DensityUtils.dp2px(10), 0, 0);

        closeButton = view.findViewById(R.id.image_close);
        closeButton.setOnClickListener(this);
        tipsView = view.findViewById(R.id.text_tips);
        cancelView = view.findViewById(R.id.view_cancel);
        cancelView.setOnClickListener(this);
        continueView = view.findViewById(R.id.text_continue);
        continueView.setOnClickListener(this);
        itemIcon = view.findViewById(R.id.item_icon);
        titleView = view.findViewById(R.id.item_title);
        descView = view.findViewById(R.id.item_desc);
        timeView = view.findViewById(R.id.item_time);
        infoView = view.findViewById(R.id.disclosure_info);
    }

    /**
     * The numeric deal id is converted to a string for the router.
     */
    private void openDeal(RepeatDealInfo deal, View view) {
        DeepLinkRouter.openDisclosureDetail(context, String.valueOf(deal.getDealId()));
    }

    @Override
    protected boolean isBackCancelable() {
        return true;
    }

    @Override
    protected boolean isTitleShown() {
        return false;
    }

    public interface OnRepeatConfirmListener {
        void onConfirm();
    }

    /**
     * The dialog is dismissed before the listener runs, so the confirm action never happens while
     * the dialog is still on screen.
     */
    @Override
    public void onClick(View view) {
        if (view == closeButton || view == cancelView) {
            dismiss();
        } else if (view == continueView) {
            dismiss();
            if (repeatListener != null) {
                repeatListener.onConfirm();
            }
        }
    }

    /**
     * A null deal leaves the views as they are but still shows the dialog. The image is requested
     * at a resized width of 320, and the notice line is hidden when its text is empty.
     */
    public void bindDeal(RepeatDealInfo deal) {
        if (deal != null) {
            String imgUrl = ImageUrlUtils.getResizedUrl(deal.getImgUrl(), 320, 1);
            ImageLoader.loadImage(context, R.drawable.deal_placeholder, itemIcon, imgUrl);
            titleView.setText(deal.getTitle());
            descView.setText(deal.getTitleEx());
            timeView.setText(deal.getTimeDesc());
            if (TextUtils.isEmpty(deal.getRepeatNoticeContent())) {
                tipsView.setVisibility(View.GONE);
            } else {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText(deal.getRepeatNoticeContent());
            }
            infoView.setOnClickListener(view -> openDeal(deal, view));
        }
        show();
    }

    public void setRepeatListener(OnRepeatConfirmListener listener) {
        this.repeatListener = listener;
    }
}
