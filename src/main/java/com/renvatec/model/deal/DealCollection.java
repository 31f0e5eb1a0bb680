/*
 * Models a collection of deals shown as one page: its header fields, a list of banners and a list
 * of content sections. CollectionBanner and CollectionContent are inner classes, so each instance
 * keeps a hidden reference to the DealCollection it was created through and cannot be built
 * without one. Each content section carries a type string and several optional lists, one per kind
 * of entry, and can render its untyped deals list to JSON with fastjson. All three classes are
 * plain Serializable beans with public fields and matching getters and setters.
 */
package com.renvatec.model.deal;

import app.feed.Disclosure;
import com.alibaba.fastjson.JSON;
import com.renvatec.model.pribenex.PribeNex;

import java.io.Serializable;
import java.util.ArrayList;

public class DealCollection implements Serializable {

    public int id;
    public String name;
    public String imageUrl;
    public String dealId;
    public String showPattern;
    /**
     * A bare boolean that defaults to false, read through isShowSp.
     */
    public boolean showSp;
    /**
     * Sections of the collection; neither this list nor bannerList is initialized, so both are
     * null until set.
     */
    public ArrayList<CollectionContent> content;
    public ArrayList<CollectionBanner> bannerList;
    /**
     * Stored as an int, unlike the long timestamps in Deal and in CollectionBanner.createTime.
     */
    public int updateTime;

    /**
     * Getters return the stored lists themselves, so changes made through them change the
     * collection.
     */
    public ArrayList<CollectionBanner> getBannerList() {
        return bannerList;
    }

    public ArrayList<CollectionContent> getContent() {
        return content;
    }

    public String getDealId() {
        return dealId;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getShowPattern() {
        return showPattern;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public boolean isShowSp() {
        return showSp;
    }

    public void setBannerList(ArrayList<CollectionBanner> bannerList) {
        this.bannerList = bannerList;
    }

    public void setContent(ArrayList<CollectionContent> content) {
        this.content = content;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowPattern(String showPattern) {
        this.showPattern = showPattern;
    }

    public void setShowSp(boolean showSp) {
        this.showSp = showSp;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * As a non-static inner class, a banner needs an enclosing instance to construct, as in
     * collection.new CollectionBanner(), and Java serialization of a banner also writes that
     * enclosing DealCollection.
     */
    public class CollectionBanner implements Serializable {

        public int id;
        public int collectionId;
        public String title;
        public String imageUrl;
        public long createTime;
        /**
         * schemeType and schemeValue are stored as given; no method here parses or checks them.
         */
        public String schemeType;
        public String schemeValue;
        public String platform;
        public int status;
        /**
         * sortNum and status are plain ints; no method here sorts by sortNum or filters by status.
         */
        public int sortNum;
        public int getId() {
            return id;
        }
        public String getTitle() {
            return title;
        }
        public long getCreateTime() {
            return createTime;
        }
        public String getImageUrl() {
            return imageUrl;
        }
        public int getCollectionId() {
            return collectionId;
        }
        public String getPlatform() {
            return platform;
        }
        public String getSchemeType() {
            return schemeType;
        }
        public int getSortNum() {
            return sortNum;
        }
        public int getStatus() {
            return status;
        }
        public String getSchemeValue() {
            return schemeValue;
        }
        public void setId(int id) {
            this.id = id;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
        public void setCollectionId(int collectionId) {
            this.collectionId = collectionId;
        }
        public void setPlatform(String platform) {
            this.platform = platform;
        }
        public void setSchemeType(String schemeType) {
            this.schemeType = schemeType;
        }
        public void setStatus(int status) {
            this.status = status;
        }
        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }
        public void setSchemeValue(String schemeValue) {
            this.schemeValue = schemeValue;
        }

    }

    /**
     * Also a non-static inner class, so it needs an enclosing DealCollection to construct and
     * carries that reference when serialized.
     */
    public class CollectionContent implements Serializable {

        /**
         * String values the type field may be compared against; TYPE_POST holds "tag", so compare
         * with the constant, not its name. Being compile-time constants is what lets a non-static
         * inner class declare them as static.
         */
        public static final String TYPE_DEAL = "deal";
        public static final String TYPE_TEXT = "text";
        public static final String TYPE_CATEGORY = "category";
        public static final String TYPE_BOTTOM = "bottom";
        public static final String TYPE_GUIDE = "guide";
        public static final String TYPE_POST = "tag";
        public static final String TYPE_PUBLIC_TEST = "publicTest";

        public String type;
        public String description;
        public String groupDescriptionCn;
        public String viewType;
        /**
         * The only list typed as Object; getDealsStr serializes it as-is, while dealList and
         * bottomDeals hold typed DealSummary entries.
         */
        public ArrayList<Object> deals;
        public ArrayList<DealSummary> dealList;
        public ArrayList<DealSummary> bottomDeals;
        /**
         * posts, disclosures and guides each hold a different element type, so a section's entries
         * may be spread over several lists; no method here checks which are filled.
         */
        public ArrayList<PribeNex> posts;
        public ArrayList<Disclosure> disclosures;
        public ArrayList<DealItem> guides;

        public ArrayList<DealSummary> getBottomDeals() {
            return bottomDeals;
        }

        public ArrayList<DealSummary> getDealList() {
            return dealList;
        }

        public ArrayList<Object> getDeals() {
            return deals;
        }

        /**
         * Serializes deals with fastjson on each call, so the string reflects the list's current
         * contents; nothing is cached.
         */
        public String getDealsStr() {
            return JSON.toJSONString(deals);
        }

        public String getDescription() {
            return description;
        }

        public ArrayList<Disclosure> getDisclosures() {
            return disclosures;
        }

        public String getGroupDescriptionCn() {
			return groupDescriptionCn;
		}

		public ArrayList<DealItem> getGuides() {
            return guides;
        }

        public ArrayList<PribeNex> getPosts() {
            return posts;
        }

        public String getType() {
            return type;
        }

        public String getViewType() {
            return viewType;
        }

        public void setBottomDeals(ArrayList<DealSummary> bottomDeals) {
            this.bottomDeals = bottomDeals;
        }

        public void setDealList(ArrayList<DealSummary> dealList) {
            this.dealList = dealList;
        }

        public void setDeals(ArrayList<Object> deals) {
            this.deals = deals;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDisclosures(ArrayList<Disclosure> disclosures) {
            this.disclosures = disclosures;
        }

        public void setGroupDescriptionCn(String groupDescriptionCn) {
			this.groupDescriptionCn = groupDescriptionCn;
		}

		public void setGuides(ArrayList<DealItem> guides) {
            this.guides = guides;
        }

        public void setPosts(ArrayList<PribeNex> posts) {
            this.posts = posts;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setViewType(String viewType) {
            this.viewType = viewType;
        }

    }

}
