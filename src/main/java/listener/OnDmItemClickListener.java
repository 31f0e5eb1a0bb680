package listener;

/**
 * Told which item of a list was clicked, by position.
 */
public interface OnDmItemClickListener {

    void onDmItemClick(int position);

    default void onItemClick(int position) {
        onDmItemClick(position);
    }
}
