package app.constants;

/**
 * Local broadcast actions of the posting screens.
 */
public class ContentKeys {

    /** Sent when the screens of a disclosure's image editing have all been closed. */
    public static final String discloseFinishImage = "disclose_finish_image";

    /** Sent when the user goes on editing an article. */
    public static final String articleContinue = "article_continue";
}
