/*
 * Carries an id plus a text that starts null and is read through getText.
 */
package app.dialog.data;

public class TextDialog extends BaseDialog {
    String text = null;
    boolean visible = false;

    public TextDialog(int id) {
        super(id);
    }

    public String getText() {
        return this.text;
    }
}
