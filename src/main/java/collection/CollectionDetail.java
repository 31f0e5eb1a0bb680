package collection;

import java.util.ArrayList;

import deal.DealItem;

/**
 * The head of a store's measure collection: its name and picture, the store's name, its counts of
 * contents, views and likes, and its tabs.
 */
public class CollectionDetail {

    private String collectionName;
    private String imageUrl;
    private String storeName;
    private int contentNum;
    private int viewNum;
    private int likeNum;
    private ArrayList<DealItem> tabs = new ArrayList<>();

    public String getCollectionName() {
        return collectionName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStoreName() {
        return storeName;
    }

    public int getContentNum() {
        return contentNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public ArrayList<DealItem> getTabs() {
        return tabs;
    }
}
