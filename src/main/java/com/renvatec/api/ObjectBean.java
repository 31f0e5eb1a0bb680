package com.renvatec.api;

/**
 * JSONObject类型解析的数据bean
 */
public class ObjectBean extends BaseBeanV2<Object> {
}
