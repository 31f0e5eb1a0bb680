package com.renvatec.model.local;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Dish menu data split into plain dish names without images and LocalShop entries with images,
 * alongside counts and two reward rule sets.
 */
public class LocalDishMenu implements Serializable{
	// 无图
	public ArrayList<String> dishWithoutImg;

	// 有图
	public ArrayList<LocalShop> dishWithImg;
	public boolean showDish;
	public int dishImageNum;
	public int dishMenuNum;
	public int total;
	public LocalReward rewardRules;
	public LocalReward exRewardRules;
}
