package app.dialog.data;

/**
 * Forwards its id to BaseDialog and declares no members of its own.
 */
public class DefaultDialog extends BaseDialog {
    public DefaultDialog(int id) {
        super(id);
    }
}
