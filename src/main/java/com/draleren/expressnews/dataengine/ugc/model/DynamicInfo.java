/*
 * Holds an article's like, favourite, comment and share counts and the signed-in user's liked,
 * favourited and author-followed flags. There are only getters. Nothing in this class changes the
 * values, and a field never set reads as 0 or false.
 */
package com.draleren.expressnews.dataengine.ugc.model;

/**
 * The counters and the signed-in user's state of an article, loaded apart from its content.
 */
public class DynamicInfo {
    private int likeNum;
    private int favoriteNum;
    private int commentNum;
    private int shareUserCount;
    private boolean liked;
    private boolean favorited;
    private boolean authorFollowed;

    public int getLikeNum() {
        return likeNum;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getShareUserCount() {
        return shareUserCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isFavorited() {
        return favorited;
    }

    public boolean isAuthorFollowed() {
        return authorFollowed;
    }
}
