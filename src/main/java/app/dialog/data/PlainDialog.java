/*
 * Carries only the id given to BaseDialog and defines nothing more.
 */
package app.dialog.data;

public class PlainDialog extends BaseDialog {
    public PlainDialog(int id) {
        super(id);
    }
}
