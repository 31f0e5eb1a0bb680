/*
 * Models a guide channel and the tree of categories under it. Each category can hold child
 * categories of the same type. Channel equality covers its id and its category list. List equality
 * compares category by category, and a category counts as equal by its id and its checked flag. So
 * a channel's equality and hash change when the user ticks or unticks a category. The type field
 * picks out the travel channel.
 */
package com.renvatec.model.guide;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * A channel of shopping guides (a topic's child), with its categories. sort lists the sort orders
 * the channel offers.
 */
public class GuideChannel implements Serializable {
    private int id;
    private String name;
    private String type;
    private String sort;
    private String description;
    /**
     * A plain flag kept with the channel, set and read only through its accessors.
     */
    private boolean descriptionState;
    private List<GuideChannelCategory> children;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isDescriptionState() {
        return descriptionState;
    }

    public void setDescriptionState(boolean descriptionState) {
        this.descriptionState = descriptionState;
    }

    public List<GuideChannelCategory> getChildren() {
        return children;
    }

    public void setChildren(List<GuideChannelCategory> children) {
        this.children = children;
    }

    public static final String TYPE_TRIP = "trip";

    /** The travel channel, which has a home page of its own. */
    public boolean isTripChannel() {
        return TYPE_TRIP.equals(type);
    }

    /**
     * Name, type, sort and description play no part. Two channels with id 5 differ if category 7
     * is checked in one and unchecked in the other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GuideChannel)) return false;
        GuideChannel other = (GuideChannel) o;
        return id == other.id && Objects.equals(children, other.children);
    }

    /**
     * Built from the same two fields as equals. Ticking a category changes the hash of the channel
     * that holds it, so a channel placed in a HashSet or used as a HashMap key is no longer found
     * once a category is ticked.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, children);
    }

    /**
     * A category of a channel, which the user can tick to filter the guides.
     */
    public static class GuideChannelCategory implements Serializable {
        private int id;
        private String name;
        private String nameCn;
        private String nameEn;
        private String imageUrl;
        /**
         * A count delivered with the category; no code here derives or checks it.
         */
        private int totalBizNum;
        private boolean checked;
        /**
         * Recursive: a category can nest further categories of the same type to any depth.
         */
        private List<GuideChannelCategory> children;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNameCn() {
            return nameCn;
        }

        public void setNameCn(String nameCn) {
            this.nameCn = nameCn;
        }

        public String getNameEn() {
            return nameEn;
        }

        public void setNameEn(String nameEn) {
            this.nameEn = nameEn;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getTotalBizNum() {
            return totalBizNum;
        }

        public void setTotalBizNum(int totalBizNum) {
            this.totalBizNum = totalBizNum;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public List<GuideChannelCategory> getChildren() {
            return children;
        }

        public void setChildren(List<GuideChannelCategory> children) {
            this.children = children;
        }

        /**
         * Compares only id and checked; names, image, count and nested children are ignored. Two
         * copies of category 3, one checked and one not, are unequal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof GuideChannelCategory)) return false;
            GuideChannelCategory other = (GuideChannelCategory) o;
            return id == other.id && checked == other.checked;
        }

        /**
         * Hashes the same two fields as equals, so it changes whenever checked is set.
         */
        @Override
        public int hashCode() {
            return Objects.hash(id, checked);
        }
    }
}
