package config;

/**
 * What kind of build this is: a release of the full app.
 */
public class BuildFlags {

    public static boolean devBuild = false;
    public static boolean testBuild = false;
    public static boolean betaBuild = false;
    public static boolean liteBuild = false;

    public static boolean TRENDING_ENABLED = true;
    public static boolean ugcEnabled = true;
    public static boolean userSearchEnabled = true;
    public static boolean guideDisabled = false;
    public static boolean disableComments = false;
}
