package com.draleren.expressnews.dataengine.comment.model;

import java.io.Serializable;

/**
 * One ready-made comment (a common question) the user can insert into a deal comment.
 */
public class QuickCommentInfoBean implements Serializable {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
