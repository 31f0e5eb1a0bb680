/*
 * Stores an index and the constructor's selected argument, exposed through getFlag, beside the id
 * passed to BaseDialog.
 */
package app.dialog.data;

public class IndexDialog extends BaseDialog {
    boolean flag;
    int index;

    public IndexDialog(int id, boolean selected, int index) {
        super(id);
        this.flag = selected;
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public boolean getFlag() {
        return this.flag;
    }
}
