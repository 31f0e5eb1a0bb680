package com.renvatec.model.local;

import com.renvatec.model.category.DealCategory;

import java.io.Serializable;
import java.util.ArrayList;

import share.ShareInfo;
/**
 * Home page data: categories, named feed items, untyped activities, user posts, deal entrances and
 * share info, all held in public fields.
 */
public class LocalHomePage implements Serializable{

	public ArrayList<LocalCategory> categories;
	public ArrayList<LocalNamedItem> feeds;

  public ArrayList<Object> activities;
	public ArrayList<com.renvatec.model.guide.GuidePost> ugcFeeds;
	public ArrayList<DealCategory> entrances;
	public ShareInfo shareInfo;
}
