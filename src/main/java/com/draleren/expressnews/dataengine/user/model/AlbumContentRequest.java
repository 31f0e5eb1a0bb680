package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;
import java.util.List;

/**
 * Body of the album content calls (remove, sort, move): the album id, its items, and for a move
 * the albums they go to.
 */
public class AlbumContentRequest implements Serializable {
    private String id;
    private List<CollectionItem> contentList;
    private List<String> targetAlbumIds;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<CollectionItem> getContentList() {
        return contentList;
    }

    public void setContentList(List<CollectionItem> contentList) {
        this.contentList = contentList;
    }

    public List<String> getTargetAlbumIds() {
        return targetAlbumIds;
    }

    public void setTargetAlbumIds(List<String> targetAlbumIds) {
        this.targetAlbumIds = targetAlbumIds;
    }
}
