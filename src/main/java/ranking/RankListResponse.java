/*
 * The reply of the deal/ranklist request. responseData carries the page of deals and, separately,
 * spObj, the product part read as SpListResponse.
 */
package ranking;

import com.renvatec.api.BaseBean;
import com.renvatec.model.deal.DealEntry;

import java.io.Serializable;
import java.util.List;

import feed.SpListResponse;

/**
 * One page of a category's deal chart, with the chart's products on the first page.
 */
public class RankListResponse extends BaseBean {

    /**
     * A fixed version id, so every serialized form of this class carries the same one.
     */
    private static final long serialVersionUID = 1L;

    private Data responseData;

    public Data getResponseData() {
        return responseData;
    }

    public void setResponseData(Data responseData) {
        this.responseData = responseData;
    }

    /**
     * Serializable, so it can be serialized along with the response that holds it.
     */
    public static class Data implements Serializable {

        /**
         * The deals of the requested page.
         */
        private List<DealEntry> deals;
        private SpListResponse spObj;

        public List<DealEntry> getDeals() {
            return deals;
        }

        public void setDeals(List<DealEntry> deals) {
            this.deals = deals;
        }

        public SpListResponse getSpObj() {
            return spObj;
        }

        public void setSpObj(SpListResponse spObj) {
            this.spObj = spObj;
        }
    }
}
