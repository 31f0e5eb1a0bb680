package comment;

import commentmodel.CommentItem;

/**
 * A comment of the user's on a post, as the user's event feed shows it.
 */
public class PostComment extends CommentItem {
}
