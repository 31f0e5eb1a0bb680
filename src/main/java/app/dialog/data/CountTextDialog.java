/*
 * Holds a count and a text beside the id passed to BaseDialog; both are fixed at construction.
 */
package app.dialog.data;

public class CountTextDialog extends BaseDialog {
    private int count;
    private String text;

    public CountTextDialog(int id, int count, String text) {
        super(id);
        this.count = count;
        this.text = text;
    }

    public int getCount() {
        return this.count;
    }

    public String getText() {
        return text;
    }
}
