/*
 * Holds one reply from the list endpoint: responseData wraps a ListData with a total and the page
 * of DisclosureItem entries requested by DisclosureApi.list.
 */
package app.disclosure;

import com.renvatec.api.BaseBean;

import disclosure.DisclosureItem;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 团购爆料: 列表
 */
public class DisclosureListResponse extends BaseBean {

    private static final long serialVersionUID = 1L;

    private ListData responseData;

    public ListData getResponseData() {
        return responseData;
    }

    public void setResponseData(ListData responseData) {
        this.responseData = responseData;
    }

    public static class ListData implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Kept as a String starting at "", unlike the int total in SubareaData.
         */
        private String total = "";

        /**
         * Starts empty, so getData is non-null until setData receives null.
         */
        private List<DisclosureItem> data = new ArrayList<DisclosureItem>();

        public List<DisclosureItem> getData() {
            return data;
        }

        public String getTotal() {
            return total;
        }

        public void setData(List<DisclosureItem> data) {
            this.data = data;
        }

        public void setTotal(String total) {
            this.total = total;
        }

    }

}
