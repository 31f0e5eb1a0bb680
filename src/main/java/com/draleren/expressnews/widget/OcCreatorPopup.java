/*
 * Shows a full-screen popup with a dimmed background and a bottom panel of up to three compose
 * actions, animating both in and out. show creates a new PopupWindow around the views inflated
 * once in the constructor, starts a 400 ms fade and slide-up, hides actions whose feature flag is
 * off and wires the rest. The background, cancel and action taps all go through dismiss, which
 * runs a 300 ms fade and slide-down and closes the window only when the slide ends. Action taps
 * start that close and then call the listener; the disclosure action also tracks an analytics
 * event for two known page names.
 */
package com.draleren.expressnews.widget;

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

import androidx.annotation.NonNull;

import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;

import java.lang.reflect.Field;

import config.FeatureFlags;
import uk.co.com.belvonor.android.R;

public class OcCreatorPopup {
    private final Context context;
    private final OcCreatorActionListener actionListener;
    /**
     * Compared in onDisclosureClick to choose the analytics label.
     */
    private final String pageName;

    /**
     * Inflated once per instance, so repeated show calls reuse these views and simply set their
     * listeners again.
     */
    private final View rootView;
    private final View backgroundView;
    private final View contentView;
    private final View disclosureItem;
    private final View articleItem;
    private final View pribeNexItem;

    /**
     * Null until show runs, and dismiss does nothing before that; each show replaces it with a new
     * window.
     */
    private PopupWindow popupWindow;

    public OcCreatorPopup(@NonNull Context context, String pageName, OcCreatorActionListener listener) {
        this.context = context;
        this.pageName = pageName;
        this.actionListener = listener;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_oc_creator, null, false);
        this.backgroundView = rootView.findViewById(R.id.background);
        this.contentView = rootView.findViewById(R.id.content_view);
        this.disclosureItem = rootView.findViewById(R.id.issue_disclosure);
        this.articleItem = rootView.findViewById(R.id.issue_article);
        this.pribeNexItem = rootView.findViewById(R.id.issue_moon_show);
    }

    /**
     * Applies only when a status bar exists. From Q on, it is always laid out in screen, and
     * clippedToScreen only adds bottom padding equal to the navigation bar height. Below Q, the
     * private mLayoutInScreen field is set by reflection, errors are only printed, and
     * clippedToScreen has no effect.
     */
    private void setClippedToScreen(boolean clippedToScreen) {
        if (SystemBarsKt.hasStatusBar(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                popupWindow.setIsLaidOutInScreen(true);
                if (clippedToScreen) {
                    rootView.setPadding(0, 0, 0, SystemBarsKt.getNavigationBarHeight(context));
                }
            } else {
                Field field = null;
                try {
                    field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                    field.setAccessible(true);
                    try {
                        field.set(popupWindow, true);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onBackgroundClick(View view) {
        dismiss();
    }

    /**
     * dismiss only starts the closing animation, so the listener runs while the popup is still on
     * screen.
     */
    private void onDisclosureClick(View view) {
        dismiss();
        if (actionListener != null) {
            actionListener.onDisclosureSelected();
        }
        String eventSite = null;
        // Only these two page names map to a label; any other name, or null, leaves eventSite null
        // and nothing is tracked.
        if (TextUtils.equals(pageName, "deal_main_page")) {
            eventSite = "Home-ComposeSheet-Baoliao";
        } else if (TextUtils.equals(pageName, "moon_show_main_page")) {
            eventSite = "Ugc-ComposeSheet-Baoliao";
        }
        if (!TextUtils.isEmpty(eventSite)) {
            GaTracker.instance.trackEvent("UIAction", eventSite);
        }
    }

    private void onArticleClick(View view) {
        dismiss();
        if (actionListener != null) {
            actionListener.onArticleSelected();
        }
    }

    private void onPribeNexClick(View view) {
        dismiss();
        if (actionListener != null) {
            actionListener.onPribeNexSelected();
        }
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * The panel slides down by its own height (relative to itself, from 0 to 1) while the
     * background fades from 1 to 0, both over 300 ms.
     */
    public void dismiss() {
        if (popupWindow != null) {
            if (backgroundView != null) {
                backgroundView.clearAnimation();
                Animation hiddenAnimation = new AlphaAnimation(1, 0);
                hiddenAnimation.setDuration(300);
                backgroundView.setAnimation(hiddenAnimation);
            }
            contentView.clearAnimation();
            contentView.setVisibility(View.VISIBLE);
            Animation contentHiddenAnimation = new TranslateAnimation(
                    Animation.ABSOLUTE, 0.0f,
                    Animation.ABSOLUTE, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f
            );
            contentHiddenAnimation.setDuration(300);
            contentHiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The window closes only when the slide ends, so the popup stays on screen for
                    // those 300 ms.
                    popupWindow.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            contentView.setAnimation(contentHiddenAnimation);
        }
    }

    public void show(View anchor, boolean clippedToScreen) {
        // Full-size and focusable, so the popup takes all touches and a back press closes the
        // window directly, skipping the slide-out. It must exist before setClippedToScreen, which
        // configures it.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        setClippedToScreen(clippedToScreen);
        backgroundView.clearAnimation();
        Animation backgroundShowAnimation = new AlphaAnimation(0, 1);
        backgroundShowAnimation.setDuration(400);
        backgroundView.setAnimation(backgroundShowAnimation);
        contentView.clearAnimation();
        contentView.setVisibility(View.VISIBLE);

        // Starts the panel one of its own heights below its resting place and slides it up over
        // 400 ms, alongside the 400 ms background fade-in.
        Animation contentShowAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        contentShowAnimation.setDuration(400);
        contentView.setAnimation(contentShowAnimation);
        backgroundView.setOnClickListener(view -> onBackgroundClick(view));
        // A disabled action is hidden with GONE and gets no listener; the flags are read again at
        // every show.
        if (!FeatureFlags.writeReviewSwitch) {
            disclosureItem.setVisibility(View.GONE);
        } else{
            disclosureItem.setOnClickListener(view -> onDisclosureClick(view));
        }
        if(!FeatureFlags.writeArticleSwitch){
            articleItem.setVisibility(View.GONE);
        } else {
            articleItem.setOnClickListener(view -> onArticleClick(view));
        }
        if (!FeatureFlags.writePribeNexSwitch) {
            pribeNexItem.setVisibility(View.GONE);
        } else {
            pribeNexItem.setOnClickListener(view -> onPribeNexClick(view));
        }
        rootView.findViewById(R.id.btn_cancel).setOnClickListener(view -> onCancelClick(view));
        popupWindow.update();
        // Offset 0, 0 with no gravity places the full-size window from the top-left of the
        // anchor's window.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }

    public interface OcCreatorActionListener {
        void onDisclosureSelected();
        void onArticleSelected();
        void onPribeNexSelected();
    }
}
