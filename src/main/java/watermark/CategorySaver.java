package watermark;

/**
 * The watermark choice that the post composer hands to the image picker; null when none is set.
 */
public class CategorySaver {

    private static Boolean showWatermark;

    public static void setShowWatermark(Boolean show) {
        showWatermark = show;
    }
}
