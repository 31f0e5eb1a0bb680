/*
 * Holds the full detail of one deal as a mutable serializable bean: text and link fields, counts,
 * flags kept as text, comment lists and groups, and nested models for author, store, share, vote,
 * venue and pricing. Every field is public, and most also have a getter and setter pair that only
 * reads or assigns it, with no checks, conversion or copying. Both access paths therefore read and
 * write the same state. Most text fields start empty and most lists start as new empty ArrayLists,
 * while object fields and a few lists start null.
 */
package app.feed;

import com.draleren.expressnews.analytics.CategoryPathInfo;
import app.deal.model.Category;
import com.renvatec.model.deal.AppOnlyInfo;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.deal.DealCollection;
import com.renvatec.model.deal.Deal;
import com.renvatec.model.deal.SpGroup;
import com.renvatec.model.deal.RegionPrice;
import com.renvatec.model.deal.VoteDetail;
import com.renvatec.model.deal.LinkInfo;
import com.renvatec.model.local.LocalFeedItem;

import commentmodel.CommentGroup;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import reward.CommentReward;
import share.ShareInfo;
import store.AffiliateModel;
import user.UserInfo;

/**
 * Default Java serialization writes every non-static, non-transient field, and no field here is
 * transient, so the four fields declared at the end of the class are written too.
 */
public class DealDetail implements Serializable {
    /**
     * The six constants are fixed text values, while disclosureState is a plain String that starts
     * empty and so equals none of them; compare against them with equals.
     */
    public static final String DISCLOSURE_STATE_PASS = "pass";
    public static final String DISCLOSURE_STATE_REVIEWED = "reviewed";
    public static final String DISCLOSURE_STATE_NON_REVIEWED = "nonreviewed";
    public static final String DISCLOSURE_STATE_BLOCK = "block";
    public static final String DISCLOSURE_STATE_USER = "user";
    public static final String DISCLOSURE_STATE_INDEX = "index";

    /**
     * Has no initializer, so it stays null until it is assigned directly or through
     * setGoogleAnalyticsInfo.
     */
    public CategoryPathInfo googleAnalyticsInfo;
    /**
     * Text fields start as empty strings rather than null, so calls such as equals or length on a
     * fresh instance do not fail; a setter given null can still store null.
     */
    public String dealId = "";
    /**
     * Explicitly null, which is also the default for an object field, so callers reading author
     * must handle a missing user.
     */
    public UserInfo author = null;
    public String title = "";
    public String titleEx = "";
    public String subTitle = "";
    public String fullTitle = "";
    public String desc = "";
    public String referUrl = "";
    public String imgUrl = "";
    public String buyUrl = "";
    public String storeId = "";
    /**
     * A fresh instance reports type "deal" until it is overwritten, unlike most other text fields,
     * which start empty.
     */
    public String type = "deal";
    public String time = "";
    /**
     * Category names as plain text; the Category objects are kept separately in categories, and
     * nothing here keeps the two in step.
     */
    public ArrayList<String> category = new ArrayList<String>();
    public String hot = "";
    /**
     * Counts and yes/no values from here down are held as text, for example likeNums "12"; callers
     * must parse them, and an empty string means the value was never set.
     */
    public String nComment = "";
    public String isLike = "";
    public String likeNums = "";
    public String isExpired = "";
    public String expirationTime = "";
    public String isFav = "";
    public String favNums = "";
    /**
     * Elements are typed only as Object, so readers must check or cast each entry; hotComments and
     * sp follow the same rule.
     */
    public ArrayList<Object> comments = new ArrayList<Object>();
    public ArrayList<Object> hotComments = new ArrayList<Object>();
    /**
     * These counters are independent of the list sizes: hotCommentNum can be 5 while hotComments
     * holds 3 entries, since nothing here derives one from the other.
     */
    public int hotCommentNum = 0;
    public int hotGroupNum = 0;
    public int groupNum = 0;
    public ArrayList<CommentGroup> hotCommentGroups = new ArrayList<CommentGroup>();
    public ArrayList<CommentGroup> commentGroups = new ArrayList<CommentGroup>();
    /**
     * sp starts as an empty list, but spGroups has no initializer, so getSpGroups returns null
     * until it is set.
     */
    public ArrayList<Object> sp = new ArrayList<Object>();
    public ArrayList<SpGroup> spGroups;
    public List<String> productTags = new ArrayList<String>();
    public ArrayList<Category> categories = new ArrayList<Category>();
    public VoteDetail spVote;
    public DealCollection collection;
    public String price = "";
    public String listPrice = "";
    /**
     * Kept as text starting at "false" rather than as a boolean; isTop and commentDisabled use the
     * same pattern.
     */
    public String isExclusive = "false";// true为独家
    public int shareUserCount = 0;//分享人数
    public ShareInfo share;
    public CyroTor venue;
    public String isTop = "false";
    public String percDropped="";
    public ArrayList<String> images = new ArrayList<String>();

