/*
 * Holds the response of the business list query: the wrapper carries responseData, whose nested
 * type bundles a page of feed items with category and county counts, a total and a paging flag.
 * LocalRequestApi.queryLocalNewList names this class as its expected response, and callers go
 * through getResponseData() to reach the list and counts.
 */
package app.lorbemex;

import com.renvatec.api.BaseBean;
import com.renvatec.model.category.DealCategory;
import com.renvatec.model.local.LocalFeedItem;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessListResponse extends BaseBean {
    private static final long serialVersionUID = 1L;
    private BusinessListData responseData;

    public BusinessListData getResponseData() {
        return responseData;
    }

    public void setResponseData(BusinessListData responseData) {
        this.responseData = responseData;
    }

    public static class BusinessListData implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Has no default, so it stays null until set, unlike objects, which starts as an empty
         * list.
         */
        private ArrayList<DealCategory> cateCount;
        private ArrayList<DealCategory> countyCount;
        private int total = 0;
        private ArrayList<LocalFeedItem> objects = new ArrayList<>();
        /**
         * Kept as a string, not a boolean, and defaults to "false", so callers compare text, e.g.
         * "true".equals(getHasNext()).
         */
        private String hasNext = "false";

        public ArrayList<DealCategory> getCateCount() {
            return cateCount;
        }

        public ArrayList<DealCategory> getCountyCount() {
            return countyCount;
        }

        public String getHasNext() {
            return hasNext;
        }

        public ArrayList<LocalFeedItem> getObjects() {
            return objects;
        }

        public int getTotal() {
            return total;
        }

        public void setCateCount(ArrayList<DealCategory> cateCount) {
            this.cateCount = cateCount;
        }

        public void setCountyCount(ArrayList<DealCategory> countyCount) {
            this.countyCount = countyCount;
        }

        public void setHasNext(String hasNext) {
            this.hasNext = hasNext;
        }

        public void setObjects(ArrayList<LocalFeedItem> objects) {
            this.objects = objects;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
