package listeners;

/**
 * Told which grid position was tapped: -1 is the camera tile.
 */
public interface ImageSelectListener {
    void onImageSelected(int position);
}
