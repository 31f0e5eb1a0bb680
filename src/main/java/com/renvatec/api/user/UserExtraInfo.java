/*
 * Serializable holder of two plain strings, impression and log, read and written through getters
 * and setters with no other logic.
 */
package com.renvatec.api.user;

import java.io.Serializable;

/**
 * 用户额外信息
 */

public class UserExtraInfo implements Serializable {


    private String impression;
    private String log;

    public String getImpression() {
        return impression;
    }

    public String getLog() {
        return log;
    }

    public void setImpression(String impression) {
        this.impression = impression;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
