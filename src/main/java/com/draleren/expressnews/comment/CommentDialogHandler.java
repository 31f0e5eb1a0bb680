package com.draleren.expressnews.comment;

/**
 * A comment list of CommentsActivity that follows the page's flagged dialog: turned on, or an
 * entry at index picked.
 */
public interface CommentDialogHandler {

    void onEnabled();

    void onIndexSelected(int index);
}
