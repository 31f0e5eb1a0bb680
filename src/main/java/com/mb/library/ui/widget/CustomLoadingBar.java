/*
 * Shows one of three panels inflated from loading_layout, or hides itself: a spinning loading
 * image, an error panel with a retry button, or an empty-data panel with an optional button. Each
 * show method makes the bar visible, turns one panel on and the other two GONE, then fills that
 * panel's image, text and button. setLoadingState and onRequestResultWithMessage make the same
 * switch from an integer code or a request outcome. Button clicks go through the retryListener and
 * emptyButtonListener fields, read at click time. A retry first checks the network and switches to
 * a no-connection error panel when it is down.
 */
package com.mb.library.ui.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.GsonBuilder;
import com.mb.library.utils.DensityUtils;
import com.draleren.expressnews.utils.ErrorLogger;
import com.draleren.expressnews.utils.ToastUtils;

import java.util.HashMap;

import network.NetworkUtils;

import uk.co.com.belvonor.android.R;

import listener.RetryListener;

import datetime.DateFormatUtils;

public class CustomLoadingBar extends RelativeLayout {

    protected RelativeLayout loadingLayout;
    protected ImageView loadingBar;
    protected TextView loadingText;

    protected RelativeLayout errorLayout;
    protected TextView errorText;
    protected TextView emptyText;
    protected TextView emptySubText;
    protected ImageView errorImage;
    protected ImageView emptyImage;
    protected Button retryButton;
    private Button emptyButton;
    protected LinearLayout emptyLayout;


    /**
     * Replaced by a new instance on each showLoadingLayout call; the first one is started in
     * initView, so the spinner turns as soon as the bar is inflated.
     */
    protected Animation loadingAnimation;
    /**
     * Read on each retry click, so it can be set or swapped at any time; when null, a retry click
     * with the network up does nothing.
     */
    public RetryListener retryListener;
    /**
     * Called by the empty button's handler at click time; showEmptyWithAction and
     * showEmptyWithSpan overwrite it only when they are given both button text and a listener.
     */
    public View.OnClickListener emptyButtonListener;

    public CustomLoadingBar(Context context) {
        super(context);
        initView();
    }

    public CustomLoadingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomLoadingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Passing this as root attaches the inflated views under the bar, so the findViewById
        // calls below search that tree.
        inflate(getContext(), R.layout.loading_layout, this);

        loadingLayout = (RelativeLayout) findViewById(R.id.ld_loading_layout);
        loadingBar = (ImageView) findViewById(R.id.ld_loading_bar);
        loadingText = (TextView) findViewById(R.id.ld_loading_text);

        errorLayout = (RelativeLayout) findViewById(R.id.ld_loading_error_layout);
        errorText = (TextView) findViewById(R.id.ld_loading_error_text);
        errorImage = (ImageView) findViewById(R.id.ld_loading_error_image);
        retryButton = (Button) findViewById(R.id.ld_load_retry);

        emptyLayout = findViewById(R.id.ld_loading_empty_layout);
        emptyImage = findViewById(R.id.ld_loading_empty);
        emptyText = findViewById(R.id.ld_loading_empty_text);
        emptySubText = findViewById(R.id.ld_loading_empty_subtext);
        emptyButton = findViewById(R.id.ld_loading_empty_btn);

        // showErrorWithListener may later replace this handler on the same button.
        retryButton.setOnClickListener(v -> onRetryClicked(v));

        // The lambda reads emptyButtonListener when clicked instead of capturing it, so later
        // assignments take effect without registering again.
        emptyButton.setOnClickListener(v -> onEmptyButtonClicked(v));

