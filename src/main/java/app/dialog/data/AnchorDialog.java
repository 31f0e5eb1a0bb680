/*
 * Pairs the id passed to BaseDialog with an anchor view that getAnchor returns unchanged.
 */
package app.dialog.data;

import android.view.View;

public class AnchorDialog extends BaseDialog {
    private View anchor;

    public AnchorDialog(int id, View anchor) {
        super(id);
        this.anchor = anchor;
    }

    public View getAnchor() {
        return anchor;
    }
}
