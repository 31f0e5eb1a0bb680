package com.draleren.expressnews.dataengine.comment.model;

import com.renvatec.api.BaseBean;

import java.util.List;

/**
 * The kinds of problem a deal comment can report.
 */
public class CommentReportErrorResponse extends BaseBean {

    private List<CommentReportErrorInfoBean> data;

    public List<CommentReportErrorInfoBean> getData() {
        return data;
    }

    public void setData(List<CommentReportErrorInfoBean> data) {
        this.data = data;
    }
}
