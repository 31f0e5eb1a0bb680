package reward;

import com.renvatec.api.BaseBeanV2;

/**
 * Result of getRewardStatistics.
 */
public class RewardStatisticsResponse extends BaseBeanV2<RewardStatistics> {
}
