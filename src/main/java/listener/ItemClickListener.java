package listener;

/**
 * A click on one item of a list; item is the clicked entry (may be null for header rows).
 */
public interface ItemClickListener {

    void onItemClick(int position, Object item);
}
