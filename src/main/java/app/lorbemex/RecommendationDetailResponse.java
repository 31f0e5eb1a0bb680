/*
 * Wraps one DishInfo and a success flag in a nested Serializable result held by a BaseBean
 * subclass; the setters replace the stored values without checks, so null data with a true flag is
 * possible.
 */
package app.lorbemex;

import com.renvatec.api.BaseBean;

import java.io.Serializable;

public class RecommendationDetailResponse extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	public static class RecommendationDetailResult implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		private com.renvatec.model.local.recommendation.DishInfo data;
		private boolean success;

		public com.renvatec.model.local.recommendation.DishInfo getData() {
			return data;
		}

		public boolean isSuccess() {
			return success;
		}

		/**
		 * Keeps the given reference, not a copy, so changes to the DishInfo afterwards are seen
		 * here.
		 */
		public void setData(com.renvatec.model.local.recommendation.DishInfo data) {
			this.data = data;
		}

		public void setSuccess(boolean success) {
			this.success = success;
		}
		
	}

	private RecommendationDetailResult responseData;

	public RecommendationDetailResult getResponseData() {
		return responseData;
	}

	public void setResponseData(RecommendationDetailResult responseData) {
		this.responseData = responseData;
	}

}
