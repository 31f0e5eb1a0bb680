/*
 * Holds one piece of user content as a plain Serializable bean: counts, flags, author, photos,
 * tags, links, linked products and deals, disclosure and share data, each kept in its own field
 * with no logic tying them together. Most fields are private with a getter and setter, while
 * contentType, fixedPositionType, ugcFixPosition, title, stateCode, commentDisabled, reject and
 * share are public and can be written directly. The only derived values are isPost, isGuide and
 * isPostOrArticle, which compare contentType with the two type constants. Getters hand back the
 * stored lists themselves, so a caller that changes a returned list changes this object.
 */
package com.renvatec.model.pribenex;

import app.feed.Disclosure;
import app.norvalix.UserItem;
import com.renvatec.model.category.CategoryItem;
import com.renvatec.model.deal.DealEntry;
import com.renvatec.model.guide.PublicTestInfo;
import com.renvatec.model.product.SimpleProduct;
import feed.Scheme;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import model.DisclosureForm;
import share.ShareInfo;
import tag.TagItem;
import user.UserInfo;

/**
 * A piece of user content: a post with photos, or (as GuidePost) a guide article. contentType
 * tells them apart: "post", "guide" and others.
 */
public class PribeNex implements Serializable {
    private String id;
    private String description;
    private String newDescription;
    private UserInfo author;
    /**
     * Stays null until setImages is called; nothing here replaces null with an empty list, so
     * readers must check for both null and empty.
     */
    private ArrayList<PribeNexImage> images;
    private GeoAddress geoAddressInfo;
    /**
     * likeNum, commentNum, viewNum and favoriteNum default to 0 and the class never changes them
     * itself; nothing keeps likeNum in step with isLike or favoriteNum with isFavorite, so code
     * that toggles a like or a favorite has to update the matching count too.
     */
    private int likeNum;
    private int commentNum;
    private int viewNum;
    private boolean isLike;
    private int favoriteNum;
    private boolean isFavorite;
    private String url;
    /**
     * PribeNexLink equality uses only type and linkId, so two links to the same object with
     * different names count as equal for contains or remove on this list.
     */
    private List<PribeNexLink> links;
    private String draftId;
    private long publishedTime;
    private String publicTestId;
    private boolean canShare;
    private List<TagItem> topicTags;
    private List<TagItem> operateTags;
    /**
     * A separate list from topicTags and operateTags; none of the three is derived from the
     * others, and this one is typed as ArrayList rather than List.
     */
    private ArrayList<TagItem> tags;
    private boolean userClicked;
    private int shareUserCount;
    private boolean showWatermark;
    private boolean appHideDealDisclosure;
    private int immediateBuy;
    private ImmediateBuyInfo immediateBuyInfo;
    private GoogleAnalyticsInfo googleAnalyticsInfo;
    private Scheme reportScheme;
    private String reportKey;
    private boolean isAdmin;
    private boolean editable;
    private boolean inAlbum;
    private boolean postMention;
    /**
     * Carries limits such as picLimit and wordLimit, but nothing in PribeNex checks images or
     * description against them.
     */
    private UgcEditConstraint ugcEditConstraintData;
    private PublicTestInfo publicTestInfo;
    /**
     * Holds SimpleProduct entries; this list is kept apart from deals and itemRels, and the class
     * does not keep the three consistent.
     */
    private ArrayList<SimpleProduct> sp;
    private List<Integer> deletePhotoList;
    private ArrayList<DealEntry> deals;
    /**
     * Each ItemRel pairs an int type with a String id; the list is not checked against deals or
     * sp.
     */
    private List<ItemRel> itemRels;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNewDescription() {
        return newDescription;
    }

    public void setNewDescription(String newDescription) {
        this.newDescription = newDescription;
    }

    public UserInfo getAuthor() {
        return author;
    }

    public void setAuthor(UserInfo author) {
        this.author = author;
    }

