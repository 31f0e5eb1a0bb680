package com.draleren.expressnews.user;

/**
 * One named device id shown on the debug id screen.
 */
public class IdInfo {

    private String idName;
    private String id;

    public String getIdName() {
        return idName;
    }

    public void setIdName(String idName) {
        this.idName = idName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
