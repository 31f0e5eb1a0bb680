/*
 * Wraps a BusinessDishInfo payload and a success flag in a nested Serializable result, held by a
 * BaseBean subclass and reached through getResponseData() then getData().
 */
package app.lorbemex;

import com.renvatec.api.BaseBean;

import java.io.Serializable;

public class RecommendationSummaryResponse extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	public static class RecommendationSummaryResult implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		private com.renvatec.model.local.recommendation.BusinessDishInfo data;
		/**
		 * Set independently of data; as a primitive it reads false until setSuccess(true) is
		 * called, and a true value does not guarantee data is non-null.
		 */
		private boolean success;

		public com.renvatec.model.local.recommendation.BusinessDishInfo getData() {
			return data;
		}

		public boolean isSuccess() {
			return success;
		}

		public void setData(com.renvatec.model.local.recommendation.BusinessDishInfo data) {
			this.data = data;
		}

		public void setSuccess(boolean success) {
			this.success = success;
		}
		
	}

	private RecommendationSummaryResult responseData;

	public RecommendationSummaryResult getResponseData() {
		return responseData;
	}

	public void setResponseData(RecommendationSummaryResult responseData) {
		this.responseData = responseData;
	}

}
