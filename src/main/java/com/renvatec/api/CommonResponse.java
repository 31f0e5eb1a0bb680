/*
 * Wraps a ResponseData that carries a success flag and an error text. ResponseData is Serializable
 * with a fixed serialVersionUID. A build that keeps the fields can then read instances written by
 * another build.
 */
package com.renvatec.api;

import java.io.Serializable;

/**
 * Reply of a legacy command that only reports whether it succeeded, and why not.
 */
public class CommonResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * Stays null unless set, so check it before calling isSuccess().
     */
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public static class ResponseData implements Serializable {
        private static final long serialVersionUID = 1L;

        private boolean success;
        private String error;

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }
}
