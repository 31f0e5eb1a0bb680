/*
 * Carries one batch of LocalFeedItem entries in a nested Serializable result with a total count
 * and a hasMore flag, wrapped in a BaseBean subclass; the three values are set separately and not
 * checked against each other.
 */
package app.lorbemex;

import com.renvatec.api.BaseBean;
import com.renvatec.model.local.LocalFeedItem;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalListResponse extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	public static class LocalListResult implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		/**
		 * Stored by reference, so the caller owns the list; it is null when unset, which differs
		 * from an empty list.
		 */
		private ArrayList<LocalFeedItem> data;
		private int total;
		private boolean hasMore;

		public ArrayList<LocalFeedItem> getData() {
			return data;
		}

		public int getTotal() {
			return total;
		}

		public boolean isHasMore() {
			return hasMore;
		}

		public void setData(ArrayList<LocalFeedItem> data) {
			this.data = data;
		}

		public void setHasMore(boolean hasMore) {
			this.hasMore = hasMore;
		}

		public void setTotal(int total) {
			this.total = total;
		}
		
	}

	private LocalListResult responseData;

	public LocalListResult getResponseData() {
		return responseData;
	}

	public void setResponseData(LocalListResult responseData) {
		this.responseData = responseData;
	}

}
