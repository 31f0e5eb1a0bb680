/*
 * Carries the reply to adding a disclosure: responseData is an AddData holding the new id, a
 * repeat flag and details of a matching deal. DisclosureApi.add names this class when it sends its
 * request.
 */
package app.disclosure;

import com.renvatec.api.BaseBean;

import java.io.Serializable;

/**
 * 团购爆料: 添加
 */
public class DisclosureAddResponse extends BaseBean {

    private static final long serialVersionUID = 1L;

    private AddData responseData;

    public AddData getResponseData() {
        return responseData;
    }

    public void setResponseData(AddData responseData) {
        this.responseData = responseData;
    }

    public static class AddData implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Starts empty rather than null, so getId returns "" until a setter supplies another
         * value.
         */
        private String id = "";

        private boolean repeat;

        private RepeatDealInfo repeatData;

        public String getId() {
            return id;
        }

        public RepeatDealInfo getRepeatData() {
            return repeatData;
        }

        public boolean isRepeat() {
            return repeat;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setRepeat(boolean repeat) {
            this.repeat = repeat;
        }

        public void setRepeatData(RepeatDealInfo repeatData) {
            this.repeatData = repeatData;
        }

    }

}
