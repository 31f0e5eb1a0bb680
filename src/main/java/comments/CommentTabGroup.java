package comments;

import model.DealItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One group of the comment page's store tabs: the group's name and total comment count, the store
 * it belongs to, and its tabs.
 */
public class CommentTabGroup implements Serializable {
    private String name;
    private int totalNum;
    private String storeId;
    private String storeName;
    private String collectionType;
    private ArrayList<DealItem> tabs;

    public String getName() {
        return name;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public ArrayList<DealItem> getTabs() {
        return tabs;
    }
}
