/*
 * Callback reporting an action on a comment by type string, comment and list position.
 */
package com.draleren.expressnews.comment;

import commentmodel.Comment;

/**
 *
 *   评论操作回调
 */
public interface OnCommentActionListener {

    void onCommentAction(String type, Comment data, int position);

}
