package com.mb.library.utils;

import com.renvatec.model.comment.DealAndCommentDataBean;

/**
 * Holds the deal and comment that the comment list hands to the comment-sharing screen.
 */
public class CommentDataStore {
    private static final CommentDataStore INSTANCE = new CommentDataStore();

    private DealAndCommentDataBean data;

    public static CommentDataStore getInstance() {
        return INSTANCE;
    }

    public synchronized void setData(DealAndCommentDataBean data) {
        this.data = data;
    }

    public synchronized DealAndCommentDataBean getData() {
        return data;
    }
}
