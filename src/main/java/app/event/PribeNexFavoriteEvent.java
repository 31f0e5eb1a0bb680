package app.event;

/**
 * A guide or post whose favorite state or count changed; sourceHash tells which page posted it.
 */
public class PribeNexFavoriteEvent {

    private final int sourceHash;
    private final String id;
    private final boolean favorite;
    private final int count;

    public PribeNexFavoriteEvent(int sourceHash, String id, boolean favorite, int count) {
        this.sourceHash = sourceHash;
        this.id = id;
        this.favorite = favorite;
        this.count = count;
    }

    public int getSourceHash() {
        return sourceHash;
    }

    public String getId() {
        return id;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public int getCount() {
        return count;
    }
}
