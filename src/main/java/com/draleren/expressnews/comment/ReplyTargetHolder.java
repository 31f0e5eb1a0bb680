/*
 * Holds the comment a reply is aimed at, null until set, plus an expanded flag; both are written
 * only through setters.
 */
package com.draleren.expressnews.comment;

import commentmodel.CommentItem;

public class ReplyTargetHolder {

    private boolean expanded;

    private CommentItem replyTarget = null;

    public void setReplyTarget(CommentItem replyTarget) {
        this.replyTarget = replyTarget;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

}
