package com.renvatec.model.pribenex;

import com.renvatec.model.guide.GuidePost;

import java.util.List;

import feed.FeedItem;
import user.UserInfo;

/**
 * A row of a post list that is not a post: an ad slot (a Google native ad or a local business ad,
 * told apart by contentType) or a list of users to follow.
 */
public class PribeNexAdItem extends GuidePost {
    public static final String TYPE_GOOGLE_AD = "google_advertisement";
    public static final String TYPE_LOCAL_AD = "local_advertisement";

    private FeedItem advertisement;
    private List<UserInfo> userList;
    private String displayPage;

    public FeedItem getAdvertisement() {
        return advertisement;
    }

    public void setAdvertisement(FeedItem advertisement) {
        this.advertisement = advertisement;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public boolean isGoogleAd() {
        return TYPE_GOOGLE_AD.equals(contentType);
    }

    public boolean isLocalAd() {
        return TYPE_LOCAL_AD.equals(contentType);
    }

    /** The users to follow, for a row that shows them. */
    public List<UserInfo> getUserList() {
        return userList;
    }

    /** The page the user row is shown on, reported with its follow clicks. */
    public String getDisplayPage() {
        return displayPage;
    }
}
