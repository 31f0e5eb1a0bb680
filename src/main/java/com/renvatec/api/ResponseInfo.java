package com.renvatec.api;

import java.io.Serializable;

/**
 * The check result of a disclosure link: code 0 when it passed, else the message to show.
 */
public class ResponseInfo implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
