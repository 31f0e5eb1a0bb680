package dealevent;

/**
 * A deal (or, for a disclosure, the disclosure's own id) was taken out of the user's favorites.
 */
public class FavoriteRemovedEvent {
    private final String id;

    public FavoriteRemovedEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
