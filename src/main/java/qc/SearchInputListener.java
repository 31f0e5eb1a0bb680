package qc;

/**
 * A search screen that holds the search box, as the result lists inside it see it.
 */
public interface SearchInputListener {

    default void onListScrolled(int dy) {
    }

    default void hideKeyboard() {
    }

    default void setEditText(String text, boolean autoSearch) {
    }

    default void onKeywordSelected(String keyword, boolean autoSearch) {
    }

    default void toggleSoftInput(int state) {
    }
}
