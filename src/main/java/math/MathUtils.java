package math;

/**
 * Rounding for counters shown to the user.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /** The smallest whole number not below value: 2.1 gives 3, 2.0 gives 2. */
    public static int roundUp(float value) {
        return (int) Math.ceil(value);
    }
}
