package number;

/**
 * Reads numbers from text that may not hold one.
 */
public class NumberParser {

    /** The number the text holds, or 0 for null, blank or non-numeric text. */
    public static double toDouble(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
