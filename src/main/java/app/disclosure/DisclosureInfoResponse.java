/*
 * Wraps the info reply for an id: responseData holds an InfoData with a DisclosureForm, the same
 * type DisclosureApi.add serializes as its request body.
 */
package app.disclosure;

import com.renvatec.api.BaseBean;

import model.DisclosureForm;

import java.io.Serializable;

/**
 * 团购爆料: 信息
 */
public class DisclosureInfoResponse extends BaseBean {

    private static final long serialVersionUID = 1L;

    private InfoData responseData;

    public InfoData getResponseData() {
        return responseData;
    }

    public void setResponseData(InfoData responseData) {
        this.responseData = responseData;
    }

    public static class InfoData implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * No default value, so getDisclosure returns null until setDisclosure is called.
         */
        private DisclosureForm disclosure;

        public DisclosureForm getDisclosure() {
            return disclosure;
        }

        public void setDisclosure(DisclosureForm disclosure) {
            this.disclosure = disclosure;
        }

    }

}
