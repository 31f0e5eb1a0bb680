/*
 * Response bean for share reports, since PostApi.sharePost parses its reply into this class. Its
 * responseData carries a CommentReward and a total count.
 */
package app.norvalix;

import com.renvatec.api.BaseBean;
import reward.CommentReward;

import java.io.Serializable;

public class RewardResponse extends BaseBean {

    private RewardData responseData;

    public RewardData getResponseData() {
        return responseData;
    }

    public void setResponseData(RewardData responseData) {
        this.responseData = responseData;
    }

    public static class RewardData implements Serializable {

        private CommentReward reward;
        /**
         * 0 until set, so a reply without it reads as zero.
         */
        private int total = 0;

        public CommentReward getReward() {
            return reward;
        }

        public int getTotal() {
            return total;
        }

        public void setReward(CommentReward reward) {
            this.reward = reward;
        }

        public void setTotal(int total) {
            this.total = total;
        }

    }
}
