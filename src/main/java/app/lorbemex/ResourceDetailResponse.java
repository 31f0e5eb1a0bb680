/*
 * Wraps a model.ResourceDetail payload and a success flag in a nested Serializable result held by
 * a BaseBean subclass; callers reach it via getResponseData() then getData().
 */
package app.lorbemex;

import com.renvatec.api.BaseBean;

import java.io.Serializable;

public class ResourceDetailResponse extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	public static class ResourceDetailResult implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		private model.ResourceDetail data;
		/**
		 * Defaults to false and is set separately from data, so the two can disagree.
		 */
		private boolean success;

		public model.ResourceDetail getData() {
			return data;
		}

		public void setData(model.ResourceDetail data) {
			this.data = data;
		}

		public boolean isSuccess() {
			return success;
		}

		public void setSuccess(boolean success) {
			this.success = success;
		}
	}
	
	private ResourceDetailResult responseData;

	public ResourceDetailResult getResponseData() {
		return responseData;
	}

	public void setResponseData(ResourceDetailResult responseData) {
		this.responseData = responseData;
	}

}
