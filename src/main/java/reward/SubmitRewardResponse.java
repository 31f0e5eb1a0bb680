package reward;

import com.renvatec.api.BaseBeanV2;

/**
 * Result of submitUserReward.
 */
public class SubmitRewardResponse extends BaseBeanV2<Object> {
}
