package events;

/**
 * Posted by the search box of the "my posts" screen with the keyword to filter by.
 */
public class KeywordEvent {

    private final String keyword;

    public KeywordEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
