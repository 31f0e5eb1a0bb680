/*
 * Wraps the voucher response that LocalRequestApi.queryVoucherInfo expects. responseData holds one
 * VoucherBundle under data and has no success flag, so a missing payload shows only as null.
 */
package app.lorbemex;

import com.renvatec.api.BaseBean;
import com.renvatec.model.local.VoucherBundle;

import java.io.Serializable;

public class VoucherInfoResponse extends BaseBean {
    private static final long serialVersionUID = 1L;
    private VoucherInfoData responseData;

    public VoucherInfoData getResponseData() {
        return responseData;
    }

    public void setResponseData(VoucherInfoData responseData) {
        this.responseData = responseData;
    }

    public static class VoucherInfoData implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Null until setData is called.
         */
        private VoucherBundle data;

        public VoucherBundle getData() {
            return data;
        }

        public void setData(VoucherBundle data) {
            this.data = data;
        }
    }
}
