/*
 * Static helpers a screen calls directly. The keyboard pair asks the system input method service
 * to open or close the soft keyboard for the focused view. setResult marks a fragment's host
 * activity as succeeded or cancelled. Each method returns quietly on a null activity or fragment,
 * so callers need no checks of their own.
 */
package de;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

/**
 * Small screen chores: showing and hiding the soft keyboard for the focused view, and setting a
 * screen's result.
 */
public class ActivityResultHelper {

    public static void showKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // Showing needs a focused view to open the keyboard for; with none, nothing happens.
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // Hiding only needs a window token, so the decor view stands in when no view has focus.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Activity activity) {
        showKeyboard(activity);
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    /** RESULT_OK or RESULT_CANCELED for the fragment's activity. */
    public static void setResult(Fragment fragment, boolean ok) {
        // A fragment that is not attached has no activity; the result is then dropped instead of
        // failing.
        Activity activity = fragment == null ? null : fragment.getActivity();
        if (activity != null) {
            activity.setResult(ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        }
    }
}
