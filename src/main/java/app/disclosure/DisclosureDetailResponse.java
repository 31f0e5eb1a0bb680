/*
 * Holds the reply to a detail request by id: responseData wraps a DetailData carrying one
 * DisclosureItem.
 */
package app.disclosure;

import com.renvatec.api.BaseBean;

import disclosure.DisclosureItem;
import java.io.Serializable;

/**
 * 团购爆料 -> 详情
 */
public class DisclosureDetailResponse extends BaseBean {

    private static final long serialVersionUID = 1L;

    private DetailData responseData;

    public DetailData getResponseData() {
        return responseData;
    }

    public void setResponseData(DetailData responseData) {
        this.responseData = responseData;
    }

    public static class DetailData implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Has no default, so getDisclosure returns null until a value is set.
         */
        private DisclosureItem disclosure;

        public DisclosureItem getDisclosure() {
            return disclosure;
        }

        public void setDisclosure(DisclosureItem disclosure) {
            this.disclosure = disclosure;
        }

    }

}
