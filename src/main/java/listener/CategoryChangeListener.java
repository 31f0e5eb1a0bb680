package listener;

/**
 * Told which category the user picked in the category editor. changeType is 1 when the order of
 * the categories was changed and saved, else 0; selectionChanged whether another category than
 * the one open was picked.
 */
public interface CategoryChangeListener {
    void onCategorySelected(int changeType, String categoryId, boolean selectionChanged);
}
