package comment;

import commentmodel.CommentItem;

/**
 * A comment of the user's on a local business, as the user's event feed shows it.
 */
public class LocalBusinessComment extends CommentItem {
}
