package app.event;

/**
 * An article its author deleted; open pages showing it close.
 */
public class ArticleDeleteEvent {

    private final String id;

    public ArticleDeleteEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
