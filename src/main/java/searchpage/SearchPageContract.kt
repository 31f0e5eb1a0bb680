package searchpage

/**
 * A result page (tab) of the multi-tab search screen.
 */
interface SearchPageContract {

    /** The screen is closing: drop what the page holds. */
    fun release() {}

    /** The page came into view. */
    fun onFragmentVisible() {}

    /** The page is left without any result opened. */
    fun trackNoAction() {}
}
