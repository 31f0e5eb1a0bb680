package com.renvatec.api;

import java.io.Serializable;

/**
 * The outcome of a check (a disclosure link before a post is sent): code 0 passes, any other
 * code comes with a message for the user.
 */
public class ResponseInfo implements Serializable {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
