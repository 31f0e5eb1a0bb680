/*
 * Holds one user's data in plain fields: identity and profile, follow and block flags, KOL data,
 * counts, linked login accounts and several medal lists. Most fields are read and written through
 * plain accessors, and a few getters add logic. getLastKolCategory walks into kolAllInfo, and the
 * four medal-list getters replace a null list with an empty one. The nested Counts, LevelUpInfo
 * and Prize types are Serializable as well and are held the same way.
 */
package user;

import java.io.Serializable;
import java.util.ArrayList;

import account.LoginType;
import feed.Scheme;
import medal.AchievementMedal;

/**
 * A member of the community as the server describes one: profile, counts, and how the signed-in
 * user relates to them.
 */
public class UserInfo implements Serializable {

    /**
     * id, name, avatar and level are public, so code may read or write them directly as well as
     * through their accessors; both ways reach the same field.
     */
    public String id;
    public String name;
    public String avatar;
    private String email;
    /**
     * level is a String with no setter and sits next to levelInInt, a separate int that also has
     * no setter; nothing in this class keeps the two in step.
     */
    public String level;
    private int levelInInt;
    private String status;
    private String wapHomePageUrl;
    private String bgImgUrl;
    /**
     * Only isFollowed can be changed through a setter; isFollowingMe can only be read.
     */
    private boolean isFollowed;
    private boolean isFollowingMe;
    /**
     * kol is a flag of its own, separate from kolAllInfo, and setting one does not change the
     * other.
     */
    private boolean kol;
    private KolAllInfo kolAllInfo;
    private boolean black;
    private boolean vip;
    private long latestUgcTime;
    private int score;
    private int gold;
    private int disCardNum;
    private int invitedCardNum;
    private int blackListNum;
    private int fansNum;
    private int followNum;
    private int postNum;
    private int guideNum;
    private int momentNum;
    private int albumNum;
    private int commentNum;
    private int disclosureNum;
    private int publicTestNum;
    private int userDishNum;
    private Scheme medalScheme;
    private ArrayList<LoginType> thirdPartyAccounts;
    private LevelUpInfo levelUpInfo;
    /**
     * The four medal lists may be stored as null; only their getters below turn null into an empty
     * list.
     */
    private ArrayList<AchievementMedal> achievementMedalsList;
    private ArrayList<AchievementMedal> activityMedalsList;
    private ArrayList<AchievementMedal> achievementMedalsAdornList;
    private ArrayList<AchievementMedal> activityMedalsAdornList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLevel() {
        return level;
    }