        LinearInterpolator lir = new LinearInterpolator();
        // One full turn about the image's centre (0.5 of its own width and height); linear timing
        // over 800 ms gives a steady 0.45 degrees per millisecond, and INFINITE with RESTART loops
        // it from 0 each turn.
        loadingAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setInterpolator(lir);
        loadingAnimation.setDuration(800);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setRepeatMode(Animation.RESTART);
        if (loadingBar != null) {
            loadingBar.startAnimation(loadingAnimation);
        }
    }

    private void onRetryClicked(View view) {
        // With the network up only the listener is told; with it down the bar switches itself to
        // the no-connection error panel and shows a toast, and the listener is not called.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            if (retryListener != null) {
                retryListener.onRetry();
            }
        } else {
            setIsConnected(false);
            ToastUtils.show(getContext().getResources().getString(R.string.tip_connect_fail));
        }
    }

    private void onEmptyButtonClicked(View view) {
        if (this.emptyButtonListener != null) {
            this.emptyButtonListener.onClick(view);
        }
    }

    /**
     * Same check and outcome as onRetryClicked; this is the handler showErrorWithListener puts
     * back when it is given a null listener.
     */
    private void onRetryButtonClicked(View view) {
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            if (retryListener != null) {
                retryListener.onRetry();
            }
        } else {
            setIsConnected(false);
            ToastUtils.show(getContext().getResources().getString(R.string.tip_connect_fail));
        }
    }

    /**
     * Builds a fresh animation instead of restarting the stored one, so each call starts again
     * from 0 degrees.
     */
    private void startLoadingAnimation() {
        LinearInterpolator lir = new LinearInterpolator();
        loadingAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnimation.setInterpolator(lir);
        loadingAnimation.setDuration(800);
        loadingAnimation.setRepeatCount(Animation.INFINITE);
        loadingAnimation.setRepeatMode(Animation.RESTART);
        if (loadingBar != null) {
            loadingBar.startAnimation(loadingAnimation);
        }
    }

    /**
     * Sets only the image, text and button label; the panel's visibility and the button's
     * visibility and listener stay as they were.
     */
    public void setEmptyContent(@DrawableRes int picRes, String content, String btnText) {
        if (emptyImage != null) {
            emptyImage.setImageResource(picRes);
        }

        if (emptyText != null) {
            emptyText.setText(content);
        }

        if (emptyButton != null) {
            emptyButton.setText(btnText);
        }
    }

    /**
     * Sets only the image, text and button label; panel visibility and the retry click handler are
     * left alone.
     */
    public void setErrorContent(@DrawableRes int picRes, String content, String btnText) {
        if (errorImage != null) {
            errorImage.setImageResource(picRes);
        }

        if (errorText != null) {
            errorText.setText(content);
        }

        if (retryButton != null) {
            retryButton.setText(btnText);
        }
    }

    /**
     * View.isShown is true only when this bar and every ancestor are VISIBLE and the view is
     * attached to a window, so it can be false while getVisibility() is VISIBLE.
     */
    public boolean isShowing() {
        return isShown();
    }

    public LinearLayout getEmptyLayout() {
        return emptyLayout;
    }

    public RelativeLayout getErrorLayout() {
        return errorLayout;
    }

    public RelativeLayout getLoadingLayout() {
        return loadingLayout;
    }

    /**
     * Hides the whole bar; the panels keep their own visibility, which shows again if the bar is
     * made visible directly.
     */
    public void hide() {
        setVisibility(GONE);
    }

    public void showLoading() {
        showLoadingLayout();
    }

    public void showProgress() {
        showLoading();
    }

    /**
     * Hides the whole bar, whichever panel is up, not only the loading panel.
     */
    public void hideLoading() {
        hide();
    }

    @SuppressLint("ResourceType")
    public void setEmptyTextAndSubtext(@StringRes int emptyTextId, @StringRes int emptySubTextId) {
        if (emptyText != null) {
            emptyText.setText(emptyTextId);
        }

        if (emptySubText != null) {
            // The id is compared as a number here, which is why ResourceType is suppressed; any id
            // not above 0 hides the subtext instead of looking up a string.
            if (emptySubTextId > 0) {
                emptySubText.setText(emptySubTextId);
                emptySubText.setVisibility(View.VISIBLE);
            } else {
                emptySubText.setVisibility(View.GONE);
            }
        }
    }

    // 以span样式的字符串显示空状态
    public void showEmptyWithSpan(@DrawableRes int emptyImgId, SpannableString spannableString, String emptyBtnText, View.OnClickListener clickListener) {
        setVisibility(View.VISIBLE);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        if (emptyImage != null) {
            emptyImage.setImageResource(emptyImgId);
        }
        if (emptyText != null) {
            // Passing the SpannableString to setText keeps its style spans.
            emptyText.setText(spannableString);
        }
        if (emptyButton != null) {
            // The button shows only with non-empty text and a listener; otherwise it is hidden and
            // the earlier emptyButtonListener stays stored.
            if (!TextUtils.isEmpty(emptyBtnText) && clickListener != null) {
                emptyButton.setText(emptyBtnText);
                emptyButton.setVisibility(View.VISIBLE);
                this.emptyButtonListener = clickListener;
            } else {
                emptyButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike showEmptyWithAction, this leaves the empty button's visibility and listener as they
     * were.
     */
    public void showEmpty(@DrawableRes int emptyImgId, String emptyText, String emptyBtnText) {
        setVisibility(View.VISIBLE);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        setEmptyContent(emptyImgId, emptyText, emptyBtnText);
    }

    public void showEmptyWithButtonVisibility(@DrawableRes int emptyImgId, String emptyText, String emptyBtnText, int visibility) {
        setVisibility(View.VISIBLE);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        if (emptyImage != null) {
            emptyImage.setImageResource(emptyImgId);
        }
        if (this.emptyText != null) {
            this.emptyText.setText(emptyText);
        }
        if (emptyButton != null) {
            emptyButton.setText(emptyBtnText);
            // The caller's value (VISIBLE, INVISIBLE or GONE) goes straight to the button; a click
            // still goes to emptyButtonListener.
            emptyButton.setVisibility(visibility);
        }
    }


    public void showEmptyWithAction(@DrawableRes int emptyImgId, String emptyText, String emptyBtnText, View.OnClickListener clickListener) {
        setVisibility(View.VISIBLE);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        if (emptyImage != null) {
            emptyImage.setImageResource(emptyImgId);
        }
        if (this.emptyText != null) {
            this.emptyText.setText(emptyText);
        }
        if (emptyButton != null) {
            // Both are needed: for example, an empty label with a listener, or a label with null,
            // hides the button and keeps the old listener.
            if (!TextUtils.isEmpty(emptyBtnText) && clickListener != null) {
                emptyButton.setText(emptyBtnText);
                emptyButton.setVisibility(View.VISIBLE);
                this.emptyButtonListener = clickListener;
            } else {
                emptyButton.setVisibility(View.GONE);
            }
        }
    }

    public void showError(@DrawableRes int errorImgId, String errorText, String errorBtnText) {
        // A null listener makes the retry button use the built-in handler, which checks the
        // network.
        showErrorWithListener(errorImgId, errorText, errorBtnText, null);
    }

    public void setEmptyAlignParentTop(int marginTop) {
        // The rule is added only when the params are RelativeLayout ones; otherwise the call does
        // nothing. marginTop goes through DensityUtils.dip2px before it becomes the top margin.
        if (emptyLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyLayout.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.topMargin = DensityUtils.dip2px(getContext(), marginTop);
        }
    }

    /**
     * View.setBackground exists from API 16 on; the method below uses the older
     * setBackgroundDrawable.
     */
    @TargetApi(16)
    public void setEmptyButtonBackground(Drawable drawable) {
        if (emptyButton != null) {
            emptyButton.setBackground(drawable);
        }
    }

    public void setEmptyButtonBackgroundDrawable(Drawable drawable) {
        if (emptyButton != null) {
            emptyButton.setBackgroundDrawable(drawable);
        }
    }

    public void setEmptyButtonBackgroundResource(@DrawableRes int resid) {
        if (emptyButton != null) {
            emptyButton.setBackgroundResource(resid);
        }
    }

    public void setEmptyButtonListener(View.OnClickListener listener) {
        // Only stores the listener; the handler set in initView reads it on each click.
        emptyButtonListener = listener;
    }

    public void setEmptyButtonText(@StringRes int resid) {
        if (emptyButton != null) {
            emptyButton.setText(resid);
        }
    }

    public void setEmptyButtonText(CharSequence text) {
        if (emptyButton != null) {
            emptyButton.setText(text);
        }
    }

    public void setEmptyButtonVisibility(int visibility) {
        if (emptyButton != null) {
            emptyButton.setVisibility(visibility);
        }
    }

    public void setEmptyImageViewResource(@DrawableRes int resid) {
        if (emptyImage != null) {
            emptyImage.setImageResource(resid);
        }
    }

    /**
     * One listener, or null to clear, goes to the image, text and subtext, so a tap anywhere on
     * the empty message fires it; the empty button is not included.
     */
    public void setEmptyInfoClickListener(View.OnClickListener listener) {
        if (emptyImage != null) {
            emptyImage.setOnClickListener(listener);
        }
        if (emptyText != null) {
            emptyText.setOnClickListener(listener);
        }
        if (emptySubText != null) {
            emptySubText.setOnClickListener(listener);
        }
    }

    public void setEmptyTextViewText(@StringRes int resid) {
        if (emptyText != null) {
            emptyText.setText(resid);
        }
    }

    public void setEmptyTextViewText(CharSequence charSequence) {
        if (emptyText != null) {
            emptyText.setText(charSequence);
        }
    }

    public void setIsConnected(boolean isConnected) {
        // Only false does anything: it shows the error panel with the no-connection image, text
        // and refresh label; true leaves the current panels as they are.
        if (!isConnected) {
            setVisibility(View.VISIBLE);
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }
            if (errorLayout != null) {
                errorLayout.setVisibility(View.VISIBLE);
            }
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }
            if (errorImage != null) {
                errorImage.setImageResource(R.drawable.icon_not_connect);
            }
            if (errorText != null) {
                errorText.setText(getResources().getString(R.string.no_connect));
            }
            if (retryButton != null) {
                retryButton.setText(getResources().getString(R.string.load_refresh));
            }
        }
    }

    /**
     * After a load: with content on screen (count above 0) the bar hides; without it, the bar
     * shows the empty state when the load succeeded and the error state when it failed.
     */
    public void setLoadState(int count, boolean success) {
        // Example: count 0 after a failed load gives code 3, the error panel; count 5 gives 0, and
        // the bar hides whatever success is.
        setLoadingState(count > 0 ? 0 : (success ? 2 : 3));
    }

    // state: 0/8 隐藏, 1 加载中, 2 空数据, 3/4 错误
    public void setLoadingState(int state) {
        // Both codes hide the whole bar and leave the panels untouched; 8 has the same value as
        // View.GONE.
        if (state == 0 || state == 8) {
            setVisibility(View.GONE);
            return;
        }

        // Any other code shows the bar and picks panels by code; a code outside 1 to 4, such as 5,
        // leaves all three panels GONE. Only visibility changes here, never text or images.
        setVisibility(View.VISIBLE);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(state == 3 || state == 4 ? View.VISIBLE : View.GONE);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
            if (state == 2) { // 空UI上报日志
                try {
                    // Runs only when the bar sits in one named search activity: the empty text,
                    // the activity class name and a yyyyMMdd_HHmmss timestamp go into a map, which
                    // is sent as JSON to both ErrorLogger calls.
                    if (getContext().getClass().getName().equals("com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity")) {
                        HashMap<String, Object> logMap = new HashMap<>();
                        logMap.put("空UI提示文案", emptyText.getText());
                        logMap.put("当前页面activity", ((AppCompatActivity) getContext()).getClass().getName());
                        logMap.put("时间", DateFormatUtils.format(System.currentTimeMillis(), "yyyyMMdd_HHmmss"));
                        // serializeNulls keeps keys with null values in the JSON instead of
                        // dropping them.
                        String postData = new GsonBuilder().serializeNulls()
                                .create().toJson(logMap);
                        ErrorLogger.logAsync(postData);
                        ErrorLogger.reportError(postData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @TargetApi(16)
    public void setRetryButtonBackground(Drawable drawable) {
        if (retryButton != null) {
            retryButton.setBackground(drawable);
        }
    }

    public void setRetryButtonBackgroundDrawable(Drawable drawable) {
        if (retryButton != null) {
            retryButton.setBackgroundDrawable(drawable);
        }
    }

    public void setRetryButtonBackgroundResource(@DrawableRes int resid) {
        if (retryButton != null) {
            retryButton.setBackgroundResource(resid);
        }
    }

    public void setRetryButtonListener(RetryListener listener) {
        retryListener = listener;
    }

    public void setRetryButtonText(@StringRes int resid) {
        if (retryButton != null) {
            retryButton.setText(resid);
        }
    }

    public void setRetryButtonText(CharSequence text) {
        if (retryButton != null) {
            retryButton.setText(text);
        }
    }

    public void setRetryButtonVisibility(int visibility) {
        if (retryButton != null) {
            retryButton.setVisibility(visibility);
        }
    }

    public void setRetryImageViewResource(@DrawableRes int resid) {
        if (errorImage != null) {
            errorImage.setImageResource(resid);
        }
    }

    public void setRetryTextViewText(@StringRes int resid) {
        if (errorText != null) {
            errorText.setText(resid);
        }
    }

    public void setRetryTextViewText(CharSequence charSequence) {
        if (errorText != null) {
            errorText.setText(charSequence);
        }
    }

    public void showErrorWithListener(@DrawableRes int errorImgId, String errorText, String errorBtnText, View.OnClickListener clickListener) {
        setVisibility(View.VISIBLE);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
        setErrorContent(errorImgId, errorText, errorBtnText);
        if (retryButton != null) {
            // A non-null listener replaces the retry handler, so retryListener is bypassed until a
            // later call passes null.
            if (clickListener != null) {
                retryButton.setOnClickListener(clickListener);
            } else {
                retryButton.setOnClickListener(v -> onRetryButtonClicked(v));
            }
        }
    }

    /** Whether the bar is up with its loading panel showing. */
    public boolean isLoading() {
        // Checks only the bar's own visibility, not its ancestors', unlike isShowing.
        return getVisibility() == View.VISIBLE && loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE;
    }

    public void showLoadingLayout() {
        setVisibility(View.VISIBLE);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(View.GONE);
        }
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
        // Restarts the spinner from 0 degrees each time the loading panel is shown.
        startLoadingAnimation();
    }

    public void onRequestResult(int size, boolean isSuccess) {
        // With a null message, a failure with items on screen falls back to the network-based tip.
        onRequestResultWithMessage(size, isSuccess, null);
    }

    public void onRequestResultWithMessage(int size, boolean isSuccess, String message) {
        // Success with items hides the bar. With no items, success or not, the empty panel shows
        // when the network is up and the error panel when it is down. A failure with items already
        // on screen only toasts and hides.
        if (isSuccess) {
            if (size > 0) {
                setLoadingState(8);
            } else {
                // Example: success with size 0 while offline gives code 3; the error panel then
                // shows whatever content it last held, since setLoadingState sets no text.
                int loadingState = NetworkUtils.isNetworkAvailable(getContext()) ? 2 : 3;
                setLoadingState(loadingState);
            }
        } else {
            // A non-empty message is always toasted. With no message and items on screen, a tip
            // chosen by the network state is toasted instead, so at most one toast appears.
            boolean hasMessage = !TextUtils.isEmpty(message);
            if (hasMessage) {
                ToastUtils.show(message);
            }
            if (size > 0) {
                if (!hasMessage) {
                    Context context = getContext();
                    boolean networkAvailable = NetworkUtils.isNetworkAvailable(context);
                    String tip = networkAvailable ? context.getResources().getString(R.string.tip_get_data_fail) : context.getResources().getString(R.string.tip_connect_fail);
                    ToastUtils.show(tip);
                }
                hide();
            } else {
                int loadingState = NetworkUtils.isNetworkAvailable(getContext()) ? 2 : 3;
                setLoadingState(loadingState);
            }
        }
    }
}
