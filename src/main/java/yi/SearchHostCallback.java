package yi;

/**
 * The search screen that hosts the result tabs: a tab hands it the keyword to show in the search
 * bar, and asks it to raise or drop the keyboard. The tabs were written against several names for
 * these two calls; each hands on to the host's own.
 */
public interface SearchHostCallback {

    /** inputMode true: the text comes from the user typing, so the host does not search again. */
    void setKeyword(String keyword, boolean inputMode);

    /** A positive status raises the keyboard; zero or less hides it and the cursor. */
    void setSearchFocus(int status);

    default void onSearch(String keyword, boolean inputMode) {
        setKeyword(keyword, inputMode);
    }

    default void onKeywordSelected(String keyword, boolean inputMode) {
        setKeyword(keyword, inputMode);
    }

    default void onKeywordChanged(String keyword, boolean inputMode) {
        setKeyword(keyword, inputMode);
    }

    default void hideKeyboard(int status) {
        setSearchFocus(status);
    }

    default void clearInputFocus(int status) {
        setSearchFocus(status);
    }

    default void setSearchBarState(int status) {
        setSearchFocus(status);
    }
}
