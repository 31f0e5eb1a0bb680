package com.draleren.expressnews.dataengine.comment.model;

import java.io.Serializable;

/**
 * One kind of problem a comment can report about a deal (expired, wrong price...): its id is sent
 * with the comment, its detail is inserted into the text.
 */
public class CommentReportErrorInfoBean implements Serializable {

    private int id;
    private String detail;
    private transient boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
