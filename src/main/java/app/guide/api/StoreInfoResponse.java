/*
 * Response of the goods-URL store lookup in ShoppingGuideApi: a BaseBean whose responseData wraps
 * one AffiliateModel store.
 */
package app.guide.api;

import com.renvatec.api.BaseBean;
import store.AffiliateModel;
import java.io.Serializable;

public class StoreInfoResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * Serializable so the payload can be serialized with the outer response; store stays null
     * until it is set.
     */
    public static class StoreInfoData implements Serializable {
        private static final long serialVersionUID = 1;
        private AffiliateModel store;

        public AffiliateModel getStore() {
            return store;
        }

        public void setStore(AffiliateModel affiliateModel) {
            this.store = affiliateModel;
        }
    }

    private StoreInfoData responseData;

    public StoreInfoData getResponseData() {
        return this.responseData;
    }

    public void setResponseData(StoreInfoData data) {
        this.responseData = data;
    }
}
