/*
 * Serializable group of tags with an id, title, subtitle, a total count and a list of TagItem
 * entries. Each TagItem names a resource by id, name and type, and carries a scheme string, an
 * image, two counts kept as strings and a list of products. Values pass through the accessors
 * unchanged. Nothing checks that tagTotal matches the size of tags, and tags stays null until it
 * is set.
 */
package app.deal.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TagGroup implements Serializable {
    private int id;
    private String subTitle;
    /**
     * Set on its own: setTags does not change it, so it can differ from tags.size().
     */
    private int tagTotal;
    private List<TagItem> tags;
    private String title;

    /**
     * Static nested class, so it can be created without a TagGroup instance. It is Serializable
     * itself, which TagGroup needs because its tags list holds these items.
     */
    public static class TagItem implements Serializable {
        private String resId;
        private String resName;
        private String resType;
        /**
         * A plain String here, unlike the Scheme objects used by SubjectInfo and
         * SingleProductDetail.
         */
        private String scheme;
        private String showImage;
        /**
         * This and spCount are strings, so callers must parse them before doing arithmetic; a
         * non-numeric value fails only at that point.
         */
        private String spClickCount;
        private String spCount;
        private ArrayList<SingleProductDetail> spList;

        public String getResId() {
            return this.resId;
        }

        public String getResName() {
            return this.resName;
        }

        public String getResType() {
            return this.resType;
        }

        public String getScheme() {
            return this.scheme;
        }

        public String getShowImage() {
            return this.showImage;
        }

        public String getSpClickCount() {
            return this.spClickCount;
        }

        public String getSpCount() {
            return this.spCount;
        }

        /**
         * Returns the stored list itself; it is null until setSpList is called.
         */
        public ArrayList<SingleProductDetail> getSpList() {
            return this.spList;
        }

        public void setResId(String resId) {
            this.resId = resId;
        }

        public void setResName(String resName) {
            this.resName = resName;
        }

        public void setResType(String resType) {
            this.resType = resType;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }

        public void setShowImage(String showImage) {
            this.showImage = showImage;
        }

        public void setSpClickCount(String spClickCount) {
            this.spClickCount = spClickCount;
        }

        public void setSpCount(String spCount) {
            this.spCount = spCount;
        }

        public void setSpList(ArrayList<SingleProductDetail> spList) {
            this.spList = spList;
        }
    }

    public int getId() {
        return this.id;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public int getTagTotal() {
        return this.tagTotal;
    }

    public List<TagItem> getTags() {
        return this.tags;
    }

    public String getTitle() {
        return this.title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTagTotal(int tagTotal) {
        this.tagTotal = tagTotal;
    }

    public void setTags(List<TagItem> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
