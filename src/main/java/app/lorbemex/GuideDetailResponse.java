/*
 * Wraps a single GuideChannel payload in a nested Serializable result held by a BaseBean subclass;
 * it has no success flag, so the only signal a caller can test is whether getResponseData() or
 * getData() returns null.
 */
package app.lorbemex;

import com.renvatec.api.BaseBean;

import java.io.Serializable;

public class GuideDetailResponse extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	public static class GuideDetailResult implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		private com.renvatec.model.guide.GuideChannel data;

		public com.renvatec.model.guide.GuideChannel getData() {
			return data;
		}

		public void setData(com.renvatec.model.guide.GuideChannel data) {
			this.data = data;
		}
		
	}

	private GuideDetailResult responseData;

	public GuideDetailResult getResponseData() {
		return responseData;
	}

	public void setResponseData(GuideDetailResult responseData) {
		this.responseData = responseData;
	}
	
}
