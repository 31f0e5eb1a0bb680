package callback;

import commentmodel.CommentItem;

/**
 * Taps on the rows of a comment list (DealCmtSubAdapter): the comment itself, its like button,
 * its author, its text, and the collapse of an expanded thread.
 */
public interface CommentListener {

    void onCommentClick(int position, CommentItem item);

    void onLikeClick(int position, CommentItem item);

    void onAuthorClick(int position, CommentItem item);

    void onCommentContentClick(int position, CommentItem item);

    void onRepliesCollapsed(int position, CommentItem item);
}
