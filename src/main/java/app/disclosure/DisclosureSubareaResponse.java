/*
 * Wraps the subarea reply that DisclosureApi.subarea requests by id and page number: responseData
 * holds a SubareaData with a count and a list of DisclosureItem.
 */
package app.disclosure;

import com.renvatec.api.BaseBean;

import disclosure.DisclosureItem;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 团购爆料: 专区
 */
public class DisclosureSubareaResponse extends BaseBean {

    private static final long serialVersionUID = 1L;

    private SubareaData responseData;

    public SubareaData getResponseData() {
        return responseData;
    }

    public void setResponseData(SubareaData responseData) {
        this.responseData = responseData;
    }

    public static class SubareaData implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * An int starting at 0, unlike the String totals in ListData and IndexData, so it defaults
         * to 0 rather than "".
         */
        private int total = 0;

        /**
         * Starts empty, so getData is non-null unless setData is passed null.
         */
        private List<DisclosureItem> data = new ArrayList<DisclosureItem>();

        public List<DisclosureItem> getData() {
            return data;
        }

        public int getTotal() {
            return total;
        }

        public void setData(List<DisclosureItem> data) {
            this.data = data;
        }

        public void setTotal(int total) {
            this.total = total;
        }

    }

}
