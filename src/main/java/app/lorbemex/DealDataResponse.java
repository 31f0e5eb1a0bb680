/*
 * Carries one VenueDetailInfo payload plus a success flag, nested inside a BaseBean subclass;
 * callers read getResponseData() then getData(), and either level is null until its setter runs.
 */
package app.lorbemex;

import com.renvatec.api.BaseBean;

import java.io.Serializable;

public class DealDataResponse extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	public static class DealResult implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		private com.renvatec.model.deal.VenueDetailInfo data;
		/**
		 * Defaults to false and is set independently of data, so it says nothing about whether
		 * data is null.
		 */
		private boolean success;

		public com.renvatec.model.deal.VenueDetailInfo getData() {
			return data;
		}

		public boolean isSuccess() {
			return success;
		}

		public void setData(com.renvatec.model.deal.VenueDetailInfo data) {
			this.data = data;
		}

		public void setSuccess(boolean success) {
			this.success = success;
		}
		
	}

	private DealResult responseData;

	public DealResult getResponseData() {
		return responseData;
	}

	public void setResponseData(DealResult responseData) {
		this.responseData = responseData;
	}

}
