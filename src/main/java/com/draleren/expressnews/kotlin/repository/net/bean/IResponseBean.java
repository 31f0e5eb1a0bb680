package com.draleren.expressnews.kotlin.repository.net.bean;

import com.renvatec.api.AbTestInfo;

import java.util.Map;

/**
 * A server reply as the view models read it: status, message, payload and the extras that ride
 * along with it.
 */
public interface IResponseBean<T> {

    int code();

    String message();

    T result();

    boolean success();

    Map<String, Object> getAdditional();

    AbTestInfo getAbtest();
}
