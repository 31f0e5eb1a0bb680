package tracking;

/**
 * Told which item of an adapter was tapped, so that the screen can log the click.
 */
public interface ItemTrackerListener {
    void onItemClick(int position);
}
