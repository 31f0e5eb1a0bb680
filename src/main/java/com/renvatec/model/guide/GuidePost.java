/*
 * Adds article data on top of PribeNex: guide type, tags, images, local info, share and ad
 * switches, directory entries, the body text, and channel and destination categories.
 * getCompatTags merges brand, affiliate and inherited topic tags into one fresh list.
 * mergeDynamicInfo copies live counters and the reader's states from a DynamicInfo onto the
 * inherited fields. The create and modify time getters pass the stored values through
 * DateFormatUtils.normalizeTime; the renew time getter does not.
 */
package com.renvatec.model.guide;

import com.alibaba.fastjson.annotation.JSONField;
import com.draleren.expressnews.dataengine.ugc.model.DynamicInfo;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.deal.LinkInfo;
import com.renvatec.model.local.LocalBadge;
import com.renvatec.model.local.LocalInfo;
import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.pribenex.PribeNexImage;

import java.util.ArrayList;

import tag.CustomTag;
import java.util.List;
import java.util.Map;

import brand.BrandTag;
import feed.Scheme;
import datetime.DateFormatUtils;
import tag.TagItem;

/**
 * Article-type post built on PribeNex. A fixed serialVersionUID lets Java deserialization accept
 * data written by this class as long as the field layout stays compatible.
 */
public class GuidePost extends PribeNex {
    /**
     * pgc类型
     */
    public final static int GC_TYPE_PGC = 0;
    /**
     * ugc类型
     */
    public final static int GC_TYPE_UGC = 1;

    private static final long serialVersionUID = 1L;

    public GuideType guideType;
    @Deprecated
    public LinkInfo vote;
    public CyroTor bizInfo;

    /**
     * No initializer, so this is null until setCustomImages runs, whereas affiliateTags and
     * brandTags start as empty lists.
     */
    private ArrayList<String> customImages;
    /** The pictures of this post that an article shows with it, chosen in the article editor. */
    private List<PribeNexImage> imgs;
    private String customTitle;
    /** The followed tag that brought this post into the follow feed. */
    private CustomTag matchTag;
    public ArrayList<GuideType> articleType;
    public PribeNexImage image;
    public Scheme scheme;

    /**
     * Starts false; nothing in this class sets it.
     */
    public boolean isFirstEditPost = false;
    /**
     * Starts at 0; nothing in this class reads it.
     */
    public int platform = 0;
    public LocalInfo local = null;
    public String distance;
    public LocalBadge discount;
    @Deprecated
    private long renewTime = 0;
    public long joinFeedTime; // 上Feed流时间
    private long modifyTime = 0;
    private long createTime = 0;
    /**
     * The tag lists can still become null through their setters, which getCompatTags allows for.
     */
    private ArrayList<TagItem> affiliateTags = new ArrayList<>();
    private ArrayList<BrandTag> brandTags = new ArrayList<>();
    public String coronavirusButtonTitle;
    /**
     * Starts at 500 unless setContentTextCount or a mapper assigns another value.
     */
    private int contentTextCount = 500;
    /**
     * Defaults to 0, which equals GC_TYPE_PGC, so a post whose type was never set reads as PGC.
     */
    public int gcType; //类型，0:pgc,1:ugc
    /**
     * Null until set. The getter returns this map itself, not a copy.
     */
    private Map<String,Object> transmissionParameters; //传输数据
    public boolean showArticleAd;
    /**
     * 贴文展示的过程中，是否存在Share With Photo的分享按钮
     */
    public boolean openImageShareButton;
    /**
     * 贴文展示的过程中，是否存在Share With Table的分享按钮
     */
    public boolean openTableShareButton;
    public List<DealItem> articleDirectories;
    public boolean openArticleDirectory;
    public int voteId;
    private String content;
    private List<GuideChannel> channelCategories;
    private List<GuideChannel> destinationCategories;


    public String adSlotType;
    public GuidePost() {

    }

    public ArrayList<TagItem> getAffiliateTags() {
        return affiliateTags;
    }

