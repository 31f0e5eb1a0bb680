/*
 * Serializable bundle of public fields: rule lines, rule messages, a Scheme and a LocalReward,
 * each null until assigned.
 */
package com.renvatec.model.local.recommendation;

import com.renvatec.model.local.LocalReward;

import java.io.Serializable;
import java.util.ArrayList;

import feed.Scheme;

public class RuleInfo implements Serializable {

    public ArrayList<String> ruleList; //规则
    public ArrayList<String> ruleMessage;
    public Scheme ruleScheme;
    public LocalReward rewardRules; //赏规则
}
