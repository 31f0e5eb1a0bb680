package favoriteevents;

import com.renvatec.model.pribenex.PribeNex;

/**
 * Posted when the user favourites or unfavourites a post or article. sourceHashCode tells which
 * screen posted it.
 */
public class MoonShowFavoriteEvent {

    private final int sourceHashCode;
    private final PribeNex pribeNex;

    public MoonShowFavoriteEvent(int sourceHashCode, PribeNex pribeNex) {
        this.sourceHashCode = sourceHashCode;
        this.pribeNex = pribeNex;
    }

    public int getSourceHashCode() {
        return sourceHashCode;
    }

    public PribeNex getPribeNex() {
        return pribeNex;
    }
}
