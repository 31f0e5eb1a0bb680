/*
 * Wraps a LocalCartSummary and a success flag in a nested Serializable result, held by a BaseBean
 * subclass and reached via getResponseData() then getData(); nothing links the flag to the
 * payload.
 */
package app.lorbemex;

import com.renvatec.api.BaseBean;

import java.io.Serializable;

public class LocalDetailResponse extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	public static class LocalDetailResult implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		private com.renvatec.model.local.LocalCartSummary data;
		/**
		 * A primitive boolean, so an unset flag reads as false rather than null.
		 */
		private boolean success;

		public com.renvatec.model.local.LocalCartSummary getData() {
			return data;
		}

		public boolean isSuccess() {
			return success;
		}

		public void setData(com.renvatec.model.local.LocalCartSummary data) {
			this.data = data;
		}

		public void setSuccess(boolean success) {
			this.success = success;
		}
		
	}

	private LocalDetailResult responseData;

	public LocalDetailResult getResponseData() {
		return responseData;
	}

	public void setResponseData(LocalDetailResult responseData) {
		this.responseData = responseData;
	}

}
