/*
 * Holds the outcome of a request as a numeric status code plus Chinese and English message text,
 * and defines the codes it uses as the CODE_ constants.
 */
package com.renvatec.model.deal;

import java.io.Serializable;

public class ApiResult implements Serializable {

    /**
     * 成功
     */
    public static final int CODE_SUC = 1;
    /**
     * 活动结束
     */
    public static final int CODE_OVER = 2;
    /**
     * 重复投票
     */
    public static final int CODE_REPEAT= 3;
    /**
     * 服务器内部异常
     */
    public static final int CODE_ERROR = 4;

    /**
     * 1表成功，其他表示失败
     */
    private int code;
    private String messageCn;
    private String messageEn;

    /**
     * Returns 0 on a new instance until setCode runs, and 0 matches none of the CODE_ constants.
     * By the field's own rule, any value other than CODE_SUC means failure.
     */
    public int getCode() {
        return code;
    }

    public String getMessageCn() {
        return messageCn;
    }

    public String getMessageEn() {
        return messageEn;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessageCn(String messageCn) {
        this.messageCn = messageCn;
    }

    public void setMessageEn(String messageEn) {
        this.messageEn = messageEn;
    }
}
