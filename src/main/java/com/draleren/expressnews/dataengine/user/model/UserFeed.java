/*
 * Describes a page of a user's activity feed: the event-type constants, the page's time values and
 * a list of FeedItem entries. All fourteen EVENT_TYPE values are spelled exactly like a FeedItem
 * field (for example "comSp" and comSp, "businessdish" and businessdish), so renaming either side
 * breaks that correspondence. FeedEntry.parse also compares a history type against
 * EVENT_TYPE_DISCLOSURE to choose its Gson setup.
 */
package com.draleren.expressnews.dataengine.user.model;

import app.feed.DealDetail;
import kol.KolCategory;
import com.draleren.expressnews.dataengine.local.model.BusinessDishItem;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.PribeNex;
import commentmodel.CommentItem;
import comment.GuideComment;
import comment.LocalBusinessComment;
import comment.PostComment;
import comment.SpComment;
import medal.AchievementMedal;
import user.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class UserFeed implements Serializable {

    /**
     * Values are case-sensitive strings. FeedEntry compares them with TextUtils.equals, which only
     * matches identical text.
     */
    public static final String EVENT_TYPE_POST = "post";
    public static final String EVENT_TYPE_SP_COMMENT = "comSp";
    public static final String EVENT_TYPE_LOCAL_COMMENT = "comLocal";
    public static final String EVENT_TYPE_LOCAL_BUSINESS_COMMENT = "comLocalBusiness";
    public static final String EVENT_TYPE_POST_COMMENT = "comPost";
    public static final String EVENT_TYPE_DEAL_COMMENT = "comDeal";
    public static final String EVENT_TYPE_GUIDE_COMMENT = "comGuide";
    public static final String EVENT_TYPE_FOLLOW = "follow";
    /**
     * Shared key with FeedEntry, where "disclosures" data becomes a DisclosureItem. In FeedItem
     * the field of the same name is a DealDetail instead, so the same key maps to different types
     * in the two classes.
     */
    public static final String EVENT_TYPE_DISCLOSURE = "disclosures";
    public static final String EVENT_TYPE_MEDAL = "medal";
    public static final String EVENT_TYPE_GUIDE = "guide";
    public static final String EVENT_TYPE_ALBUM = "album";
    public static final String EVENT_TYPE_KOL = "kol";
    public static final String EVENT_TYPE_RECOMMENDED_DISH = "businessdish";

    /**
     * Unlike FeedItem, the outer fields are public as well as reachable through getters and
     * setters.
     */
    public long time;
    public String dataType;
    /**
     * Kept separately from time; both are plain longs with no check or conversion here.
     */
    public long pageLastTime;

    /**
     * Null until set, since nothing initialises it.
     */
    public ArrayList<FeedItem> feedObj;

    public String getDataType() {
        return dataType;
    }

    public ArrayList<FeedItem> getFeedObj() {
        return feedObj;
    }

    public long getPageLastTime() {
        return pageLastTime;
    }

    public long getTime() {
        return time;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setFeedObj(ArrayList<FeedItem> feedObj) {
        this.feedObj = feedObj;
    }

    public void setPageLastTime(long pageLastTime) {
        this.pageLastTime = pageLastTime;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * One feed event, with a slot per event type whose field name matches an EVENT_TYPE value
     * above. Nothing here enforces that only one slot is non-null. Being an element of the
     * Serializable feed list, it is Serializable too, but Java serialization still requires every
     * non-null slot's runtime type to be serializable.
     */
    public static class FeedItem implements Serializable {

        private UserContent album;

        private KolCategory kol;

        private GuidePost guide;
        private DealDetail disclosures;
        private BusinessDishItem businessdish;

        public GuidePost getGuide() {
            return guide;
        }

        public void setGuide(GuidePost guide) {
            this.guide = guide;
        }

        private AchievementMedal medal;

        private UserInfo follow;

        private PribeNex post;

        private SpComment comSp;

        /**
         * comLocal and comDeal share the CommentItem type, so the field holding an object, not its
         * type, tells a local comment from a deal comment.
         */
        private CommentItem comLocal;

        private LocalBusinessComment comLocalBusiness;


        private PostComment comPost;

        private CommentItem comDeal;

        private GuideComment comGuide;

        public UserContent getAlbum() {
            return album;
        }

        public BusinessDishItem getBusinessdish() {
            return businessdish;
        }

        public void setBusinessdish(BusinessDishItem businessdish) {
            this.businessdish = businessdish;
        }

        public CommentItem getComDeal() {
            return comDeal;
        }

        public GuideComment getComGuide() {
            return comGuide;
        }

        public CommentItem getComLocal() {
            return comLocal;
        }

        public LocalBusinessComment getComLocalBusiness() {
            return comLocalBusiness;
        }

        public PostComment getComPost() {
            return comPost;
        }

        public SpComment getComSp() {
            return comSp;
        }

        public DealDetail getDisclosures() {
            return disclosures;
        }

        public UserInfo getFollow() {
            return follow;
        }

        public KolCategory getKol() {
            return kol;
        }

        public AchievementMedal getMedal() {
            return medal;
        }

        public PribeNex getPost() {
            return post;
        }

        public void setComDeal(CommentItem comDeal) {
            this.comDeal = comDeal;
        }

        public void setComGuide(GuideComment comGuide) {
            this.comGuide = comGuide;
        }

        public void setComLocal(CommentItem comLocal) {
            this.comLocal = comLocal;
        }

        public void setComLocalBusiness(LocalBusinessComment comLocalBusiness) {
            this.comLocalBusiness = comLocalBusiness;
        }

        public void setComPost(PostComment comPost) {
            this.comPost = comPost;
        }

        public void setComSp(SpComment comSp) {
            this.comSp = comSp;
        }

        public void setAlbum(UserContent album) {
            this.album = album;
        }

        public void setKol(KolCategory kol) {
            this.kol = kol;
        }

        public void setDisclosures(DealDetail disclosures) {
            this.disclosures = disclosures;
        }

        public void setFollow(UserInfo follow) {
            this.follow = follow;
        }

        public void setMedal(AchievementMedal medal) {
            this.medal = medal;
        }

        public void setPost(PribeNex post) {
            this.post = post;
        }
    }
}
