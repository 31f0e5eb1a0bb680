package com.draleren.expressnews.comment;

/**
 * A page of a detail screen that holds a comment list the screen can reload or scroll.
 */
public interface CommentListOwner {

    void refreshComments();

    void scrollToPosition(int position);
}
