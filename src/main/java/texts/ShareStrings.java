package texts;

/**
 * Titles of the system share chooser.
 */
public final class ShareStrings {

    public static final String chineseTitle = "分享到";
    public static final String englishTitle = "Share to";

    private ShareStrings() {
    }
}
