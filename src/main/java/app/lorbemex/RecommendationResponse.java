/*
 * Wraps the combined dish recommendation response: responseData pairs a success flag with a
 * DishRecommendation payload. LocalRequestApi.queryAllDishes names this class as its expected
 * response, and callers reach the payload through getResponseData().getData().
 */
package app.lorbemex;

import com.renvatec.api.BaseBean;
import com.renvatec.model.local.recommendation.DishRecommendation;

import java.io.Serializable;

public class RecommendationResponse extends BaseBean {
    private static final long serialVersionUID = 1L;
    private RecommendationResponseData responseData;

    public RecommendationResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(RecommendationResponseData responseData) {
        this.responseData = responseData;
    }

    public static class RecommendationResponseData implements Serializable {
        private static final long serialVersionUID = 1L;
        private DishRecommendation data;
        /**
         * Defaults to false, so data that never sets it reads as unsuccessful, the same flag
         * CartCountManager checks before trusting a cart count.
         */
        private boolean success;

        public boolean isSuccess() {
            return success;
        }

        public DishRecommendation getData() {
            return data;
        }

        public void setData(DishRecommendation data) {
            this.data = data;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
}
