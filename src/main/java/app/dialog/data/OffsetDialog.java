/*
 * Passes an id to BaseDialog and holds an integer offset fixed at construction.
 */
package app.dialog.data;

public class OffsetDialog extends BaseDialog {

    int offset;

    public OffsetDialog(int id, int offset) {
        super(id);
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }
}
