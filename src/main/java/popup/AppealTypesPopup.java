/*
 * Shows a full-screen bottom popup listing strings as selectable chips in a flexbox, with close
 * and next buttons. The constructor inflates the layout once, wires the clicks and adds one chip
 * per list entry, preselecting those equal to chooseType. show wraps that layout in a new
 * PopupWindow and animates the background in and the content up; dismiss reverses both and closes
 * the window once the slide-out ends.
 */
package popup;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;

import java.lang.reflect.Field;
import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class AppealTypesPopup {

    private final OnNextClickListener confirmListener;
    private final OnTypeSelectedListener listener;
    private final View rootView;

    public interface OnTypeSelectedListener {
        void onTypeSelected(String type);
    }

    public interface OnNextClickListener {
        void onNext();
    }

    private final Context context;
    protected PopupWindow popupWindow;
    /**
     * contentView is the inner content_view that slides; the whole inflated layout, which the
     * constructor's local of the same name refers to, is kept in rootView.
     */
    protected View contentView, backgroundView;

    public AppealTypesPopup(Context context, ArrayList<String> list, String chooseType,
                            OnTypeSelectedListener onTypeSelectedListener, OnNextClickListener confirmListener) {
        this.context = context;
        this.listener = onTypeSelectedListener;
        this.confirmListener = confirmListener;

        LayoutInflater mInflater = LayoutInflater.from(context);
        View contentView = mInflater.inflate(R.layout.pop_layout_disclosure_appeal_types, null);
        rootView = contentView;

        backgroundView = contentView.findViewById(R.id.background);
        backgroundView.setOnClickListener(this::onBackgroundClick);
        this.contentView = contentView.findViewById(R.id.content_view);

        contentView.findViewById(R.id.image_close).setOnClickListener(this::onCloseClick);

        FlexboxLayout flexboxLayout = contentView.findViewById(R.id.flex_box);

        contentView.findViewById(R.id.btn_next).setOnClickListener(this::onNextClick);

        // 设置内容view
        if (list != null) {
            // A null list leaves the flexbox empty while the buttons still work.
            for (int i=0, size = list.size(); i<size; i++) {
                String text = list.get(i);
                // Inflating with a null parent drops any layout params on the item root, so the
                // flexbox applies its defaults when the view is added.
                TextView textView = (TextView) mInflater.inflate(R.layout.list_item_disclosure_appeal_types_layout, null);
                flexboxLayout.addView(textView);
                // Selection needs a non-empty chooseType equal to the text; if the list repeats
                // that text, each copy starts selected.
                textView.setSelected(!TextUtils.isEmpty(chooseType) && chooseType.equals(text));
                textView.setText(text);
                // The lambda captures the list string, so the listener receives it rather than the
                // view's current text.
                textView.setOnClickListener(view -> onTypeClick(text, flexboxLayout, view));
            }
        }
    }

    /**
     * Acts only when a status bar is present. On Android Q and later the window is laid out in
     * screen and, if switchOn is true, the root gets bottom padding equal to the navigation bar
     * height; on older versions the flag is set through a private field and switchOn has no
     * effect.
     */
    private void applyClipping(boolean switchOn) {
        if (SystemBarsKt.hasStatusBar(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                popupWindow.setIsLaidOutInScreen(true);
                if (switchOn) {
                    rootView.setPadding(0, 0, 0, SystemBarsKt.getNavigationBarHeight(context));
                }
            } else {
                // Older platforms: set the hidden layout-in-screen flag via reflection.
                try {
                    Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                    field.setAccessible(true);
                    field.set(popupWindow, true);
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    // A missing field or denied access only logs the stack trace; the popup still
                    // shows without the flag.
                    e.printStackTrace();
                }
            }
        }
    }

    private void onBackgroundClick(View view) {
        dismiss();
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onNextClick(View view) {
        // The popup is closed first, so onNext runs while the 300 ms slide-out is still playing.
        dismiss();
        if (this.confirmListener != null) {
            this.confirmListener.onNext();
        }
    }

    private void onTypeClick(String text, FlexboxLayout flexboxLayout, View view) {
        if (listener != null) {
            listener.onTypeSelected(text);
        }

        // Every flexbox child is a chip added in the constructor, so this loop leaves only the
        // clicked view selected.
        int count = flexboxLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = flexboxLayout.getChildAt(i);
            child.setSelected(child == view);
        }
    }

    public void dismiss(){
        // Before show has run, popupWindow is null and dismiss does nothing.
        if (popupWindow != null) {
            if (backgroundView != null) {
                backgroundView.clearAnimation();
                AlphaAnimation alpha = new AlphaAnimation(1.0f, 0f);
                alpha.setDuration(300);
                backgroundView.setAnimation(alpha);
            }
            contentView.clearAnimation();
            contentView.setVisibility(View.VISIBLE);
            // Slides the content from its place down by its own full height, 0 to 1 relative to
            // itself on Y, over 300 ms alongside the fade.
            TranslateAnimation dismissTranslate = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            dismissTranslate.setDuration(300);
            dismissTranslate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The window closes only after the slide-out ends, so the animation is not cut
                    // off.
                    popupWindow.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
            contentView.setAnimation(dismissTranslate);
        }
    }

    public void show(View view, boolean clipping){
        // A new focusable full-screen window is created on every call to show.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Must follow the window creation, since it configures popupWindow.
        applyClipping(clipping);

        backgroundView.clearAnimation();
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
        alphaAnimation.setDuration(400);
        backgroundView.setAnimation(alphaAnimation);

        contentView.clearAnimation();
        contentView.setVisibility(View.VISIBLE);
        // Starts one content height below its final place and slides up over 400 ms while the
        // background fades in.
        TranslateAnimation showTranslate = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        showTranslate.setDuration(400);
        contentView.setAnimation(showTranslate);

        // With clipping disabled the window may extend past the screen edges, and the transparent
        // drawable leaves all visible color to the inflated layout.
        popupWindow.setClippingEnabled(false);
        popupWindow.setBackgroundDrawable(ResourcesCompat.getDrawable(view.getResources(), R.color.transparent, null));
        popupWindow.update();
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

}
