/*
 * Passes an id to BaseDialog and keeps a public count that starts at zero and changes only by
 * direct writes.
 */
package app.dialog.data;

public class CounterDialog extends BaseDialog {

    public int count;

    public CounterDialog(int id) {
        super(id);
        count = 0;
    }

    public int getCount() {
        return count;
    }
}
