/*
 * Wraps a RecommendationData payload with a success flag in a nested Serializable result held by a
 * BaseBean subclass; callers go through getResponseData() then getData(), checking each for null,
 * since no constructor fills them.
 */
package app.lorbemex;

import com.renvatec.api.BaseBean;

import java.io.Serializable;

public class RecommendationDataResponse extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	public static class RecommendationResult implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		private com.renvatec.model.local.recommendation.RecommendationData data;
		private boolean success;

		public com.renvatec.model.local.recommendation.RecommendationData getData() {
			return data;
		}

		public boolean isSuccess() {
			return success;
		}

		public void setData(com.renvatec.model.local.recommendation.RecommendationData data) {
			this.data = data;
		}

		public void setSuccess(boolean success) {
			this.success = success;
		}
		
	}

	/**
	 * Defaults to null; the nested result is created elsewhere and attached only through
	 * setResponseData.
	 */
	private RecommendationResult responseData;

	public RecommendationResult getResponseData() {
		return responseData;
	}

	public void setResponseData(RecommendationResult responseData) {
		this.responseData = responseData;
	}

}
