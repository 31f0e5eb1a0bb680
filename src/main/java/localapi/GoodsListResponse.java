package localapi;

import com.renvatec.api.BaseBean;

import localpay.LicenseAdapter;

/**
 * The goods on sale for a local event, with the event's title, time and place.
 */
public class GoodsListResponse extends BaseBean {
    private static final long serialVersionUID = 1L;
    private LicenseAdapter responseData;

    public LicenseAdapter getResponseData() {
        return responseData;
    }

    public void setResponseData(LicenseAdapter responseData) {
        this.responseData = responseData;
    }
}
