package comment;

import commentmodel.CommentItem;

/**
 * A comment of the user's on a guide, as the user's event feed shows it.
 */
public class GuideComment extends CommentItem {
}
