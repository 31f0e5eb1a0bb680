package collectionevent;

/**
 * Posted when the user's favourites have changed elsewhere, so an open edit list leaves edit mode.
 */
public class FavoritesChangedEvent {

    private final boolean changed;

    public FavoritesChangedEvent(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }
}
