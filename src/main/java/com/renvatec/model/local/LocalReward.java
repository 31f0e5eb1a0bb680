/*
 * Extra reward values together with card text.
 */
package com.renvatec.model.local;

import java.io.Serializable;

// 附加奖励
public class LocalReward implements Serializable{
	public int score;
	public int gold;
	public int cardValue;
	/**
	 * True when any of score, gold or card value is positive; zero or negative values all count as
	 * no reward.
	 */
	public boolean isHasReward() {
		return (score > 0) || (gold > 0) || (cardValue > 0);
	}
	public String card = "";
	public String cardDesc = "";
}
