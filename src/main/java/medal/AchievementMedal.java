package medal;

import java.io.Serializable;

/**
 * A medal a user has earned: name, description, icon and when it was awarded. Only medals with
 * approval status 3 are shown beside a user.
 */
public class AchievementMedal implements Serializable {

    public String medalName;
    public String medalDesc;
    public String miniIconUrl3x;
    public long createTime;
    private int approvalStatus;

    public int getApprovalStatus() {
        return approvalStatus;
    }
}
