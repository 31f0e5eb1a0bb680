/*
 * Honor-vote state for a page: whether the user follows it, and a list of vote groups. Each
 * SpGroup carries a vote ID and its SpVote entries. Each SpVote gives a merchant ID, that
 * merchant's vote count and whether the user voted for it. No list has an initializer, so spGroups
 * and sps are null until set.
 */
package com.renvatec.model.deal;

import java.io.Serializable;
import java.util.List;

public class VoteInfo implements Serializable {
    private boolean follow;
    private List<SpGroup> spGroups;

    public boolean isFollow() {
        return follow;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<SpGroup> getSpGroups() {
        return spGroups;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setSpGroups(List<SpGroup> spGroups) {
        this.spGroups = spGroups;
    }

    public static class SpGroup implements Serializable {

        /**
         * 荣誉投票ID
         */
        private String id;

        /**
         * Null until setSps runs; callers iterating it must handle that case.
         */
        private List<SpVote> sps;

        public String getId() {
            return id;
        }

        public List<SpVote> getSps() {
            return sps;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSps(List<SpVote> sps) {
            this.sps = sps;
        }

        public static class SpVote implements Serializable {
            /**
             * 商家ID
             */
            private String id;
            /**
             * 投票数
             */
            private int voteNum;
            /**
             * 用户是否投过本商家
             */
            private boolean isVoted;

            public String getId() {
                return id;
            }

            public int getVoteNum() {
                return voteNum;
            }

            /**
             * Named isIsVoted so that, under bean naming, it pairs with setIsVoted as a property
             * called isVoted.
             */
            public boolean isIsVoted() {
                return isVoted;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIsVoted(boolean isVoted) {
                this.isVoted = isVoted;
            }

            public void setVoteNum(int voteNum) {
                this.voteNum = voteNum;
            }
        }
    }
}
