package listener;

/**
 * Told which item of a list the user picked or saw, by position.
 */
public interface OnSubcategorySelectedListener {

    void onItemExposed(int position);

    default void onSubcategorySelected(int position) {
        onItemExposed(position);
    }
}