    public ArrayList<BrandTag> getBrandTags() {
        return brandTags;
    }
    @JSONField(serialize = false)
    public List<TagItem> getCompatTags(){
        ArrayList<TagItem> topicTags = new ArrayList<>();
        if (brandTags!=null && !brandTags.isEmpty()) {
            for (BrandTag temp : brandTags) {
                // createPribeNexTag can yield null, which is skipped. contains relies on
                // TagItem.equals, so equal brand tags are kept once. Only this section is
                // de-duplicated, so a tag that is both an affiliate tag and a topic tag appears
                // twice.
                TagItem item = TagItem.createPribeNexTag(temp.getTitle(), temp.getType(), temp.getId(), temp.getScheme());
                if(item != null && !topicTags.contains(item)) {
                    topicTags.add(item);
                }
            }
        }
        if (affiliateTags != null && !affiliateTags.isEmpty()) {
            topicTags.addAll(affiliateTags);
        }
        // The inherited getter is called again for the copy, so it must return the same list each
        // time for the check to match.
        if (getTopicTags() != null && !getTopicTags().isEmpty()) {
            topicTags.addAll(getTopicTags());
        }
        return topicTags;
    }

    public int getContentTextCount() {
        return contentTextCount;
    }

    public String getCoronavirusButtonTitle() {
        return coronavirusButtonTitle;
    }

    public ArrayList<String> getCustomImages() {
        return customImages;
    }

    public List<PribeNexImage> getImgs() {
        return imgs;
    }

    public void setImgs(List<PribeNexImage> imgs) {
        this.imgs = imgs;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    /**
     * The stored value goes through DateFormatUtils.normalizeTime on every read, while
     * setModifyTime stores the raw value.
     */
    public long getModifyTime() {
        return DateFormatUtils.normalizeTime(modifyTime);
    }

    /**
     * Read through normalizeTime like getModifyTime, and the setter likewise stores the raw value.
     */
    public long getCreateTime() {
        return DateFormatUtils.normalizeTime(createTime);
    }

    /**
     * Returns the raw stored value with no normalizeTime step, unlike the create and modify time
     * getters.
     */
    public long getRenewTime() {
        return renewTime;
    }

    public Map<String, Object> getTransmissionParameters() {
        return transmissionParameters;
    }

    public boolean isOpenImageShareButton() {
        return openImageShareButton;
    }

    public boolean isOpenTableShareButton() {
        return openTableShareButton;
    }

    public boolean isShowArticleAd() {
        return showArticleAd;
    }


    public void setAffiliateTags(ArrayList<TagItem> affiliateTags) {
        this.affiliateTags = affiliateTags;
    }

    public void setBrandTags(ArrayList<BrandTag> brandTags) {
        this.brandTags = brandTags;
    }

    public void setContentTextCount(int contentTextCount) {
        this.contentTextCount = contentTextCount;
    }

    public void setCoronavirusButtonTitle(String coronavirusButtonTitle) {
        this.coronavirusButtonTitle = coronavirusButtonTitle;
    }

    public void setCustomImages(ArrayList<String> customImages) {
        this.customImages = customImages;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setOpenImageShareButton(boolean openImageShareButton) {
        this.openImageShareButton = openImageShareButton;
    }

    public void setOpenTableShareButton(boolean openTableShareButton) {
        this.openTableShareButton = openTableShareButton;
    }

    public void setRenewTime(long renewTime) {
        this.renewTime = renewTime;
    }

    public void setShowArticleAd(boolean showArticleAd) {
        this.showArticleAd = showArticleAd;
    }

    public void setTransmissionParameters(Map<String, Object> transmissionParameters) {
        this.transmissionParameters = transmissionParameters;
    }

    /** The article body (HTML) the detail page shows. */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /** Takes the live counters and the reader's like, favorite and author-follow states. */
    public void mergeDynamicInfo(DynamicInfo info) {
        // A null info leaves the post unchanged.
        if (info == null) {
            return;
        }
        setLikeNum(info.getLikeNum());
        setFavoriteNum(info.getFavoriteNum());
        setCommentNum(info.getCommentNum());
        setShareUserCount(info.getShareUserCount());
        setIsLike(info.isLiked());
        setIsFavorite(info.isFavorited());
        // The follow state is written only when the post has an author; otherwise it is dropped.
        if (getAuthor() != null) {
            getAuthor().setIsFollowed(info.isAuthorFollowed());
        }
    }

    public CustomTag getMatchTag() {
        return matchTag;
    }

    public List<GuideChannel> getChannelCategories() {
        return channelCategories;
    }

    public void setChannelCategories(List<GuideChannel> channelCategories) {
        this.channelCategories = channelCategories;
    }

    public List<GuideChannel> getDestinationCategories() {
        return destinationCategories;
    }

    public void setDestinationCategories(List<GuideChannel> destinationCategories) {
        this.destinationCategories = destinationCategories;
    }


}
