/*
 * Holds a URL and a needLogin flag. The flag is stored as a String rather than a boolean, so
 * callers compare its text.
 */
package com.renvatec.model.deal;

import java.io.Serializable;

public class LinkInfo implements Serializable {
    private String url;
    private String needLogin;

    public String getNeedLogin() {
        return needLogin;
    }

    public String getUrl() {
        return url;
    }

    public void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
