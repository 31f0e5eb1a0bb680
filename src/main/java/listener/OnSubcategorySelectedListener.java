package listener;

/**
 * Told which subcategory the user picked, by position.
 */
public interface OnSubcategorySelectedListener {

    void onSubcategorySelected(int position);
}
