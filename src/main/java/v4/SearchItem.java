package v4;

/**
 * A row of the user search's history section; the page only keeps and clears a list of them.
 */
public class SearchItem {
}
