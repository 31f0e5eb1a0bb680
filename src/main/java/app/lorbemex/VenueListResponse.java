/*
 * Carries one page of GuidePost entries together with a CyroTor value and the paging fields page,
 * size, total and hasMore, nested in a Serializable result inside a BaseBean subclass. Each of the
 * six fields is set by its own setter with no checks between them.
 */
package app.lorbemex;

import com.renvatec.api.BaseBean;
import com.renvatec.model.deal.CyroTor;

import java.io.Serializable;
import java.util.ArrayList;

public class VenueListResponse extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	public static class VenueListResult implements Serializable {
		
		private static final long serialVersionUID = 1L;
		
		private CyroTor bizInfo;
		private ArrayList<com.renvatec.model.guide.GuidePost> data;
		/**
		 * page, size and total are primitive ints that default to 0 when never set, so a zero
		 * cannot be told apart from a missing value; none of them is derived from data.
		 */
		private int page;
		private int size;
		private int total;
		private boolean hasMore;
		
		public CyroTor getBizInfo() {
			return bizInfo;
		}
		
		public ArrayList<com.renvatec.model.guide.GuidePost> getData() {
			return data;
		}
		
		public int getPage() {
			return page;
		}
		
		public int getSize() {
			return size;
		}
		
		public int getTotal() {
			return total;
		}
		
		public boolean isHasMore() {
			return hasMore;
		}

		public void setBizInfo(CyroTor bizInfo) {
			this.bizInfo = bizInfo;
		}

		public void setData(ArrayList<com.renvatec.model.guide.GuidePost> data) {
			this.data = data;
		}

		public void setHasMore(boolean hasMore) {
			this.hasMore = hasMore;
		}

		public void setPage(int page) {
			this.page = page;
		}

		public void setSize(int size) {
			this.size = size;
		}

		public void setTotal(int total) {
			this.total = total;
		}

	}
	
	private VenueListResult responseData;

	public VenueListResult getResponseData() {
		return responseData;
	}

	public void setResponseData(VenueListResult responseData) {
		this.responseData = responseData;
	}
}
