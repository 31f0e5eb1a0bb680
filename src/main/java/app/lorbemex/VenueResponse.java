/*
 * Wraps the business detail response that LocalRequestApi.queryBusinessInfo expects: responseData
 * holds one CyroTor under data, read with getResponseData().getData().
 */
package app.lorbemex;

import com.renvatec.api.BaseBean;
import com.renvatec.model.deal.CyroTor;

import java.io.Serializable;

public class VenueResponse extends BaseBean {
    private static final long serialVersionUID = 1L;
    private VenueResponseData responseData;

    public VenueResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(VenueResponseData responseData) {
        this.responseData = responseData;
    }

    public static class VenueResponseData implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Unlike RecommendationResponseData, there is no success flag beside it, so within this
         * class only a null check tells whether data arrived.
         */
        private CyroTor data;

        public CyroTor getData() {
            return data;
        }

        public void setData(CyroTor data) {
            this.data = data;
        }
    }
}
