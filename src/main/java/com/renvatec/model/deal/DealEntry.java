/*
 * Holds the data for one deal entry, mostly as public fields with string defaults, and can be
 * built from a full Deal through fromDetail. fromDetail copies a chosen set of fields and turns
 * numeric counts into strings. Search, ranking and sponsored fields keep their defaults after
 * fromDetail. getRateByStr maps the rateStr label to a small integer level.
 */
package com.renvatec.model.deal;

import com.renvatec.model.category.DealCategory;
import com.renvatec.model.local.City;

import java.io.Serializable;
import java.util.ArrayList;

public class DealEntry implements Serializable {
	private static final long serialVersionUID = 1L;

	public boolean isSpDeal;

	public String titlePrefix; // 标题前缀
	public String rateStr;
	public boolean termsApply;
	public String voteType;
	public VoteDetail spVote;
	public AppOnlyInfo appOnly;
	public ArrayList<String> searchResultHitSpDiscountIds;

	/**
	 * Starts at -1, unlike the other int fields, which start at 0.
	 */
	public int searchHitGroupNum = -1;
	public int positionUpValue;
	public int clickRankPosition = 0;
	public TagGroup recInfo;
	public String dealId = "";
	public String fullTitle = "";
	public String title = "";
	public String titleEx = "";
	public String subTitle = "";
	public String referUrl = "";
	public String imgUrl = "";
	public String buyUrl = "";
	/**
	 * Flags such as isTop, commentDisabled and isExclusive are stored as strings, defaulting to
	 * the text "false".
	 */
	public String isTop = "false";
	public String isExpired = "";
	public String time = "";
	public long   firstPublishedTime;
	public String nComment = "";
	public ArrayList<String> category = new ArrayList<>();
	public ArrayList<DealCategory> categories = new ArrayList<>();
	public String isFav = "";
	public int shareUserCount;
	public String favNums = "";
	public String commentDisabled = "false";
	public int collectionId;
	public LinkInfo vote;
	public String type = "deal";
	public String store = "";
	public String storeId = "";
	public String hot = "";
	public String isLike = "";
	public String likeNums = "";
	public String price = "";
	public String listPrice = "";
	public String expirationTime = "";
	public String isExclusive = "false";

	public City city;

	private RegionPrice deal_haitao;

	/**
	 * Copies field by field from deal; lists and nested objects such as category, vote and appOnly
	 * are assigned by reference, so the entry shares them with the Deal.
	 */
	public static DealEntry fromDetail(Deal deal) {
		DealEntry d = new DealEntry();
		d.dealId = deal.dealId;
		d.collectionId = deal.collectionId;
		d.fullTitle = deal.fullTitle;
		d.title = deal.title;
		d.titleEx = deal.titleEx;
		d.subTitle = deal.subTitle;
		d.referUrl = deal.referUrl;
		d.imgUrl = deal.imgUrl;
		d.buyUrl = deal.buyUrl;
		d.isExpired = deal.isExpired;
		d.time = deal.time;
		d.firstPublishedTime = deal.firstPublishedTime;
		// nComment and favNums become strings here, so a count of 5 is stored as "5".
		d.nComment = String.valueOf(deal.nComment);
		d.category = deal.category;
		d.isFav = deal.isFav;
		d.shareUserCount = deal.shareUserCount;
		d.favNums = String.valueOf(deal.favNums);
		d.commentDisabled = deal.commentDisabled;
		d.vote = deal.vote;
		d.type = deal.type;
		// store is only filled for a StoreDeal; any other Deal leaves it as the empty default.
		if (deal instanceof StoreDeal) {
			d.store = ((StoreDeal)deal).store;
		}
		d.storeId = deal.storeId;
		d.hot = deal.hot;
		d.isLike = deal.isLike;
		d.likeNums = deal.likeNums;
		d.expirationTime = deal.expirationTime;
		d.price = deal.price;
		d.listPrice = deal.listPrice;
		d.isExclusive = deal.isExclusive;
		d.appOnly = deal.appOnly;
		d.setDeal_haitao(deal.deal_haitao);
		return d;
	}

	public RegionPrice getDeal_haitao() {
		return deal_haitao;
	}

	public long getFirstPublishedTime() {
		return firstPublishedTime;
	}

	/**
	 * Maps rateStr to a level: "A+" gives 1, "A++" gives 2, "A+++" and "A++++" give 3, and null or
	 * any other text gives 0.
	 */
	public int getRateByStr() {
		// The null guard is needed because a switch on a null String throws NullPointerException.
		if (rateStr == null) {
			return 0;
		}

		switch (rateStr) {
			case "A+":
				return 1;
			case "A++":
				return 2;
			case "A+++":
			case "A++++":
				return 3;
			default:
				return 0;
		}
	}

	public ArrayList<String> getSearchResultHitSpDiscountIds() {
		return searchResultHitSpDiscountIds;
	}

	public boolean isTermsApply() {
		return termsApply;
	}

	public void setDeal_haitao(RegionPrice deal_haitao) {
		this.deal_haitao = deal_haitao;
	}

	public void setFirstPublishedTime(long firstPublishedTime) {
		this.firstPublishedTime = firstPublishedTime;
	}

	public void setSearchResultHitSpDiscountIds(ArrayList<String> searchResultHitSpDiscountIds) {
		this.searchResultHitSpDiscountIds = searchResultHitSpDiscountIds;
	}

	public void setTermsApply(boolean termsApply) {
		this.termsApply = termsApply;
	}
}
