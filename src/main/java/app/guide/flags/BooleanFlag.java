/*
 * Wraps one boolean that only the constructor sets and that getEnabled returns.
 */
package app.guide.flags;

public class BooleanFlag {

    private boolean enabled;

    public BooleanFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

}
