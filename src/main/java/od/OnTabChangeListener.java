package od;

/**
 * Told when the tab at an index is picked.
 */
public interface OnTabChangeListener {
    void onTabChanged(int position);
}
