package comment;

import commentmodel.CommentItem;

/**
 * A comment of the user's on a product, as the user's event feed shows it.
 */
public class SpComment extends CommentItem {
}
