/*
 * Parsed reply of the tag requests: BaseBean's fields plus one ResponseData. Everything is plain
 * getters and setters with no checks. Any member the reply leaves out stays null, so readers must
 * test each one before use.
 */
package de;

import com.renvatec.api.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

import tag.TagItem;
import ye.TagActivity;

/**
 * Reply of TagRequest: a tag's detail (its type, the activity of an activity tag and its share
 * url) or a list of tags with the category tags beside it.
 */
public class TagResponse extends BaseBean {

    /**
     * Null until set, for instance when a reply carries no data part.
     */
    private ResponseData responseData;

    public ResponseData getResponseData() {
        return responseData;
    }

    public void setResponseData(ResponseData responseData) {
        this.responseData = responseData;
    }

    /**
     * Serializable, so the reply can be put in an Intent or Bundle; that only works when
     * TagActivity and TagItem are serializable too.
     */
    public static class ResponseData implements Serializable {
        private String type;
        private String url;
        private TagActivity activity;
        private ArrayList<TagItem> tags;
        private ArrayList<TagItem> categoryTags;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public TagActivity getActivity() {
            return activity;
        }

        public void setActivity(TagActivity activity) {
            this.activity = activity;
        }

        /**
         * Returns the list itself, so a change a caller makes to it shows in this object.
         */
        public ArrayList<TagItem> getTags() {
            return tags;
        }

        public void setTags(ArrayList<TagItem> tags) {
            this.tags = tags;
        }

        public ArrayList<TagItem> getCategoryTags() {
            return categoryTags;
        }

        public void setCategoryTags(ArrayList<TagItem> categoryTags) {
            this.categoryTags = categoryTags;
        }
    }
}
