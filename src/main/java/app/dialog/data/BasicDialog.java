/*
 * Adds nothing to BaseDialog; it only forwards the id.
 */
package app.dialog.data;

public class BasicDialog extends BaseDialog {
    public BasicDialog(int id) {
        super(id);
    }
}
