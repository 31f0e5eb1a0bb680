/*
 * Public-field holder for one contact: a type (TYPE_BIZ or TYPE_EDITOR), a WeChat ID and a
 * description.
 */
package com.renvatec.model.deal;

import java.io.Serializable;

public class ContactInfo implements Serializable {
    public static final String TYPE_BIZ = "biz";//商务
    public static final String TYPE_EDITOR = "editor";//编辑

    public String type;
    public String wechatId;
    public String description;
}
