package com.renvatec.model.guide;

/**
 * Where the article page says a table-of-contents heading sits: its top offset in CSS pixels.
 */
public class DirectoryPosition {

    private float top;

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }
}
