package com.renvatec.api;

import java.io.Serializable;

/**
 * A server reply: whether it succeeded, its data, and for a page of a list whether more follow.
 */
public class ApiResponse<T> implements Serializable {
    private boolean success;
    private T data;
    private boolean hasMore;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
