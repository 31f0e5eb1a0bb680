package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

/**
 * The content (type and id) that a collection dialog adds to an album.
 */
public class ContentCollectionRequest implements Serializable {
    public String contentId;
    public String contentType;
}