    public int getLevelInInt() {
        return levelInInt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWapHomePageUrl() {
        return wapHomePageUrl;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public boolean getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public boolean getIsFollowingMe() {
        return isFollowingMe;
    }

    public boolean isKol() {
        return kol;
    }

    public void setKol(boolean kol) {
        this.kol = kol;
    }

    public KolAllInfo getKolAllInfo() {
        return kolAllInfo;
    }

    /** The last of the user's KOL fields, or null when there is none. */
    public KolAllInfo.KolCategory getLastKolCategory() {
        // Any missing step gives null instead of throwing: no KOL record, no category list, or an
        // empty list.
        if (kolAllInfo == null || kolAllInfo.getKolCategories() == null || kolAllInfo.getKolCategories().isEmpty()) {
            return null;
        }
        // The last element is returned: categories [A, B, C] give C, and a one-item list gives
        // that item.
        return kolAllInfo.getKolCategories().get(kolAllInfo.getKolCategories().size() - 1);
    }

    public void setKolAllInfo(KolAllInfo kolAllInfo) {
        this.kolAllInfo = kolAllInfo;
    }

    public boolean isBlack() {
        return black;
    }

    public void setBlack(boolean black) {
        this.black = black;
    }

    public boolean getVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public long getLatestUgcTime() {
        return latestUgcTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getDisCardNum() {
        return disCardNum;
    }

    public int getInvitedCardNum() {
        return invitedCardNum;
    }

    public int getBlackListNum() {
        return blackListNum;
    }

    public void setBlackListNum(int blackListNum) {
        this.blackListNum = blackListNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public int getGuideNum() {
        return guideNum;
    }

    public int getMomentNum() {
        return momentNum;
    }

    public void setMomentNum(int momentNum) {
        this.momentNum = momentNum;
    }

    public int getAlbumNum() {
        return albumNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getDisclosureNum() {
        return disclosureNum;
    }

    public int getPublicTestNum() {
        return publicTestNum;
    }

    public int getUserDishNum() {
        return userDishNum;
    }

    public Scheme getMedalScheme() {
        return medalScheme;
    }

    public ArrayList<LoginType> getThirdPartyAccounts() {
        return thirdPartyAccounts;
    }

    public void setThirdPartyAccounts(ArrayList<LoginType> thirdPartyAccounts) {
        this.thirdPartyAccounts = thirdPartyAccounts;
    }

    public LevelUpInfo getLevelUpInfo() {
        return levelUpInfo;
    }

    /** The medal lists are never null: a user without medals has empty ones. */
    public ArrayList<AchievementMedal> getAchievementMedalsList() {
        // For a null list each call returns a new empty ArrayList that is not stored back, so
        // anything added to it is lost. With a stored list the caller gets the field itself, and
        // changes to it stick.
        return achievementMedalsList != null ? achievementMedalsList : new ArrayList<>();
    }

    public ArrayList<AchievementMedal> getActivityMedalsList() {
        return activityMedalsList != null ? activityMedalsList : new ArrayList<>();
    }

    /** The medals the user wears beside their name. */
    public ArrayList<AchievementMedal> getAchievementMedalsAdornList() {
        return achievementMedalsAdornList != null ? achievementMedalsAdornList : new ArrayList<>();
    }

    public ArrayList<AchievementMedal> getActivityMedalsAdornList() {
        return activityMedalsAdornList != null ? activityMedalsAdornList : new ArrayList<>();
    }

    /** Registration time, in epoch milliseconds. */
    private String createTime;
    private int totalLikeNum;
    /**
     * counts holds a second set of post, guide and disclosure numbers, separate from postNum,
     * guideNum and disclosureNum above; nothing here keeps the two sets equal.
     */
    private Counts counts;
    /**
     * Unlike the four lists above, medals has no empty-list fallback, so getMedals returns null
     * when it was never set.
     */
    private ArrayList<AchievementMedal> medals;

    /**
     * createTime is a String, so a caller that needs a number must parse it, for example with
     * Long.parseLong, which throws on a null or empty value.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getTotalLikeNum() {
        return totalLikeNum;
    }

    public void setTotalLikeNum(int totalLikeNum) {
        this.totalLikeNum = totalLikeNum;
    }

    public Counts getCounts() {
        return counts;
    }

    public void setCounts(Counts counts) {
        this.counts = counts;
    }

    public ArrayList<AchievementMedal> getMedals() {
        return medals;
    }

    public void setMedals(ArrayList<AchievementMedal> medals) {
        this.medals = medals;
    }

    /** What the user has favourited and published. */
    public static class Counts implements Serializable {
        private int favoriteNum;
        private int postNum;
        private int guideNum;
        private int disclosureNum;
        private int publicTestSelectedNum;

        public int getFavoriteNum() {
            return favoriteNum;
        }

        public void setFavoriteNum(int favoriteNum) {
            this.favoriteNum = favoriteNum;
        }

        public int getPostNum() {
            return postNum;
        }

        public void setPostNum(int postNum) {
            this.postNum = postNum;
        }

        public int getGuideNum() {
            return guideNum;
        }

        public void setGuideNum(int guideNum) {
            this.guideNum = guideNum;
        }

        public int getDisclosureNum() {
            return disclosureNum;
        }

        public void setDisclosureNum(int disclosureNum) {
            this.disclosureNum = disclosureNum;
        }

        public int getPublicTestSelectedNum() {
            return publicTestSelectedNum;
        }

        public void setPublicTestSelectedNum(int publicTestSelectedNum) {
            this.publicTestSelectedNum = publicTestSelectedNum;
        }
    }

    /**
     * currentLevel is a public field with no accessor and is separate from both level and
     * levelInInt.
     */
    public static class LevelUpInfo implements Serializable {
        public int currentLevel;
    }

    /** The prizes the user won in a topic's activity (topic winner lists only). */
    private ArrayList<Prize> prizes;

    /**
     * Returns null when the list was never filled; it has no setter and, unlike the medal getters,
     * no empty-list fallback.
     */
    public ArrayList<Prize> getPrizes() {
        return prizes;
    }

    /**
     * A Prize exposes only its name, through a getter with no setter.
     */
    public static class Prize implements Serializable {
        private String name;

        public String getName() {
            return name;
        }
    }
}
