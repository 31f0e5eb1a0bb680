package textutil;

/**
 * Checks on texts that should hold numbers.
 */
public final class NumericUtils {

    private NumericUtils() {
    }

    /** Only the digits 0-9, at least one. */
    public static boolean isDigits(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /** A whole number, with a minus sign or not. */
    public static boolean isNumeric(String text) {
        if (text != null && text.startsWith("-")) {
            return isDigits(text.substring(1));
        }
        return isDigits(text);
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }
}
