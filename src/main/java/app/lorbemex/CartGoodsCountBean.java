/*
 * Carries the cart count response: responseData holds a success flag and an integer count.
 * CartCountManager.onSuccess uses that count only when the result code is 0 and success is true.
 */
package app.lorbemex;

import com.renvatec.api.BaseBean;

import java.io.Serializable;

public class CartGoodsCountBean extends BaseBean {
    private static final long serialVersionUID = 1L;
    private CartGoodsCountData responseData;

    public CartGoodsCountData getResponseData() {
        return responseData;
    }

    public void setResponseData(CartGoodsCountData responseData) {
        this.responseData = responseData;
    }

    public static class CartGoodsCountData implements Serializable {
        private static final long serialVersionUID = 1L;
        private boolean success;
        /**
         * The cart item count; stays 0 unless set.
         */
        private int data = 0;

        public int getData() {
            return data;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setData(int data) {
            this.data = data;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
