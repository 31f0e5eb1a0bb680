/*
 * Groups the data holders for search replies and search filters as static nested classes under one
 * Serializable outer class. Each reply class extends BaseBean and keeps its payload in a
 * responseData field of a nested Serializable data class, read and written through getter and
 * setter pairs. SearchFilter and SearchFilters are plain holders with public fields, and
 * SearchFilter defines equality by id alone. The androidx @Keep marks on the outer class and the
 * two filter classes keep them from being removed or renamed by code shrinking.
 */
package com.renvatec.api.search;

import android.text.TextUtils;

import androidx.annotation.Keep;

import app.link.LinkItem;
import app.model.SuggestionModel;

import com.renvatec.api.BaseBean;
import com.renvatec.model.deal.DealEntry;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.local.ProductDetail;
import com.renvatec.model.others.Suggest;

import feed.FeedItem;
import feed.HotWordInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import keyword.KeywordInfo;

import store.AffiliateModel;

import app.deal.model.SpSubjectNode;
import user.UserInfo;

@Keep
public class BeanSearch implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Reply that SearchApi reads from search/search. Its data mixes several result kinds in one
	 * object.
	 */
	public static class SearchResultResponse extends BaseBean {
		private static final long serialVersionUID = 1L;
		private SearchResultData responseData;
		public SearchResultData getResponseData() {
			return responseData;
		}
		public void setResponseData(SearchResultData responseData) {
			this.responseData = responseData;
		}
		/**
		 * One page of mixed search results: several typed lists plus paging, spelling-correction
		 * and expiry data. Only some lists start with a value, so callers must null-check the
		 * others.
		 */
		public static class SearchResultData implements Serializable {
			private static final long serialVersionUID = 1L;
			private List<SuggestionModel> suggesters;
			private List<GuidePost> posts;
			private List<UserInfo> users;
			private List<SpSubjectNode> subjects;
			private ArrayList<DealEntry> hots;
			/**
			 * deals, guides and locals start null explicitly, and the other lists have no
			 * initializer, so every result list is null until its setter runs.
			 */
			private List<DealEntry> deals = null;
			private List<GuidePost> guides = null;
			private List<ProductDetail> locals = null;
			
			/**
			 * type starts as an empty string rather than null, so getType returns non-null until
			 * setType is given null.
			 */
			private String type = "";
			private ArrayList<FeedItem> relationInfos;
			private ArrayList<String> recommends;
			/**
			 * lastUpdate and counts start at zero, and expired defaults to false.
			 */
			private long lastUpdate = 0;
			private int counts	=	0;
			private boolean expired;
			private String amazonUrl;
			private String correctWord;
			public String getAmazonUrl() {
				return amazonUrl;
			}
			public String getCorrectWord() {
				return correctWord;
			}
			public int getCounts() {
				return counts;
			}
			public List<DealEntry> getDeals() {
				return deals;
			}
			public List<GuidePost> getGuides() {
				return guides;
			}
			public ArrayList<DealEntry> getHots() {
				return hots;
			}
			public long getLastUpdate() {
				return lastUpdate;
			}
			public List<ProductDetail> getLocals() {
				return locals;
			}
			public List<GuidePost> getPosts() {
				return posts;
			}
			public ArrayList<String> getRecommends() {
				return recommends;
			}
			public ArrayList<FeedItem> getRelationInfos() {
				return relationInfos;
			}
			public List<SpSubjectNode> getSubjects() {
				return subjects;
			}
			public List<SuggestionModel> getSuggesters() {
				return suggesters;
			}
			public String getType() {
				return type;
			}
			public List<UserInfo> getUsers() {
				return users;
			}
			public boolean isExpired() {
				return expired;
			}
			public void setAmazonUrl(String amazonUrl) {
				this.amazonUrl = amazonUrl;
			}
			public void setCorrectWord(String correctWord) {
				this.correctWord = correctWord;
			}
			public void setCounts(int counts) {
				this.counts = counts;
			}
			public void setDeals(List<DealEntry> deals) {
				this.deals = deals;
			}
			public void setExpired(boolean expired) {
				this.expired = expired;
			}
			public void setGuides(List<GuidePost> guides) {
				this.guides = guides;
			}
			public void setHots(ArrayList<DealEntry> hots) {
				this.hots = hots;
			}
			public void setLastUpdate(long lastUpdate) {
				this.lastUpdate = lastUpdate;
			}
			public void setLocals(List<ProductDetail> locals) {
				this.locals = locals;
			}
			public void setPosts(List<GuidePost> posts) {
				this.posts = posts;
			}
			public void setRecommends(ArrayList<String> recommends) {
				this.recommends = recommends;
			}
			public void setRelationInfos(ArrayList<FeedItem> relationInfos) {
				this.relationInfos = relationInfos;
			}
			public void setSubjects(List<SpSubjectNode> subjects) {
				this.subjects = subjects;
			}
			public void setSuggesters(List<SuggestionModel> suggesters) {
				this.suggesters = suggesters;
			}
			public void setType(String type) {
				this.type = type;
			}
			public void setUsers(List<UserInfo> users) {
				this.users = users;
			}
		}
	}

	/**
	 * Reply of search/index, the keyword recommendation request.
	 */
	public static class RecommendKeyResponse extends BaseBean {
		private static final long serialVersionUID = 1L;
		private RecommendKeyData responseData;
		/**
		 * Of the three keyword lists, subjectKeywords and keywordInfoList start empty, but
		 * recommendKey starts null. Only recommendKey can be null before any setter runs.
		 */
		public static class RecommendKeyData implements Serializable {
			private static final long serialVersionUID = 1L;
			private ArrayList<HotWordInfo> recommendKey;
			private ArrayList<String> subjectKeywords = new ArrayList<String>();
			private ArrayList<KeywordInfo> keywordInfoList = new ArrayList<KeywordInfo>();

			public ArrayList<KeywordInfo> getKeywordInfoList() {
				return keywordInfoList;
			}

			public ArrayList<HotWordInfo> getRecommendKey() {
				return recommendKey;
			}

			public ArrayList<String> getSubjectKeywords() {
				return subjectKeywords;
			}

			public void setKeywordInfoList(ArrayList<KeywordInfo> keywordInfoList) {
				this.keywordInfoList = keywordInfoList;
			}

			public void setRecommendKey(ArrayList<HotWordInfo> recommendKey) {
				this.recommendKey = recommendKey;
			}

			public void setSubjectKeywords(ArrayList<String> subjectKeywords) {
				this.subjectKeywords = subjectKeywords;
			}
		}
		
		public RecommendKeyData getResponseData() {
			return responseData;
		}
		public void setResponseData(RecommendKeyData responseData) {
			this.responseData = responseData;
		}
	}

	/**
	 * Reply of search/suggest, holding keyword suggestions as Suggest items.
	 */
	public static class SuggestResponse extends BaseBean {
		private static final long serialVersionUID = 1L;
		private SuggestData responseData;
		
		public SuggestData getResponseData() {
			return responseData;
		}
		public void setResponseData(SuggestData responseData) {
			this.responseData = responseData;
		}
		public static class SuggestData implements Serializable {
			private static final long serialVersionUID = 1L;
			private  ArrayList<Suggest> keywords;
			public ArrayList<Suggest> getKeywords() {
				return keywords;
			}
			public void setKeywords(ArrayList<Suggest> keywords) {
				this.keywords = keywords;
			}
		}
	}

	/**
	 * Reply of search/completesuggest, holding completion keywords as LinkItem entries rather than
	 * Suggest items.
	 */
	public static class SuggestKeywordsResponse extends BaseBean {
		private static final long serialVersionUID = 1L;
		private SuggestKeywordsData responseData;
		
		public SuggestKeywordsData getResponseData() {
			return responseData;
		}
		public void setResponseData(SuggestKeywordsData responseData) {
			this.responseData = responseData;
		}
		public static class SuggestKeywordsData implements Serializable {
			private static final long serialVersionUID = 1L;
			private  ArrayList<LinkItem> keywords;

			public ArrayList<LinkItem> getKeywords() {
				return keywords;
			}

			public void setKeywords(ArrayList<LinkItem> keywords) {
				this.keywords = keywords;
			}
		}
	}

	/**
	 * Reply of editor/storeList: the matching stores with a total count.
	 */
	public static class StoreSearchResponse extends BaseBean {
		private static final long serialVersionUID = 1L;
		private StoreSearchData responseData;
		public static class StoreSearchData implements Serializable {
			private static final long serialVersionUID = 1L;
			/**
			 * total starts at 0 and stores as an empty list, so data whose setters were never
			 * called reads as zero stores.
			 */
			private int total = 0;
			private ArrayList<AffiliateModel> stores = new ArrayList<AffiliateModel>();

			public ArrayList<AffiliateModel> getStores() {
				return stores;
			}

			public int getTotal() {
				return total;
			}

			public void setStores(ArrayList<AffiliateModel> stores) {
				this.stores = stores;
			}

			public void setTotal(int total) {
				this.total = total;
			}

		}
		
		public StoreSearchData getResponseData() {
			return responseData;
		}
		public void setResponseData(StoreSearchData responseData) {
			this.responseData = responseData;
		}
	}

	/**
	 * Its data carries one string field, has, kept as a String and not parsed into a boolean here.
	 */
	public static class ExistsResponse extends BaseBean {
		private static final long serialVersionUID = 1L;
		private ExistsData responseData;
		
		public ExistsData getResponseData() {
			return responseData;
		}

		public void setResponseData(ExistsData responseData) {
			this.responseData = responseData;
		}

		public static class ExistsData implements Serializable {
			private static final long serialVersionUID = 1L;
			private String has;

			public String getHas() {
				return has;
			}

			public void setHas(String has) {
				this.has = has;
			}
			
		}
	}
	
	/**
	 * One filter choice with an id, a name and a count num. The fields are public and also
	 * reachable through getters and setters.
	 */
	@Keep
	public static class SearchFilter {
		public String id;
		public String name;
		public int num;
		
		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
		public int getNum() {
			return num;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setName(String name) {
			this.name = name;
		}
		public void setNum(int num) {
			this.num = num;
		}
		/**
		 * Two filters are equal when their ids match by TextUtils.equals, which also counts two
		 * null ids as equal; name and num are ignored. For example, id "12" with num 3 equals id
		 * "12" with num 9.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof SearchFilter)) return false;
			return TextUtils.equals(this.id, ((SearchFilter)o).id);
		}
		@Override
		public int hashCode() {
			// Matches equals: a null id hashes to 0 and equal ids give equal hashes. Filters
			// therefore behave correctly as HashSet members or HashMap keys, keyed by id alone.
			return id == null ? 0 : id.hashCode();
		}
	}
	
	/**
	 * Filter groups for one search: category1, category2 and store lists of SearchFilter plus
	 * totalNum. All lists are null until set.
	 */
	@Keep
	public static class SearchFilters {
		public ArrayList<SearchFilter> category1;
		public ArrayList<SearchFilter> category2;
		public ArrayList<SearchFilter> stores;
		public int totalNum;
		
		public ArrayList<SearchFilter> getCategory1() {
			return category1;
		}
		public ArrayList<SearchFilter> getCategory2() {
			return category2;
		}
		public ArrayList<SearchFilter> getStores() {
			return stores;
		}
		public int getTotalNum() {
			return totalNum;
		}
		public void setCategory1(ArrayList<SearchFilter> category1) {
			this.category1 = category1;
		}
		public void setCategory2(ArrayList<SearchFilter> category2) {
			this.category2 = category2;
		}
		public void setStores(ArrayList<SearchFilter> stores) {
			this.stores = stores;
		}
		public void setTotalNum(int totalNum) {
			this.totalNum = totalNum;
		}
	}

	/**
	 * Reply of search/filters. Unlike the other replies here, responseData is public and the class
	 * declares no serialVersionUID.
	 */
	public static class SearchFilterResponse extends BaseBean {
    	public SearchFilters responseData;
    	
    	public SearchFilters getResponseData() {
			return responseData;
		}

		public void setResponseData(SearchFilters responseData) {
			this.responseData = responseData;
		}
    }
}
