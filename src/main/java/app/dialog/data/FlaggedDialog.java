/*
 * Passes an id to BaseDialog and holds a limit, an enabled flag and an index, all set once; only
 * index and enabled have getters.
 */
package app.dialog.data;

public class FlaggedDialog extends BaseDialog {

    private int limit;
    private boolean enabled;
    private int index;

    public FlaggedDialog(int id, int limit, boolean enabled, int index) {
        super(id);
        this.enabled = enabled;
        this.index = index;
        this.limit = limit;
    }
    public int getIndex() {
        return index;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
