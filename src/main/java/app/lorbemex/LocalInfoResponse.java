/*
 * Wraps one GoodsEntry and a success flag in a nested Serializable result held by a BaseBean
 * subclass; the getters return the stored references directly and perform no validation.
 */
package app.lorbemex;

import com.renvatec.api.BaseBean;

import java.io.Serializable;

public class LocalInfoResponse extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	public static class LocalInfoResult implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		private com.renvatec.model.local.GoodsEntry data;
		private boolean success;

		public com.renvatec.model.local.GoodsEntry getData() {
			return data;
		}

		public boolean isSuccess() {
			return success;
		}

		public void setData(com.renvatec.model.local.GoodsEntry data) {
			this.data = data;
		}

		public void setSuccess(boolean success) {
			this.success = success;
		}
		
	}

	/**
	 * Null until setResponseData is called, so callers must check it before reading the nested
	 * data.
	 */
	private LocalInfoResult responseData;

	public LocalInfoResult getResponseData() {
		return responseData;
	}

	public void setResponseData(LocalInfoResult responseData) {
		this.responseData = responseData;
	}

}
