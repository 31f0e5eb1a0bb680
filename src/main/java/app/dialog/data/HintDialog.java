/*
 * Only forwards the id to BaseDialog and adds no state of its own.
 */
package app.dialog.data;

public class HintDialog extends BaseDialog {
    public HintDialog(int id) {
        super(id);
    }
}
