/*
 * Holds public static booleans that switch the app's features, for other code to read. Nothing
 * here reads or writes them, so what each one does rests with the code that reads it. Switches in
 * the first group mean on when true and all start true. Those in the second group hide, disable or
 * restrict when true and all start false, so as set here nothing is turned off. The fields are not
 * final, so any code may reassign one at run time, and readers then see the new value.
 */
package config;

/**
 * Build-time switches of the app's features. This is the full app: every feature is on, nothing is
 * hidden, and neither the lite nor the restricted mode applies.
 */
public class FeatureFlags {

    /**
     * Every switch from here to writeReviewSwitch shows or allows something when true. Some names
     * are close, such as trendingEnabled, isTrendingEnabled and spTrendingEnabled, or ugcEnabled
     * here and in BuildFlags, but each is a field of its own, so changing one leaves the others as
     * they are.
     */
    public static boolean adminEnabled = true;
    public static boolean atUserEnabled = true;
    public static boolean articleEnabled = true;
    public static boolean authorClickable = true;
    public static boolean authorProfileEnabled = true;
    public static boolean communityEnabled = true;
    public static boolean editEnabled = true;
    public static boolean exploreEnabled = true;
    public static boolean googleLoginEnabled = true;
    public static boolean guideEnabled = true;
    public static boolean isTrendingEnabled = true;
    public static boolean nearbyEnabled = true;
    public static boolean newSearchEnabled = true;
    public static boolean postButtonEnabled = true;
    public static boolean postEnabled = true;
    public static boolean postEntryEnabled = true;
    public static boolean pribeNexEnabled = true;
    public static boolean searchV2Enabled = true;
    public static boolean sharePostEnabled = true;
    public static boolean showArticle = true;
    public static boolean showDisclosure = true;
    public static boolean showFollowButton = true;
    public static boolean showMatchTag = true;
    public static boolean showPost = true;
    public static boolean showPostTab = true;
    public static boolean spTrendingEnabled = true;
    public static boolean subscribeEnabled = true;
    public static boolean trendingEnabled = true;
    public static boolean ugcArticleEnabled = true;
    public static boolean ugcDisclosureEnabled = true;
    public static boolean ugcEnabled = true;
    public static boolean ugcPostEnabled = true;
    public static boolean ugcTabEnabled = true;
    public static boolean useNewEditor = true;
    public static boolean USER_FOLLOW_WIDGET_ENABLE = true;
    public static boolean userClickEnabled = true;
    public static boolean userEnabled = true;
    public static boolean userProfileEnabled = true;
    public static boolean writeArticleSwitch = true;
    public static boolean writePribeNexSwitch = true;
    public static boolean writeReviewSwitch = true;

    /**
     * In this group true hides, disables or restricts something. Near-twins such as
     * commentDisabled and commentsDisabled, or isLiteMode and liteMode, are separate fields, so
     * setting one does not change the other.
     */
    public static boolean commentDisabled = false;
    public static boolean commentHidden = false;
    public static boolean commentsDisabled = false;
    public static boolean commentsHidden = false;
    public static boolean guideTabHidden = false;
    public static boolean hideComments = false;
    public static boolean hideGuideTab = false;
    public static boolean hideRankingEntrance = false;
    public static boolean isLiteMode = false;
    public static boolean liteMode = false;
    public static boolean postTabWithoutGuide = false;
    public static boolean restrictedMode = false;
}
