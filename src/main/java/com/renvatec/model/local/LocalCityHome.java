/*
 * Aggregate for one city's home screen: the city and channel plus separate blocks for special,
 * deal and recommendation lists, business regions, reports, news and schedule sections, local
 * events, member recommendations and share info. Each block is a plain public field that stays
 * null unless it is set.
 */
package com.renvatec.model.local;

import java.io.Serializable;
import java.util.ArrayList;

import category.CategoryGroup;
import section.LocalEventBlock;
import section.LocalSection;
import section.MemberRecommend;
import section.SpecialBlock;
import share.ShareInfo;
public class LocalCityHome implements Serializable{
	
	public City city;
	public Channel channel;
	public SpecialBlock specialList;
	public VenueList dealList;
	public ArrayList<VenueList> recommendList;
	public ArrayList<CategoryGroup> bizRegionList;
	public SectionList freeReportList;
	public CommentBundle reportList;
	public LocalSection businessNewsList;
	public LocalSection greenCardScheduleList;
	public LocalEventBlock localEventList;
	public ShareInfo shareInfo;
	public MemberRecommend memberBizRecommend;
}
