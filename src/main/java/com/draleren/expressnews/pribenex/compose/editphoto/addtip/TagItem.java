/*
 * Adds an integer source id and an attached object of any type to the hashtag item type.
 * TagConverter stores a location tag's GeoAddress in object.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

public class TagItem extends tag.TagItem {

    private int sourceId;
    private Object object;

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
