/*
 * Carries one submission record as five plain fields (a version string, a resource type, a time, a
 * state and an optional code), each set and read through its own accessor with no checks.
 */
package com.renvatec.model.pribenex;

import java.io.Serializable;

/**
 * One failed post or article submission as it is reported to the server.
 */
public class UgcSyncRecord implements Serializable {
    private String version;
    private int resType;
    private long time;
    private int state;
    /**
     * An Integer, so a record may carry no code at all; getCode then returns null.
     */
    private Integer code;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
}
