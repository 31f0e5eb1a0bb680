package listener;

/**
 * Told by a dish's picture grid when its pictures are added to, previewed or all removed.
 */
public interface DishEditListener {

    void onAddPicture(int editId);

    void onPreviewPictures(int editId);

    void onPicturesEmpty(int editId);
}
