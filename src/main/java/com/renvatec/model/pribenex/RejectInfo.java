package com.renvatec.model.pribenex;

import java.io.Serializable;

/**
 * Why a post was not approved, and whether the author is to be told.
 */
public class RejectInfo implements Serializable {
    private String rejectReason;
    private boolean needSendRejectNotice;

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public boolean isNeedSendRejectNotice() {
        return needSendRejectNotice;
    }

    public void setNeedSendRejectNotice(boolean needSendRejectNotice) {
        this.needSendRejectNotice = needSendRejectNotice;
    }
}