    /**
     * Returns the stored list, not a copy: adding or removing through the result changes this
     * object.
     */
    public ArrayList<PribeNexImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<PribeNexImage> images) {
        this.images = images;
    }

    public GeoAddress getGeoAddressInfo() {
        return geoAddressInfo;
    }

    public void setGeoAddressInfo(GeoAddress geoAddressInfo) {
        this.geoAddressInfo = geoAddressInfo;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    /**
     * Named getIsLike rather than isLike, so bean-style tools see a property called isLike, the
     * same as the field; the same holds for getIsFavorite, getCanShare and getIsAdmin.
     */
    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<PribeNexLink> getLinks() {
        return links;
    }

    public void setLinks(List<PribeNexLink> links) {
        this.links = links;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public long getPublishedTime() {
        return publishedTime;
    }

    public void setPublishedTime(long publishedTime) {
        this.publishedTime = publishedTime;
    }

    public String getPublicTestId() {
        return publicTestId;
    }

    public void setPublicTestId(String publicTestId) {
        this.publicTestId = publicTestId;
    }

    public boolean getCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    public List<TagItem> getTopicTags() {
        return topicTags;
    }

    public void setTopicTags(List<TagItem> topicTags) {
        this.topicTags = topicTags;
    }

    public List<TagItem> getOperateTags() {
        return operateTags;
    }

    public void setOperateTags(List<TagItem> operateTags) {
        this.operateTags = operateTags;
    }

    public ArrayList<TagItem> getTags() {
        return tags;
    }

    public void setTags(ArrayList<TagItem> tags) {
        this.tags = tags;
    }


    public boolean isUserClicked() {
        return userClicked;
    }

    public void setUserClicked(boolean userClicked) {
        this.userClicked = userClicked;
    }

    public int getShareUserCount() {
        return shareUserCount;
    }

    public void setShareUserCount(int shareUserCount) {
        this.shareUserCount = shareUserCount;
    }

    public boolean isShowWatermark() {
        return showWatermark;
    }

    public void setShowWatermark(boolean showWatermark) {
        this.showWatermark = showWatermark;
    }

    public boolean isAppHideDealDisclosure() {
        return appHideDealDisclosure;
    }

    public void setAppHideDealDisclosure(boolean appHideDealDisclosure) {
        this.appHideDealDisclosure = appHideDealDisclosure;
    }

    /**
     * This int and immediateBuyInfo are set separately; nothing here makes one depend on the
     * other, so immediateBuyInfo may be null whatever this returns.
     */
    public int getImmediateBuy() {
        return immediateBuy;
    }

    public void setImmediateBuy(int immediateBuy) {
        this.immediateBuy = immediateBuy;
    }

    public ImmediateBuyInfo getImmediateBuyInfo() {
        return immediateBuyInfo;
    }

    public void setImmediateBuyInfo(ImmediateBuyInfo immediateBuyInfo) {
        this.immediateBuyInfo = immediateBuyInfo;
    }

    public GoogleAnalyticsInfo getGoogleAnalyticsInfo() {
        return googleAnalyticsInfo;
    }

    public void setGoogleAnalyticsInfo(GoogleAnalyticsInfo googleAnalyticsInfo) {
        this.googleAnalyticsInfo = googleAnalyticsInfo;
    }

    public Scheme getReportScheme() {
        return reportScheme;
    }

    public void setReportScheme(Scheme reportScheme) {
        this.reportScheme = reportScheme;
    }

    public String getReportKey() {
        return reportKey;
    }

    public void setReportKey(String reportKey) {
        this.reportKey = reportKey;
    }

    public boolean getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(boolean isAdmin) {
        this.isAdmin = isAdmin;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isInAlbum() {
        return inAlbum;
    }

    public void setInAlbum(boolean inAlbum) {
        this.inAlbum = inAlbum;
    }

    public boolean isPostMention() {
        return postMention;
    }

    public void setPostMention(boolean postMention) {
        this.postMention = postMention;
    }

    public UgcEditConstraint getUgcEditConstraintData() {
        return ugcEditConstraintData;
    }

    public void setUgcEditConstraintData(UgcEditConstraint ugcEditConstraintData) {
        this.ugcEditConstraintData = ugcEditConstraintData;
    }

    public PublicTestInfo getPublicTestInfo() {
        return publicTestInfo;
    }

    public void setPublicTestInfo(PublicTestInfo publicTestInfo) {
        this.publicTestInfo = publicTestInfo;
    }

    /** The deals the post mentions. */
    public ArrayList<DealEntry> getDeals() {
        return deals;
    }

    public void setDeals(ArrayList<DealEntry> deals) {
        this.deals = deals;
    }

    /** The items (deals, products...) the content is linked to; type 5 is a deal. */
    public List<ItemRel> getItemRels() {
        return itemRels;
    }

    public void setItemRels(List<ItemRel> itemRels) {
        this.itemRels = itemRels;
    }

    public ArrayList<SimpleProduct> getSp() {
        return sp;
    }

    public void setSp(ArrayList<SimpleProduct> sp) {
        this.sp = sp;
    }

    public List<Integer> getDeletePhotoList() {
        return deletePhotoList;
    }

    public void setDeletePhotoList(List<Integer> deletePhotoList) {
        this.deletePhotoList = deletePhotoList;
    }

    /**
     * Compared case-sensitively with contentType by isPost and isGuide; a value such as "Post"
     * matches neither.
     */
    public static final String TYPE_POST = "post";
    public static final String TYPE_GUIDE = "guide";

    /**
     * Public and also reachable through getContentType and setContentType, so writes by either
     * route land in the same field; it starts null, which makes isPost, isGuide and
     * isPostOrArticle all return false.
     */
    public String contentType;
    /** The feed module a pinned item holds its place in; null for an item placed by ranking. */
    public String fixedPositionType;
    /** The pinned item's place in the feed; null for an item placed by ranking. */
    public Integer ugcFixPosition;
    public String title;
    /**
     * Public with a getter but no setter, so it is assigned directly; no method of this class
     * interprets its values.
     */
    public int stateCode;
    public boolean commentDisabled;
    /**
     * Typed as RejectInfo, so it can also hold a Reject, which extends RejectInfo without adding
     * members.
     */
    public RejectInfo reject;
    /**
     * Public and also wrapped by getShare and setShare; both routes touch the same field.
     */
    public ShareInfo share;
    private DisclosureForm editDisclosure;
    private Disclosure disclosure;
    private List<UserItem> atUsers;
    private CategoryItem category;
    private List<CategoryItem> ugcCategories;

    public ShareInfo getShare() {
        return share;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    /** The disclosure form as the author last edited it, sent again when the post is re-edited. */
    public DisclosureForm getEditDisclosure() {
        return editDisclosure;
    }

    public void setEditDisclosure(DisclosureForm editDisclosure) {
        this.editDisclosure = editDisclosure;
    }

    /** The disclosure the post was published with, as the server answers it. */
    public Disclosure getDisclosure() {
        return disclosure;
    }

    public void setDisclosure(Disclosure disclosure) {
        this.disclosure = disclosure;
    }

    /** Users mentioned in the description. */
    public List<UserItem> getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(List<UserItem> atUsers) {
        this.atUsers = atUsers;
    }

    /**
     * No method of this class assigns category or ugcCategories; their getters only read the
     * private fields, which default to null.
     */
    public CategoryItem getCategory() {
        return category;
    }

    public List<CategoryItem> getUgcCategories() {
        return ugcCategories;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCommentDisabled() {
        return commentDisabled;
    }

    public int getStateCode() {
        return stateCode;
    }

    /**
     * Calls equals on the constant, not on contentType, so a null contentType yields false instead
     * of a NullPointerException; for example "post" gives true and "guide" gives false.
     */
    public boolean isPost() {
        return TYPE_POST.equals(contentType);
    }

    /**
     * Same null-safe, case-sensitive test as isPost, against TYPE_GUIDE.
     */
    public boolean isGuide() {
        return TYPE_GUIDE.equals(contentType);
    }

    /**
     * True only for contentType "post" or "guide"; any other value, such as PribeNexAdItem's
     * "google_advertisement", or null, gives false.
     */
    public boolean isPostOrArticle() {
        return isPost() || isGuide();
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Accepts any string, including null, without checking it against TYPE_POST or TYPE_GUIDE.
     */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * How to open the buy link of a post: in the app, in the browser, or in the store's own app.
     */
    public static class ImmediateBuyInfo implements Serializable {
        /**
         * The four fields are public with no accessors, so they are read and written directly;
         * they start as null or false.
         */
        public String buyUrl;
        public boolean openInExternal;
        public String openInExternalAppUrl;
        public String openInExternalAppScheme;
    }

    /**
     * Categories reported with the analytics events of this content.
     */
    public static class GoogleAnalyticsInfo implements Serializable {
        /**
         * Both paths are plain strings set independently; the class neither builds nor parses
         * them.
         */
        private String categoryPath;
        private String channelCategoryPath;

        public String getCategoryPath() {
            return categoryPath;
        }

        public void setCategoryPath(String categoryPath) {
            this.categoryPath = categoryPath;
        }

        public String getChannelCategoryPath() {
            return channelCategoryPath;
        }

        public void setChannelCategoryPath(String channelCategoryPath) {
            this.channelCategoryPath = channelCategoryPath;
        }
    }
}
