package com.draleren.expressnews.dataengine.comment.model;

import com.renvatec.api.BaseBean;

import java.util.List;

/**
 * The quick comments offered under a deal's comment input.
 */
public class QuickCommentResponse extends BaseBean {

    private List<QuickCommentInfoBean> data;

    public List<QuickCommentInfoBean> getData() {
        return data;
    }

    public void setData(List<QuickCommentInfoBean> data) {
        this.data = data;
    }
}
