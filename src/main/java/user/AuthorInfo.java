package user;

import java.util.ArrayList;

import medal.AchievementMedal;

/**
 * A user as shown beside their content, with the medals they hold.
 */
public class AuthorInfo extends UserInfo {

    private ArrayList<AchievementMedal> medals;

    public ArrayList<AchievementMedal> getMedals() {
        return medals;
    }
}
