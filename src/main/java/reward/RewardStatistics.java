package reward;

import java.io.Serializable;

/**
 * The gold rewards a post or article has received, shown in its reward row.
 */
public class RewardStatistics implements Serializable {
}
