package listener;

/**
 * Told which item of a list was clicked, by position.
 */
public interface OnListItemClickListener {

    void onItemClick(int position);
}
