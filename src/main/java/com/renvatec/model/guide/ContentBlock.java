/*
 * Holds one block of guide content. type is meant to hold one of the TYPE_ constants. Text-like
 * fields start as "", level starts at 1, the size fields at 0, and goods and post at null.
 */
package com.renvatec.model.guide;

import java.io.Serializable;

public class ContentBlock implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public static final String TYPE_UNKNOWN = "";
	public static final String TYPE_TEXT = "text";
	public static final String TYPE_TITLE = "title";
	public static final String TYPE_IMAGE = "img";
	public static final String TYPE_GOODS = "goods";
	public static final String TYPE_POST = "post";
	public static final String TYPE_BLOCK_QUOTE = "blockquote";
	
	/**
	 * Has no initializer, so a new block's type is null rather than any TYPE_ constant.
	 */
	public String type;
	public String src = "";
	public String content = "";
	public int level = 1;
	public String url = "";
	public String sdcardUrl = "";
	public int width = 0;
	public int height = 0;
	public GuideGoods goods = null;
	public GuidePost post = null;
}
