package yi;

/**
 * The search screen that hosts the result tabs: a tab hands it the keyword to show in the search
 * bar, and asks it to raise or drop the keyboard.
 */
public interface SearchHostCallback {

    /** inputMode true: the text comes from the user typing, so the host does not search again. */
    void setKeyword(String keyword, boolean inputMode);

    /** A positive status raises the keyboard; zero or less hides it and the cursor. */
    void setSearchFocus(int status);
}
