/*
 * Pass summary with id, state, names, share count, logo, counts of packages, coupons and vouchers,
 * city name and a deep-link scheme.
 */
package com.renvatec.model.local;

import java.io.Serializable;

import feed.Scheme;

public class LocalPassInfo implements Serializable{
	public int id;
	
	public String state;
	
	//名称
	public String name = "";
	
	//英文名称
	public String nameEn = "";
	
	//分享的次数
	public int shareNum;
	
	//图片地址
	public String logo = "";
	
	//项目总数量
	public int packageInfo;
	
	//优惠券总数量
	public int couponInfo;
	
	//代金券总数量
	public int voucherInfo;
	
	//城市名称
	public String cityName = "";
	
	//深度链接
	public Scheme scheme;
}
