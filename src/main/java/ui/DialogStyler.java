/*
 * Gives views a two-state rounded background built in code, and shows or hides the soft keyboard.
 * Every background overload ends in the ten-argument setRoundBackground. That method builds a
 * StateListDrawable that holds a pressed shape and a default shape, both made by shape() from the
 * same stroke width and radii but with their own colours. setCornerBackground, setShapeBackground,
 * applyRoundBackground and style forward their arguments unchanged. The keyboard methods go
 * through the system InputMethodManager and do nothing when the context or view is null.
 */
package ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Backgrounds for dialogs and buttons, drawn in code: a rounded rectangle with a stroke and a
 * fill, in a normal and a pressed colour. Radii are in pixels, either one for all corners or one
 * each for top left, top right, bottom right and bottom left. Also shows and hides the keyboard.
 */
public class DialogStyler {

    public static void setRoundBackground(View view, int strokeWidth, int strokeColor, int pressedStrokeColor,
                                          int fillColor, int pressedFillColor, float radius) {
        // One radius is used for all four corners; for example, a radius of 8 gives 8 at every
        // corner.
        setRoundBackground(view, strokeWidth, strokeColor, pressedStrokeColor, fillColor, pressedFillColor,
                radius, radius, radius, radius);
    }

    public static void setRoundBackground(View view, int strokeWidth, int strokeColor, int pressedStrokeColor,
                                          int fillColor, int pressedFillColor, float topLeft, float topRight,
                                          float bottomRight, float bottomLeft) {
        if (view == null) {
            return;
        }
        // GradientDrawable takes eight values, an x and a y radius per corner clockwise from top
        // left. Each radius is written twice so corners stay circular: topLeft 12 with the others
        // 0 gives {12,12,0,0,0,0,0,0}.
        float[] radii = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        StateListDrawable background = new StateListDrawable();
        // The pressed state must be added first because a StateListDrawable uses the first state
        // set that matches. The empty set matches every state, so if it came first the pressed
        // colours would never show.
        background.addState(new int[]{android.R.attr.state_pressed},
                shape(strokeWidth, pressedStrokeColor, pressedFillColor, radii));
        background.addState(new int[]{}, shape(strokeWidth, strokeColor, fillColor, radii));
        view.setBackground(background);
    }

    public static void setCornerBackground(View view, int strokeWidth, int strokeColor, int pressedStrokeColor,
                                           int fillColor, int pressedFillColor, float topLeft, float topRight,
                                           float bottomRight, float bottomLeft) {
        setRoundBackground(view, strokeWidth, strokeColor, pressedStrokeColor, fillColor, pressedFillColor,
                topLeft, topRight, bottomRight, bottomLeft);
    }

    public static void setShapeBackground(View view, int strokeWidth, int strokeColor, int pressedStrokeColor,
                                          int fillColor, int pressedFillColor, float topLeft, float topRight,
                                          float bottomRight, float bottomLeft) {
        setRoundBackground(view, strokeWidth, strokeColor, pressedStrokeColor, fillColor, pressedFillColor,
                topLeft, topRight, bottomRight, bottomLeft);
    }

    public static void applyRoundBackground(View view, int strokeWidth, int strokeColor, int pressedStrokeColor,
                                            int fillColor, int pressedFillColor, float radius) {
        setRoundBackground(view, strokeWidth, strokeColor, pressedStrokeColor, fillColor, pressedFillColor, radius);
    }

    public static void style(View view, int strokeWidth, int strokeColor, int pressedStrokeColor,
                             int fillColor, int pressedFillColor, float radius) {
        setRoundBackground(view, strokeWidth, strokeColor, pressedStrokeColor, fillColor, pressedFillColor, radius);
    }

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // showSoftInput works on a focused view, so focus is requested first; SHOW_IMPLICIT marks
        // the request as not made directly by the user.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static GradientDrawable shape(int strokeWidth, int strokeColor, int fillColor, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radii);
        drawable.setColor(fillColor);
        // A stroke width of 0 or less leaves the shape with no border, so strokeColor has no
        // effect then.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }
}
