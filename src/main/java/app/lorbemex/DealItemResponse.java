/*
 * Holds a VenueNoticeInfo payload and a success flag in a nested Serializable result, reached from
 * the BaseBean subclass through getResponseData(); no checks run, so both levels stay null until
 * set.
 */
package app.lorbemex;

import com.renvatec.api.BaseBean;

import java.io.Serializable;

public class DealItemResponse extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	public static class DealItemResult implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		private com.renvatec.model.deal.VenueNoticeInfo data;
		private boolean success;

		public com.renvatec.model.deal.VenueNoticeInfo getData() {
			return data;
		}

		public boolean isSuccess() {
			return success;
		}

		/**
		 * Stores the reference as given, so later changes to that object show through this result.
		 */
		public void setData(com.renvatec.model.deal.VenueNoticeInfo data) {
			this.data = data;
		}

		public void setSuccess(boolean success) {
			this.success = success;
		}
		
	}

	private DealItemResult responseData;

	public DealItemResult getResponseData() {
		return responseData;
	}

	public void setResponseData(DealItemResult responseData) {
		this.responseData = responseData;
	}

}
