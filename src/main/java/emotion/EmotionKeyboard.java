/*
 * Swaps the area under an input between the soft keyboard and a set of panels. with creates an
 * instance, and the bind calls fill it in one chained sequence. bindButtons gives each button a
 * click listener that carries its index, and the button at index i toggles the panel at index i.
 * Panels 0, 1 and 2 are the ones checked by isEmotionShown, isQuickCommentShown and
 * isReportErrorShown. Taps do nothing until panels are bound, and the keyboard is left alone until
 * the EditText is bound.
 */
package emotion;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Switches the area under a comment input between the soft keyboard and its panels (emotions,
 * quick comments, problem reports): each bound button opens its panel in place of the keyboard,
 * or, when that panel is open, goes back to the keyboard.
 */
public class EmotionKeyboard {

    private final Activity activity;
    private final InputMethodManager inputMethodManager;
    /**
     * Empty arrays let taps and queries made before binding fail the length checks instead of
     * hitting null.
     */
    private View[] buttons = new View[0];
    private View[] panels = new View[0];
    private View contentView;
    private EditText editText;

    private EmotionKeyboard(Activity activity) {
        this.activity = activity;
        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static EmotionKeyboard with(Activity activity, View host) {
        return new EmotionKeyboard(activity);
    }

    public EmotionKeyboard bindButtons(View... buttons) {
        this.buttons = buttons;
        for (int i = 0; i < buttons.length; i++) {
            final int index = i;
            buttons[i].setOnClickListener(v -> onButtonClick(index));
        }
        return this;
    }

    public EmotionKeyboard bindContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public EmotionKeyboard bindEditText(EditText editText) {
        this.editText = editText;
        return this;
    }

    public EmotionKeyboard bindPanels(View... panels) {
        this.panels = panels;
        return this;
    }

    private void onButtonClick(int index) {
        // A button with no panel at its index is ignored.
        if (index >= panels.length) {
            return;
        }
        // If this panel is already open, the tap closes it and brings the keyboard back. Otherwise
        // the keyboard is hidden first and only this panel is shown.
        if (isPanelShown(index)) {
            showPanel(-1);
            setSoftInputShown(true);
        } else {
            setSoftInputShown(false);
            showPanel(index);
        }
    }

    /**
     * An index that matches no panel, such as -1, hides every panel.
     */
    private void showPanel(int index) {
        for (int i = 0; i < panels.length; i++) {
            panels[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isPanelShown(int index) {
        return index < panels.length && panels[index].getVisibility() == View.VISIBLE;
    }

    /** Closes every panel. */
    public void reset() {
        showPanel(-1);
    }

    public void setSoftInputShown(boolean shown) {
        if (editText == null) {
            return;
        }
        // Showing the keyboard closes every panel and focuses the EditText first, so the keyboard
        // opens for it.
        if (shown) {
            showPanel(-1);
            editText.requestFocus();
            inputMethodManager.showSoftInput(editText, 0);
        } else {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public boolean isEmotionShown() {
        return isPanelShown(0);
    }

    public boolean isQuickCommentShown() {
        return isPanelShown(1);
    }

    public boolean isReportErrorShown() {
        return isPanelShown(2);
    }
}
