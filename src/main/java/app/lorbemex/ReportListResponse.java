/*
 * Describes a report listing as three linked beans: the BaseBean subclass holds a ReportDetail,
 * which pairs a City and a Channel with a ReportList of GuidePost entries plus a total and a
 * hasMore flag. Callers walk getResponseData(), then getReportList(), then getData(), and each
 * step may return null if its setter was never called.
 */
package app.lorbemex;

import com.renvatec.api.BaseBean;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.local.Channel;
import com.renvatec.model.local.City;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportListResponse extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Counts and flags here are stored as given; total is not derived from data.size(), so a list
	 * may hold fewer entries than total reports.
	 */
	public static class ReportList implements Serializable {
		
		private ArrayList<GuidePost> data;
		private int total;
		private boolean hasMore;
		
		public ArrayList<GuidePost> getData() {
			return data;
		}
		
		public int getTotal() {
			return total;
		}
		
		public boolean isHasMore() {
			return hasMore;
		}

		public void setData(ArrayList<GuidePost> data) {
			this.data = data;
		}

		public void setHasMore(boolean hasMore) {
			this.hasMore = hasMore;
		}

		public void setTotal(int total) {
			this.total = total;
		}
		
	}
	
	public static class ReportDetail implements Serializable {
		private static final long serialVersionUID = 1L;
		
		private City city;
		private Channel channel;
		private ReportList reportList;
		
		public City getCity() {
			return city;
		}
		public Channel getChannel() {
			return channel;
		}
		public ReportList getReportList() {
			return reportList;
		}
		public void setCity(City city) {
			this.city = city;
		}
		public void setChannel(Channel channel) {
			this.channel = channel;
		}
		public void setReportList(ReportList reportList) {
			this.reportList = reportList;
		}
	}

	private ReportDetail responseData;

	public ReportDetail getResponseData() {
		return responseData;
	}

	public void setResponseData(ReportDetail responseData) {
		this.responseData = responseData;
	}
	
}
