/*
 * Wraps a single localmodel.ResourceItem in a nested Serializable result held by a BaseBean
 * subclass; with no success flag, a null data value is the only sign that no item was set.
 */
package app.lorbemex;

import com.renvatec.api.BaseBean;

import java.io.Serializable;

public class ResourceResponse extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	public static class ResourceResult implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		private localmodel.ResourceItem data;

		public localmodel.ResourceItem getData() {
			return data;
		}

		public void setData(localmodel.ResourceItem data) {
			this.data = data;
		}

	}

	private ResourceResult responseData;
	public ResourceResult getResponseData() {
		return responseData;
	}
	public void setResponseData(ResourceResult responseData) {
		this.responseData = responseData;
	}

}
