/*
 * Builds a full-screen bottom action sheet with a dimmed background, an optional title, a list of
 * text items and a cancel button. Callers construct it, chain setTitle and addItem, then call
 * show, which fades the background in and slides the content up from below. Tapping an item, the
 * cancel button or the background all go through dismiss. Dismiss runs the reverse animations and
 * closes the PopupWindow only when the slide-out ends.
 */
package app.dialog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.draleren.expressnews.kotlin.utils.SystemBarsKt;

import java.lang.reflect.Field;

import uk.co.com.belvonor.android.R;

public class ActionPopup {
    private final Context context;
    private final LayoutInflater inflater;
    private View rootView;
    private PopupWindow popupWindow;
    private View backgroundView;
    private View contentView;
    private TextView titleView;
    private LinearLayoutCompat itemContainer;

    public ActionPopup(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    /**
     * Does nothing unless the status bar check passes. On Q and later it uses the public
     * setIsLaidOutInScreen call, and it can pad the root's bottom by the navigation bar height so
     * the content sits above that bar.
     */
    private void applyScreenLayout(boolean padForNavigationBar) {
        if (SystemBarsKt.hasStatusBar(this.context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.popupWindow.setIsLaidOutInScreen(true);
                if (padForNavigationBar) {
                    this.rootView.setPadding(0, 0, 0, SystemBarsKt.getNavigationBarHeight(this.context));
                }
            } else {
                // Older platforms have no public API for laying the popup out in screen space
                try {
                    // Sets the popup's private layout-in-screen flag by reflection. If the field
                    // is missing or inaccessible, the stack trace is printed and the popup keeps
                    // its default layout.
                    Field declaredField = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                    declaredField.setAccessible(true);
                    declaredField.set(this.popupWindow, true);
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Dismisses first and then forwards the click, so the listener runs while the exit animation
     * is already under way; a null listener just closes the sheet.
     */
    private void onItemClicked(View.OnClickListener onClickListener, View view) {
        dismiss();
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onBackgroundClicked(View view) {
        dismiss();
    }

    /**
     * Does nothing if no popup exists. The background fades out and the content slides down over
     * 300 ms. PopupWindow.dismiss waits for onAnimationEnd so that the exit animation stays
     * visible.
     */
    public void dismiss() {
        PopupWindow popup = this.popupWindow;
        if (popup != null) {
            View view = this.backgroundView;
            if (view != null) {
                view.clearAnimation();
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(300);
                this.backgroundView.setAnimation(alphaAnimation);
            }
            this.contentView.clearAnimation();
            this.contentView.setVisibility(View.VISIBLE);
            // Y goes from 0 to 1 relative to the view itself, which moves the content from its
            // resting place to one full height lower, off the bottom edge.
            TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE,
                    0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 1);
            translateAnimation.setDuration(300);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    popupWindow.dismiss();
                }
            });
            this.contentView.setAnimation(translateAnimation);
        }
    }

    private void initViews() {
        // Inflated without a parent because the PopupWindow becomes its container.
        rootView = inflater.inflate(R.layout.pop_layout_operate_ex, null);
        backgroundView = rootView.findViewById(R.id.background);
        contentView = rootView.findViewById(R.id.content_view);
        itemContainer = (LinearLayoutCompat) rootView.findViewById(R.id.item_container);
        titleView = (TextView) rootView.findViewById(R.id.title);
        rootView.findViewById(R.id.btn_cancel)
                .setOnClickListener(this::onCancelClicked);
        // Match-parent both ways and focusable, so the popup covers the window and receives
        // touches and back presses.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        backgroundView.setOnClickListener(this::onBackgroundClicked);
    }

    /**
     * Returns this for chaining. Null or empty text adds no row, so getItemCount does not grow for
     * it.
     */
    public ActionPopup addItem(CharSequence text, View.OnClickListener onClickListener) {
        if (TextUtils.isEmpty(text)) {
            return this;
        }
        View itemLayout = inflater.inflate(R.layout.pop_layout_item_ex, itemContainer, false);
        TextView itemView = itemLayout.findViewById(R.id.item_text);
        itemView.setText(text);
        itemView.setOnClickListener(view -> ActionPopup.this.onItemClicked(onClickListener, view));
        itemContainer.addView(itemLayout);
        return this;
    }

    public int getItemCount() {
        return itemContainer.getChildCount();
    }

    public ActionPopup setTitle(CharSequence title) {
        titleView.setText(title);
        // A null or empty title hides the title view instead of leaving a blank row.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * The anchor view only supplies the window token; with gravity 0 and offsets 0,0 the
     * full-screen popup is placed at the top-left.
     */
    public void show(View view, boolean padForNavigationBar) {
        PopupWindow popup = this.popupWindow;
        if (popup != null) {
            View background = this.backgroundView;
            background.clearAnimation();
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(400);
            this.backgroundView.setAnimation(alphaAnimation);
            contentView.clearAnimation();
            contentView.setVisibility(View.VISIBLE);
            // Mirrors dismiss over 400 ms: Y moves from one own height below back to 0.
            Animation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
                    0, Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            translateAnimation.setDuration(400);
            this.contentView.setAnimation(translateAnimation);
            // Screen layout and update run before showAtLocation so those settings are in place
            // when the window appears.
            applyScreenLayout(padForNavigationBar);
            popupWindow.update();
            popupWindow.showAtLocation(view, 0, 0, 0);
        }
    }
}
