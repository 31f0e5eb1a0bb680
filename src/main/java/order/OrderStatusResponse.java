/*
 * The reply envelope fields come from BaseBean; this class adds only responseData, whose Data
 * holds the order's fields as strings exactly as sent, each null when the reply lacks it.
 */
package order;

import com.renvatec.api.BaseBean;

import java.io.Serializable;

/**
 * Reply of order/status: the order's state ("unpaid", "paid" ...) and the contact channels shown
 * when a payment went wrong.
 */
public class OrderStatusResponse extends BaseBean {
    /**
     * Fixed so that serialized instances stay readable after changes that keep the fields
     * compatible.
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
     * Static and Serializable with its own version, so a Data can be serialized without an outer
     * response.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Text here, though OrderStatusLoader sends orderId as a number, so ids are compared as
         * strings.
         */
        private String id;
        private String state;
        private String stateDesc;
        private String totalAmountDesc;
        /**
         * These three are for the contact shown after a failed payment; any of them may be null.
         */
        private String wechat;
        private String csEmail;
        private String csTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getStateDesc() {
            return stateDesc;
        }

        public void setStateDesc(String stateDesc) {
            this.stateDesc = stateDesc;
        }

        public String getTotalAmountDesc() {
            return totalAmountDesc;
        }

        public void setTotalAmountDesc(String totalAmountDesc) {
            this.totalAmountDesc = totalAmountDesc;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public String getCsEmail() {
            return csEmail;
        }

        public void setCsEmail(String csEmail) {
            this.csEmail = csEmail;
        }

        public String getCsTime() {
            return csTime;
        }

        public void setCsTime(String csTime) {
            this.csTime = csTime;
        }
    }
}