    /**
     * Both start null, and neither is linked to spVote, which holds a separate VoteDetail.
     */
    public String voteType;
    public LinkInfo vote;

    /**
     * Because the field name carries the is prefix, its accessors are isSpDeal and setSpDeal, so
     * bean tools see the property as spDeal; isSpDetail is paired the same way.
     */
    public boolean isSpDeal;
    public String spDealSpDiscountId;
    public String spId;
    /**
     * Has no getter or setter, so it can only be reached through the public field.
     */
    public String resId;

    public CommentReward reward;

    /**
     * 这个deal的店铺名称
     */
    @Deprecated
    public String storeName;

    // 外链相关参数
    public boolean openInExternal = false;//是否使用外链打开
    public String openInExternalAppScheme = "";//外链 app 打开路径
    public String openInExternalUrl = "";//外链 h5 链接

    // 用来判别是否属于SP
    public boolean isSpDetail = false;

    // 品牌tags
    public List<String> brandTags = new ArrayList<String>();


    /**
     * Starts null, unlike images, which starts as an empty list; the two lists are set
     * independently.
     */
    public List<String> imgUrls;

    public String channelId;

    public String editorId;

    /**
     * Comment blocking is held in two independent text fields, commentDisabled starting at "false"
     * and forbidComment starting at "off"; nothing here ties them together.
     */
    public String commentDisabled = "false";
    public String gaTag;

    /**
     * Starts at -1, below any real count, so a value that was never assigned can be told apart
     * from a real zero.
     */
    public int displayCommentCount = -1;

    /**
     * Starts null, like coupon and appOnly below, so readers must handle a missing value.
     */
    public RegionPrice deal_haitao;
    public String coupon; //优惠码

    public AppOnlyInfo appOnly;

    public boolean hasImageComment;

    // 热门评论文章标记
    public boolean hotCommentDeal = false;

    public Deal.WechatInfo wechatInfo;

    public String forbidComment = "off";

    /**
     * A second identifier kept apart from dealId; both start empty, and nothing here copies one
     * into the other.
     */
    public String id = "";
    public String disclosureState = "";
    public String enState = "";
    public String cnState = "";
    /**
     * Starts empty; setRelatedDeals replaces the whole list rather than adding to it.
     */
    public List<LocalFeedItem> relatedDeals = new ArrayList<LocalFeedItem>();
    public int totalView = 0;
    public String grade = "";


    public AppOnlyInfo getAppOnly() {
        return appOnly;
    }

    public void setAppOnly(AppOnlyInfo appOnly) {
        this.appOnly = appOnly;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show through
        // getImages; passing null makes getImages return null.
        this.images = images;
    }

