/*
 * Holds nothing beyond the id forwarded to BaseDialog.
 */
package app.dialog.data;

public class SimpleDialog extends BaseDialog {
    public SimpleDialog(int id) {
        super(id);
    }
}
