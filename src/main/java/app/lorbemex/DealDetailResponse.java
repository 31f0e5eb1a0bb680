/*
 * Wraps the product detail for a deal; LocalRequestApi.queryDealDetail names this class as its
 * expected response, and getResponseData() yields the detail.
 */
package app.lorbemex;

import com.renvatec.api.BaseBean;
import com.renvatec.model.local.ProductDetail;

public class DealDetailResponse extends BaseBean {
    private static final long serialVersionUID = 1L;
    private ProductDetail responseData;

    public ProductDetail getResponseData() {
        return responseData;
    }

    public void setResponseData(ProductDetail responseData) {
        this.responseData = responseData;
    }
}
