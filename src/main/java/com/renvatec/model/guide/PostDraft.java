/*
 * Carries the state of a post being written or edited: text, title, cover, images, several kinds
 * of tags, links, location, relations to other content and timestamps. It is read and written as
 * JSON through both Gson and fastjson annotations and also implements Java serialization, with the
 * temporary images kept out of both. The constructor seeds the main tag and item lists with empty
 * lists. getTags and getStateCode replace null with a default. clone builds a new draft from a
 * chosen subset of fields, with fresh copies of most lists.
 */
package com.renvatec.model.guide;

import brand.BrandTag;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;
import com.renvatec.model.pribenex.GeoAddress;
import com.renvatec.model.pribenex.PribeNexImage;
import com.renvatec.model.pribenex.PribeNexLink;
import com.renvatec.model.pribenex.Reject;
import com.renvatec.model.pribenex.UgcEditConstraint;
import com.renvatec.model.product.SimpleProduct;
import image.TempImage;
import tag.TagItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PostDraft implements Serializable, Cloneable {
    public static final String TAG_IMAGES = "images[]";
    /**
     * Values a caller can store through setVersion; clone carries version over unchanged.
     */
    public static final int VERSION_CODE_1 = 1;
    public static final int VERSION_CODE_2 = 2;
    /**
     * Fixed so serialized drafts keep a stable stream id; changing it makes drafts stored earlier
     * fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1;
    private ArrayList<TagItem> affiliateTags;
    private ArrayList<BrandTag> brandTags;
    private String content;
    private int contentTextCount;
    public String coverImage;
    public String coverImageUrl;
    private Long createTime;
    /**
     * Both libraries write this field under the key description but also accept contentText on
     * read, so JSON using either key fills it.
     */
    @SerializedName(alternate = {"contentText"}, value = "description")
    @JSONField(alternateNames = {"contentText"}, name = "description")
    private String description;
    private String draftId;
    private GeoAddress geoAddressInfo;
    private Boolean hasEdit;
    private String id;
    private int imageCount;
    private ArrayList<PribeNexImage> images;
    @Deprecated
    private ArrayList<ContentBlock> items;
    private ArrayList<PribeNexLink> links;
    private Long modifyTime;
    private Integer platform;
    private String publicTestId;
    private Long publishedTime;
    private Reject reject;
    private PostRelation relationItem;
    private Boolean saveDraft;
    /**
     * Kept as a nullable Integer so an absent value can be told apart from 0; getStateCode still
     * reports null as 0.
     */
    private Integer stateCode;
    @Deprecated
    private ArrayList<TagItem> tags;
    /**
     * Left out of fastjson output by the annotation and out of Java serialization by transient;
     * Gson also skips transient fields by default, so these images exist only in memory.
     */
    @JSONField(serialize = false)
    private transient List<TempImage> tempImages;
    public String title;
    /** Set on a draft that a new post starts from. */
    public boolean isfrist;
    private ArrayList<TagItem> topicTags;
    /** The tag a new post starts with (from a tag or topic page). */
    public TagItem iPribeNexTag;
    private UgcEditConstraint ugcEditConstraintData;
    private String uuid;
    private int version;

    /**
     * Lists of ids and products that the post relates to, grouped by kind; every list starts null.
     */
    public static class PostRelation implements Serializable {
        public List<String> couponImgLocalStoreIds;
        public List<String> discountIds;
        public List<String> localStoreIds;
        public List<String> postIds;
        public List<SimpleProduct> sp;
    }

    /**
     * Only these fields get non-null defaults. images, links, affiliateTags, description and the
     * other references start null, and the numeric fields start at 0.
     */
    public PostDraft() {
        this.coverImageUrl = "";
        this.tempImages = new ArrayList();
        this.title = "";
        this.id = "";
        this.tags = new ArrayList<>();
        this.brandTags = new ArrayList<>();
        this.topicTags = new ArrayList<>();
        this.items = new ArrayList<>();
    }

    public ArrayList<TagItem> getAffiliateTags() {
        return this.affiliateTags;
    }

    public ArrayList<BrandTag> getBrandTags() {
        return this.brandTags;
    }

    public String getContent() {
        return this.content;
    }

    public int getContentTextCount() {
        return this.contentTextCount;
    }

    public Long getCreateTime() {
        return this.createTime;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDraftId() {
        return this.draftId;
    }

    public GeoAddress getGeoAddressInfo() {
        return this.geoAddressInfo;
    }

    public Boolean getHasEdit() {
        return this.hasEdit;
    }

    public String getId() {
        return this.id;
    }

    public int getImageCount() {
        return this.imageCount;
    }

    public ArrayList<PribeNexImage> getImages() {
        return this.images;
    }

    public ArrayList<ContentBlock> getItems() {
        return this.items;
    }

    public ArrayList<PribeNexLink> getLinks() {
        return this.links;
    }

    public Long getModifyTime() {
        return this.modifyTime;
    }

    public Integer getPlatform() {
        return this.platform;
    }

    public String getPublicTestId() {
        return this.publicTestId;
    }

    public Long getPublishedTime() {
        return this.publishedTime;
    }

    public Reject getReject() {
        return this.reject;
    }

    public PostRelation getRelationItem() {
        return this.relationItem;
    }

    public Boolean getSaveDraft() {
        return this.saveDraft;
    }

    /**
     * Unboxes the nullable field and returns 0 when it was never set or was absent from the JSON.
     */
    public int getStateCode() {
        Integer stateCode = this.stateCode;
        if (stateCode != null) {
            return stateCode;
        }
        return 0;
    }

    /**
     * Creates the list on first read when it is null, as after setTags(null) or a deserializer
     * writing null, so callers can add to the result at once.
     */
    public ArrayList<TagItem> getTags() {
        if (this.tags == null) {
            this.tags = new ArrayList<>();
        }
        return this.tags;
    }

    public List<TempImage> getTempImages() {
        return this.tempImages;
    }

    public ArrayList<TagItem> getTopicTags() {
        return this.topicTags;
    }

    public UgcEditConstraint getUgcEditConstraintData() {
        return this.ugcEditConstraintData;
    }

    public String getUuid() {
        return this.uuid;
    }

    public int getVersion() {
        return this.version;
    }

    public void setAffiliateTags(ArrayList<TagItem> affiliateTags) {
        this.affiliateTags = affiliateTags;
    }

    public void setBrandTags(ArrayList<BrandTag> brandTags) {
        this.brandTags = brandTags;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentTextCount(int contentTextCount) {
        this.contentTextCount = contentTextCount;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public void setGeoAddressInfo(GeoAddress geoAddressInfo) {
        this.geoAddressInfo = geoAddressInfo;
    }

    public void setHasEdit(Boolean hasEdit) {
        this.hasEdit = hasEdit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setImages(ArrayList<PribeNexImage> images) {
        this.images = images;
    }

    public void setItems(ArrayList<ContentBlock> items) {
        this.items = items;
    }

    public void setLinks(ArrayList<PribeNexLink> links) {
        this.links = links;
    }

    public void setModifyTime(Long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setPlatform(Integer platform) {
        this.platform = platform;
    }

    public void setPublicTestId(String publicTestId) {
        this.publicTestId = publicTestId;
    }

    public void setPublishedTime(Long publishedTime) {
        this.publishedTime = publishedTime;
    }

    public void setReject(Reject reject) {
        this.reject = reject;
    }

    public void setRelationItem(PostRelation relationItem) {
        this.relationItem = relationItem;
    }

    public void setSaveDraft(Boolean saveDraft) {
        this.saveDraft = saveDraft;
    }

    public void setStateCode(Integer stateCode) {
        this.stateCode = stateCode;
    }

    public void setTags(ArrayList<TagItem> tags) {
        this.tags = tags;
    }

    public void setTempImages(List<TempImage> tempImages) {
        this.tempImages = tempImages;
    }

    public void setTopicTags(ArrayList<TagItem> topicTags) {
        this.topicTags = topicTags;
    }

    public void setUgcEditConstraintData(UgcEditConstraint ugcEditConstraintData) {
        this.ugcEditConstraintData = ugcEditConstraintData;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public PostDraft clone() {
        PostDraft postDraft = new PostDraft();

        // basic identity / meta
        postDraft.setPublishedTime(this.publishedTime);
        postDraft.setDraftId(this.draftId);
        postDraft.setId(this.id);
        // The address object is shared with the source, not copied.
        postDraft.setGeoAddressInfo(this.geoAddressInfo);
        postDraft.setUuid(getUuid());

        postDraft.coverImageUrl = this.coverImageUrl;
        postDraft.title = this.title;

        postDraft.setPublicTestId(this.publicTestId);
        postDraft.setUgcEditConstraintData(getUgcEditConstraintData());

        // Each list below is a new ArrayList with the same elements, so adding to or removing from
        // the copy's list leaves the source's list alone, while the element objects stay shared.
        // When a source list is null, the copy keeps the constructor's empty list for items,
        // tempImages, tags, brandTags and topicTags, and null for links.
        if (this.items != null) {
            postDraft.setItems(new ArrayList<>(this.items));
        }
        if (this.tempImages != null) {
            postDraft.setTempImages(new ArrayList<>(this.tempImages));
        }
        if (this.tags != null) {
            postDraft.setTags(new ArrayList<>(this.tags));
        }
        if (this.brandTags != null) {
            postDraft.setBrandTags(new ArrayList<>(this.brandTags));
        }
        if (this.topicTags != null) {
            postDraft.setTopicTags(new ArrayList<>(this.topicTags));
        }

        postDraft.setVersion(this.version);
        // Unlike the lists above, this passes the same list instance, so a change to affiliate
        // tags made through either draft shows in both.
        if (this.affiliateTags != null) {
            postDraft.setAffiliateTags(this.affiliateTags);
        }
        // Passes the raw Integer, so a null state code stays null in the copy instead of becoming
        // 0.
        postDraft.setStateCode(this.stateCode);
        postDraft.setContent(this.content);
        postDraft.setDescription(this.description);
        postDraft.setContentTextCount(this.contentTextCount);
        postDraft.setSaveDraft(this.saveDraft);
        if (this.links != null) {
            postDraft.setLinks(new ArrayList<>(this.links));
        }
        postDraft.setCreateTime(this.createTime);
        postDraft.setModifyTime(this.modifyTime);
        return postDraft;
    }
}
