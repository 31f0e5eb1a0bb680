package extra;

import java.io.Serializable;

/**
 * Where a deal or product was opened from a search: the keyword and the result's position (index -1
 * when not from a list), passed to the detail screen as "datastr".
 */
public class DealExtra implements Serializable {

    private String keyword;
    private int index = -1;
    private String storeId;
    private boolean isFirstClick;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /** Whether this was the first result opened after the search. */
    public boolean isFirstClick() {
        return isFirstClick;
    }

    public void setFirstClick(boolean firstClick) {
        isFirstClick = firstClick;
    }
}
