/*
 * The server's answer to a preorder, holding the order id and total in a nested Data object under
 * responseData.
 */
package localapi;

import com.renvatec.api.BaseBean;

import java.io.Serializable;

/**
 * A preorder the server created: the order to pay and its total.
 */
public class PreorderResponse extends BaseBean {
    private static final long serialVersionUID = 1L;
    private Data responseData;

    public Data getResponseData() {
        return responseData;
    }

    public void setResponseData(Data responseData) {
        this.responseData = responseData;
    }

    /**
     * The payload of the answer; responseData is null until the response is filled in.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        private String orderId;
        /**
         * A display text, not a number, so the order form shows it as it arrives.
         */
        private String totalAmountDesc;

        public String getOrderId() {
            return orderId;
        }

        public String getTotalAmountDesc() {
            return totalAmountDesc;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setTotalAmountDesc(String totalAmountDesc) {
            this.totalAmountDesc = totalAmountDesc;
        }
    }
}
