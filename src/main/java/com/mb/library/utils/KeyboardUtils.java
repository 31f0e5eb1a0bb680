/*
 * Most public methods here are aliases that end in three primitives. showKeyboard(View) shows the
 * keyboard, hideKeyboard(View, boolean) hides it, and target picks the view to act on. Null views
 * are ignored throughout. As a result, the Activity forms do nothing when the activity is null, or
 * when nothing has focus and the decor view has not been created yet.
 */
package com.mb.library.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

/**
 * Shows and hides the soft keyboard. The Activity forms act on the focused view, or on the decor
 * view when nothing has focus.
 */
public class KeyboardUtils {

    public static void showKeyboard(View view) {
        if (view == null) return;
        // Focus is requested before showing because the input method shows the keyboard for the
        // focused view. SHOW_IMPLICIT lets the system decline the request.
        view.requestFocus();
        InputMethodManager imm = imm(view.getContext());
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showKeyboard(Activity activity) {
        showKeyboard(target(activity));
    }

    public static void hideKeyboard(View view) {
        hideKeyboard(view, false);
    }

    /**
     * @param clearFocus also drops the view's focus
     */
    public static void hideKeyboard(View view, boolean clearFocus) {
        if (view == null) return;
        InputMethodManager imm = imm(view.getContext());
        // Hiding works through the window token, so any view in the window will do.
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Focus is cleared only after the keyboard has been asked to hide.
        if (clearFocus) view.clearFocus();
    }

    public static void hideKeyboard(Activity activity) {
        hideKeyboard(target(activity), false);
    }

    /**
     * Only an Activity has a window to hide the keyboard from; other contexts are left alone.
     */
    public static void hideKeyboard(Context context) {
        if (context instanceof Activity) hideKeyboard((Activity) context);
    }

    /**
     * Despite the method's name, show set to true displays the keyboard; the method only forwards
     * to setKeyboardVisible.
     */
    public static void hideKeyboard(Activity activity, boolean show, boolean clearFocus) {
        setKeyboardVisible(activity, show, clearFocus);
    }

    public static void setKeyboardVisible(Activity activity, boolean visible, boolean clearFocus) {
        View view = target(activity);
        if (visible) {
            showKeyboard(view);
        } else {
            hideKeyboard(view, clearFocus);
        }
    }

    public static void toggleSoftInput(Activity activity, boolean visible, boolean clearFocus) {
        setKeyboardVisible(activity, visible, clearFocus);
    }

    public static void setKeyboardShown(Activity activity, boolean visible) {
        setKeyboardVisible(activity, visible, false);
    }

    public static void showSoftInput(View view) {
        showKeyboard(view);
    }

    public static void hideSoftInput(View view, boolean clearFocus) {
        hideKeyboard(view, clearFocus);
    }

    public static void setKeyboardShown(View view, boolean visible) {
        if (visible) {
            showKeyboard(view);
        } else {
            hideKeyboard(view);
        }
    }

    public static void setSoftInputVisible(Fragment fragment, boolean visible) {
        // A fragment that is not attached has no activity, so the call does nothing.
        if (fragment.getActivity() != null) setKeyboardVisible(fragment.getActivity(), visible, false);
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideSoftInput(Activity activity, boolean clearFocus) {
        hideKeyboard(target(activity), clearFocus);
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view, false);
    }

    public static void showSoftInput(Activity activity) {
        showKeyboard(activity);
    }

    public static void showSoftInput(Context context, View view) {
        // The context is not used; only the view matters.
        showKeyboard(view);
    }

    public static void hide(Activity activity) {
        hideKeyboard(activity);
    }

    public static void show(Activity activity) {
        showKeyboard(activity);
    }

    private static View target(Activity activity) {
        if (activity == null) return null;
        // The focused view is preferred. Otherwise the decor view is used, which peekDecorView
        // returns only if it already exists, so no decor view is created here.
        View focus = activity.getCurrentFocus();
        if (focus != null) return focus;
        return activity.getWindow() == null ? null : activity.getWindow().peekDecorView();
    }

    private static InputMethodManager imm(Context context) {
        // The context must not be null; callers pass the view's own context.
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
