/*
 * Snapshot of one vote activity: total votes, votes for the user's choice, participant count, end
 * time, ranking and status. The status field is meant to hold one of the four VOTE_STATUS_
 * constants. rankingNum starts at -1, and every other numeric field starts at 0 until a setter
 * assigns it.
 */
package com.renvatec.model.deal;

import java.io.Serializable;

public class VoteDetail implements Serializable {

    /**
     * 投票进行中
     */
    public static final int VOTE_STATUS_0 = 0;
    /**
     * 活动以开奖，取得成绩
     */
    public static final int VOTE_STATUS_1 = 1;
    /**
     * 活动以开奖，取得名次
     */
    public static final int VOTE_STATUS_2 = 2;
    /**
     * 活动以开奖，未取得成绩
     */
    public static final int VOTE_STATUS_3 = 3;

    /**
     * 活动总参与票数
     */
    private int allVoteNum;
    /**
     * 选中票数，用户没有选或者没有二级类目是为0
     */
    private int selectNum;
    /**
     * 排名，活动没结束或未取得名次 为-1
     */
    private int rankingNum = -1;
    /**
     * 活动结束时间
     */
    private long endTime;
    /**
     * 参与人数
     */
    private int voteUserNum;
    /**
     * VOTE_STATUS_0，VOTE_STATUS_1，VOTE_STATUS_2，VOTE_STATUS_3
     */
    private int status;

    public int getAllVoteNum() {
        return allVoteNum;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getRankingNum() {
        return rankingNum;
    }

    public int getSelectNum() {
        return selectNum;
    }

    /**
     * The value is returned as stored; nothing here checks that it lies in the VOTE_STATUS_0 to
     * VOTE_STATUS_3 range.
     */
    public int getStatus() {
        return status;
    }

    public int getVoteUserNum() {
        return voteUserNum;
    }

    public void setAllVoteNum(int allVoteNum) {
        this.allVoteNum = allVoteNum;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setRankingNum(int rankingNum) {
        this.rankingNum = rankingNum;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVoteUserNum(int voteUserNum) {
        this.voteUserNum = voteUserNum;
    }

}
