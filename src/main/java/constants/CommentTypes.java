package constants;

/**
 * The comment types that change how the comment input behaves.
 */
public final class CommentTypes {

    /** Comments on a user's post: the add-image button reads "show a photo". */
    public static final String POST = "post";

    private CommentTypes() {
    }
}