    public ShareInfo getShare() {
        return share;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    public CyroTor getVenue() {
        return venue;
    }

    public void setVenue(CyroTor venue) {
        this.venue = venue;
    }

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public UserInfo getAuthor() {
        return author;
    }

    public void setAuthor(UserInfo author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleEx() {
        return titleEx;
    }

    public void setTitleEx(String titleEx) {
        this.titleEx = titleEx;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getFullTitle() {
        return fullTitle;
    }

    public void setFullTitle(String fullTitle) {
        this.fullTitle = fullTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getReferUrl() {
        return referUrl;
    }

    public void setReferUrl(String referUrl) {
        this.referUrl = referUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    /**
     * Reads the store field declared at the end of the class, which has no initializer, so this
     * returns null until setStore runs.
     */
    public AffiliateModel getStore() {
        return store;
    }

    public void setStore(AffiliateModel store) {
        this.store = store;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ArrayList<String> getCategory() {
        return category;
    }

    public void setCategory(ArrayList<String> category) {
        this.category = category;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    /**
     * Returns the count as stored text; an unset value is the empty string, not "0".
     */
    public String getnComment() {
        return nComment;
    }

    public void setnComment(String nComment) {
        this.nComment = nComment;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public String getLikeNums() {
        return likeNums;
    }

    public void setLikeNums(String likeNums) {
        this.likeNums = likeNums;
    }

    public String getIsExpired() {
        return isExpired;
    }

    public void setIsExpired(String isExpired) {
        this.isExpired = isExpired;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getFavNums() {
        return favNums;
    }

    public void setFavNums(String favNums) {
        this.favNums = favNums;
    }

    public ArrayList<Object> getComments() {
        return comments;
    }

    public void setComments(ArrayList<Object> comments) {
        this.comments = comments;
    }

    public ArrayList<Object> getHotComments() {
        return hotComments;
    }

    public void setHotComments(ArrayList<Object> hotComments) {
        this.hotComments = hotComments;
    }

    public ArrayList<Object> getSp() {
        return sp;
    }

    public void setSp(ArrayList<Object> sp) {
        this.sp = sp;
    }

    public ArrayList<SpGroup> getSpGroups() {
        return spGroups;
    }

    public void setSpGroups(ArrayList<SpGroup> spGroups) {
        this.spGroups = spGroups;
    }

    public VoteDetail getSpVote() {
        return spVote;
    }

    public void setSpVote(VoteDetail spVote) {
        this.spVote = spVote;
    }

    public DealCollection getCollection() {
        return collection;
    }

    public void setCollection(DealCollection collection) {
        this.collection = collection;
    }

    /**
     * Reads the int field declared at the end of the class, which starts at 0 and is independent
     * of the collection object, so the two can disagree.
     */
    public int getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public List<String> getProductTags() {
        return productTags;
    }

    public void setProductTags(List<String> productTags) {
        this.productTags = productTags;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getListPrice() {
        return listPrice;
    }

    public void setListPrice(String listPrice) {
        this.listPrice = listPrice;
    }

    public String getIsExclusive() {
        return isExclusive;
    }

    public void setIsExclusive(String isExclusive) {
        this.isExclusive = isExclusive;
    }

    public int getShareUserCount() {
        return shareUserCount;
    }

    public void setShareUserCount(int shareUserCount) {
        this.shareUserCount = shareUserCount;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public ArrayList<CommentGroup> getHotCommentGroups() {
        return hotCommentGroups;
    }

    public void setHotCommentGroups(ArrayList<CommentGroup> hotCommentGroups) {
        this.hotCommentGroups = hotCommentGroups;
    }

    public ArrayList<CommentGroup> getCommentGroups() {
        return commentGroups;
    }

    public void setCommentGroups(ArrayList<CommentGroup> commentGroups) {
        this.commentGroups = commentGroups;
    }

    public String getPercDropped() {
        return percDropped;
    }

    public void setPercDropped(String percDropped) {
        this.percDropped = percDropped;
    }

    public String getVoteType() {
        return voteType;
    }

    public void setVoteType(String voteType) {
        this.voteType = voteType;
    }

    public LinkInfo getVote() {
        return vote;
    }

    public void setVote(LinkInfo vote) {
        this.vote = vote;
    }

    public int getHotCommentNum() {
        return hotCommentNum;
    }

    public void setHotCommentNum(int hotCommentNum) {
        this.hotCommentNum = hotCommentNum;
    }

    public int getHotGroupNum() {
        return hotGroupNum;
    }

    public void setHotGroupNum(int hotGroupNum) {
        this.hotGroupNum = hotGroupNum;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public boolean isSpDeal() {
        return isSpDeal;
    }

    public void setSpDeal(boolean isSpDeal) {
        this.isSpDeal = isSpDeal;
    }

    public String getSpDealSpDiscountId() {
        return spDealSpDiscountId;
    }

    public void setSpDealSpDiscountId(String spDealSpDiscountId) {
        this.spDealSpDiscountId = spDealSpDiscountId;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public CommentReward getReward() {
        return reward;
    }

    public void setReward(CommentReward reward) {
        this.reward = reward;
    }

    public String getStoreName() {
        return storeName;
    }

    /**
     * Assigns to storeName even though the parameter is named preStore.
     */
    public void setStoreName(String preStore) {
        this.storeName = preStore;
    }

    public boolean isOpenInExternal() {
        return openInExternal;
    }

    public void setOpenInExternal(boolean openInExternal) {
        this.openInExternal = openInExternal;
    }

    /**
     * Returns null on a fresh instance because openInExternalAppUrl has no initializer, whereas
     * getOpenInExternalAppScheme returns empty text.
     */
    public String getOpenInExternalAppUrl() {
        return openInExternalAppUrl;
    }

    public void setOpenInExternalAppUrl(String openInExternalAppUrl) {
        this.openInExternalAppUrl = openInExternalAppUrl;
    }

    public String getOpenInExternalAppScheme() {
        return openInExternalAppScheme;
    }

    public void setOpenInExternalAppScheme(String openInExternalAppScheme) {
        this.openInExternalAppScheme = openInExternalAppScheme;
    }

    public String getOpenInExternalUrl() {
        return openInExternalUrl;
    }

    public void setOpenInExternalUrl(String openInExternalUrl) {
        this.openInExternalUrl = openInExternalUrl;
    }

    public boolean isSpDetail() {
        return isSpDetail;
    }

    /**
     * Writes isSpDetail only; isSpDeal is a separate flag changed through setSpDeal.
     */
    public void setSpDetail(boolean spDetail) {
        this.isSpDetail = spDetail;
    }

    public List<String> getBrandTags() {
        return brandTags;
    }

    public void setBrandTags(List<String> brandTags) {
        this.brandTags = brandTags;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getEditorId() {
        return editorId;
    }

    public void setEditorId(String editorId) {
        this.editorId = editorId;
    }

    public String getCommentDisabled() {
        return commentDisabled;
    }

    public void setCommentDisabled(String commentDisabled) {
        this.commentDisabled = commentDisabled;
    }

    public String getGaTag() {
        return gaTag;
    }

    public void setGaTag(String gaTag) {
        this.gaTag = gaTag;
    }

    public int getDisplayCommentCount() {
        return displayCommentCount;
    }

    public void setDisplayCommentCount(int displayCommentCount) {
        this.displayCommentCount = displayCommentCount;
    }

    public RegionPrice getDeal_haitao() {
        return deal_haitao;
    }

    public void setDeal_haitao(RegionPrice deal_haitao) {
        this.deal_haitao = deal_haitao;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public boolean isHasImageComment() {
        return hasImageComment;
    }

    public void setHasImageComment(boolean hasImageComment) {
        this.hasImageComment = hasImageComment;
    }

    public Deal.WechatInfo getWechatInfo() {
        return wechatInfo;
    }

    public void setWechatInfo(Deal.WechatInfo wechatInfo) {
        this.wechatInfo = wechatInfo;
    }

    public List<LocalFeedItem> getRelatedDeals() {
        return relatedDeals;
    }

    public void setRelatedDeals(List<LocalFeedItem> relatedDeals) {
        this.relatedDeals = relatedDeals;
    }

    public boolean isHotCommentDeal() {
        return hotCommentDeal;
    }

    public void setHotCommentDeal(boolean hotCommentDeal) {
        this.hotCommentDeal = hotCommentDeal;
    }

    public String getForbidComment() {
        return forbidComment;
    }

    public void setForbidComment(String forbidComment) {
        this.forbidComment = forbidComment;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisclosureState() {
        return disclosureState;
    }

    /**
     * Stores any text as given, not only one of the DISCLOSURE_STATE_ values.
     */
    public void setDisclosureState(String disclosureState) {
        this.disclosureState = disclosureState;
    }

    public String getEnState() {
        return enState;
    }

    public void setEnState(String enState) {
        this.enState = enState;
    }

    public String getCnState() {
        return cnState;
    }

    public void setCnState(String cnState) {
        this.cnState = cnState;
    }

    public int getTotalView() {
        return totalView;
    }

    public void setTotalView(int totalView) {
        this.totalView = totalView;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * This boolean is independent of disclosureState; changing one does not change the other.
     */
    public boolean isDisclosure() {
        return isDisclosure;
    }

    public void setDisclosure(boolean disclosure) {
        // No this prefix is needed here because the parameter name differs from the field name.
        isDisclosure = disclosure;
    }

    public CategoryPathInfo getGoogleAnalyticsInfo() {
        return googleAnalyticsInfo;
    }

    public void setGoogleAnalyticsInfo(CategoryPathInfo googleAnalyticsInfo) {
        this.googleAnalyticsInfo = googleAnalyticsInfo;
    }

    /**
     * These fields are declared after the accessors that use them, which Java allows because field
     * position in a class body does not limit access from methods. None has an initializer, so
     * they start as null, false, 0 and null.
     */
    public String openInExternalAppUrl;
    public boolean isDisclosure;
    public int collectionId;
    public AffiliateModel store;
}
