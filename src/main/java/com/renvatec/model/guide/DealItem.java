package com.renvatec.model.guide;

import java.io.Serializable;

/**
 * One entry of an article's table of contents: the id of its heading in the page and its title.
 */
public class DealItem implements Serializable {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
