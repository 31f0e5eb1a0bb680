package app.local.venue;

/**
 * Callbacks for item selection, cancel, and scroll deltas.
 */
public interface ItemActionListener {
    void onItemSelected(String dealId);

    void onCancel();
    void onScrolled(int dx, int dy);
}
