/*
 * Holds two booleans that are set only by its constructors. The one-argument constructor leaves
 * secondary at Java's default of false.
 */
package app.guide.flags;

public class FlagPair {

    private boolean primary;
    private boolean secondary;

    public FlagPair(boolean primary) {
        this.primary = primary;
    }

    public boolean getPrimary() {
        return primary;
    }

    public boolean getSecondary() {
        return secondary;
    }

    public FlagPair(boolean primary, boolean secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
