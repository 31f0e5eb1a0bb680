/*
 * A BaseDialog subclass with no extra state; it just hands on the id.
 */
package app.dialog.data;

public class MinimalDialog extends BaseDialog {
    public MinimalDialog(int id) {
        super(id);
    }
}
