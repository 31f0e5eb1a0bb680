/*
 * Wraps a LocalCityHome payload and a success flag in a nested Serializable result, reached from
 * the BaseBean subclass by getResponseData() and then getData().
 */
package app.lorbemex;

import com.renvatec.api.BaseBean;
import com.renvatec.model.local.LocalCityHome;

import java.io.Serializable;

public class LocalRecordResponse extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	public static class LocalRecordResult implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		private LocalCityHome data;
		/**
		 * Primitive, so it defaults to false; setting it true does not fill data, so data may
		 * still be null.
		 */
		private boolean success;

		public LocalCityHome getData() {
			return data;
		}

		public boolean isSuccess() {
			return success;
		}

		public void setData(LocalCityHome data) {
			this.data = data;
		}

		public void setSuccess(boolean success) {
			this.success = success;
		}
		
	}

	private LocalRecordResult responseData;

	public LocalRecordResult getResponseData() {
		return responseData;
	}

	public void setResponseData(LocalRecordResult responseData) {
		this.responseData = responseData;
	}

}
