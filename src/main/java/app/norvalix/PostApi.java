/*
 * Client for post endpoints built on BaseApi. createPost sends a PostDraft to post/create as form
 * data, with its image files and a location header. getPostsByTags pages posts for a tag list from
 * post/fromtag, and sharePost reports a share to post/share. Each call builds a JSONObject body
 * and wraps it in an ApiRequest with the caller's tag. It then passes the request to execute along
 * with the class the reply is parsed into. PostDraft's fields become the create body, while its
 * files travel as attachments.
 */
package app.norvalix;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.api.BaseApi;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.pribenex.GeoAddress;
import com.renvatec.model.pribenex.PribeNexImage;
import com.renvatec.model.pribenex.PribeNexLink;

import network.ApiRequest;
import image.TempImage;
import callback.ResponseCallback;
import config.ApiConfig;
import disclosure.DisclosureData;
import tag.TagItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostApi extends BaseApi {

    public PostApi(Context context) {
        super(context);
    }

    /**
     * A null draft returns at once, with no request and no callback. Otherwise the body is the
     * draft serialized by fastjson, overlaid with each non-empty bundle key, so a bundle entry
     * replaces a draft field of the same name.
     */
    public void createPost(PostDraft  postDraft, Bundle bundle, ResponseCallback responseCallback, Object tag) {
        if (postDraft == null) {
            return;
        }
        JSONObject requestData = new JSONObject();
        try {
            // If serialization fails, requestData stays empty and the request is still sent with only the
            // bundle fields.
            requestData = new JSONObject(JSON.toJSONString(postDraft));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Location goes into request headers, not the body, and only when stored current
        // coordinates exist.
        JSONObject header = new JSONObject();
        try {
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    if (!TextUtils.isEmpty(key)) {
                        try {
                            // A bundle value that cannot be put is printed and skipped, and the
                            // remaining keys are still copied.
                            requestData.put(key, bundle.get(key));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            Coordinates currentCoordinates = AppPrefs.getCurrentCoordinates(context);
            if (currentCoordinates != null) {
                header.put("lat", currentCoordinates.getLat());
                header.put("lon", currentCoordinates.getLon());
            }
        } catch (Exception e) {
            // A failure here, such as reading coordinates, stops the remaining header work, but
            // the request is still sent with whatever was added.
            e.printStackTrace();
        }

        // Unlike the other two calls, this one names the ApiConfig base URL explicitly and passes
        // the header object.
        ApiRequest request = new ApiRequest(context, ApiConfig.getApiUrl(), "post/create", requestData, header, tag);
        // Files come from the draft here because its files field is excluded from the JSON body;
        // the FormData body type lets them travel beside the fields.
        request.setFiles(postDraft.getFiles());
        request.setBodyType(ApiRequest.BodyType.FormData);
        execute(responseCallback, request, GoldScoreResponse.class);
    }

    /**
     * Same as createPost with no extra bundle fields.
     */
    public void createPostSimple(PostDraft postDraft, ResponseCallback responseCallback, Object tag) {
        createPost(postDraft, null, responseCallback, tag);
    }

    /**
     * tags must be non-null; an empty list sends an empty tags array.
     */
    public void getPostsByTags(@NonNull List<String> tags, int pageNumber, int pageSize, ResponseCallback responseCallback,
            Object tag) {
        // Tags a and b, page 2 and size 20 give the body tags ["a","b"], pageNum 2, pageSize 20.
        JSONObject requestData = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (String s : tags) {
            jsonArray.put(s);
        }
        try {
            requestData.put("tags", jsonArray);
            requestData.put("pageNum", pageNumber);
            requestData.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is parsed as a page of PribeNex posts with a total.
        ApiRequest request = new ApiRequest(context, "post/fromtag", requestData, tag);
        execute(responseCallback, request, PribeNexPageResponse.class);

    }

    /**
     * 上报分享，没有分享对象或平台为空时不发送请求
     */
    public void sharePost(String type, String postId, String tagName, String subjectId, String spId, String guideId, String businessId, String businessDishId, String businessDishImageId, String localBusinessCommentId, String localBusinessPostId, String id, String platform, boolean increased, String key, String value, ResponseCallback responseCallback, Object tag) {
        // Each non-empty id is added under its own key and marks the share as having a target;
        // tagName is added too but does not count as a target.
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            boolean shouldReport = true;
            boolean hasTarget = false;
            if (!TextUtils.isEmpty(postId)) {
                params.put("postId", postId);
                hasTarget = true;
            }
            if (!TextUtils.isEmpty(tagName)) {
                params.put("tagName", tagName);
            }
            if (!TextUtils.isEmpty(subjectId)) {
                params.put("subjectId", subjectId);
                hasTarget = true;
            }
            if (!TextUtils.isEmpty(spId)) {
                // spId is sent under the key spId only when type is sp, and as dealId for any
                // other type.
                if ("sp".equals(type)) {
                    params.put("spId", spId);
                } else {
                    params.put("dealId", spId);
                }
                hasTarget = true;
            }
            if (!TextUtils.isEmpty(guideId)) {
                params.put("guideId", guideId);
                hasTarget = true;
            }
            if (!TextUtils.isEmpty(businessId)) {
                params.put("businessId", businessId);
                hasTarget = true;
            }
            if (!TextUtils.isEmpty(businessDishId)) {
                params.put("businessDishId", businessDishId);
                hasTarget = true;
            }
            if (!TextUtils.isEmpty(businessDishImageId)) {
                params.put("businessDishImageId", businessDishImageId);
                hasTarget = true;
            }
            if (!TextUtils.isEmpty(localBusinessCommentId)) {
                params.put("localBusinessCommentId", localBusinessCommentId);
                hasTarget = true;
            }
            if (!TextUtils.isEmpty(localBusinessPostId)) {
                params.put("localBusinessPostId", localBusinessPostId);
                hasTarget = true;
            }
            if (!TextUtils.isEmpty(id)) {
                params.put("id", id);
                hasTarget = true;
            }
            // sp_tag and sp_hot shares are reported even without any id.
            if ("sp_tag".equals(type) || "sp_hot".equals(type)) {
                hasTarget = true;
            }
            // A non-empty key and value pair is added and forces reporting even without a target;
            // otherwise reporting depends on hasTarget. Example: type post with every id empty and
            // no pair is dropped, while type sp_hot with no ids and a platform is sent.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                shouldReport = hasTarget;
            } else {
                params.put(key, value);
            }
            // An empty platform also cancels; the return skips execute, so the callback is never
            // invoked for a dropped share.
            if (!TextUtils.isEmpty(platform) && shouldReport) {
                params.put("platform", platform);
                params.put("increased", increased);
            } else {
                return;
            }
        } catch (JSONException e) {
            // If a put fails, the exception is printed and the request is still sent with the
            // params added so far, even when the platform check was never reached.
            e.printStackTrace();
        }
        execute(responseCallback, new ApiRequest(context, "post/share", params, tag), RewardResponse.class);
    }

    /**
     * Draft of a post; fastjson serializes it into the post/create body, except the files list,
     * which is marked not to serialize.
     */
    public static class PostDraft implements Serializable{
        private static final long serialVersionUID = 1L;

        @Deprecated
        private List<UserItem> atUsers;
        private String categoryId; // 晒物的分类
        private List<Integer> dealIds; // 挂载的单品
        private List<Integer> deletePhotoIds; // 删除的图片ID
        @Deprecated
        private String description; // 老的description字段，已被newDescription取代
        private DisclosureData disclosure;
        private GeoAddress geoAddressInfo;
        private String id;
        private List<PribeNexLink> links;
        private String newDescription; // 晒物的描述
        private String publicTestId;
        private String storeId; // 门店ID
        private String title;
        private String uuid;
        /**
         * tags, topicTags, images and files start as empty lists, so addTag and addImage work on a
         * new draft; their setters may replace them with null.
         */
        private List<TagItem> tags = new ArrayList();
        private List<TagItem> topicTags = new ArrayList();
        public static final String TAG_IMAGES = "images[]";
        private List<PribeNexImage> images = new ArrayList();
        private @JSONField(serialize = false) List<TempImage> files = new ArrayList(); // 不序列化，随请求上传的图片文件

        /**
         * The image record is always added, while its file is added only when non-null, so images
         * and files can differ in length and their positions need not match.
         */
        public void addImage(@NonNull PribeNexImage image, @Nullable TempImage file) {
            images.add(image);
            if (file != null) {
                files.add(file);
            }
        }

        public void addTag(TagItem tag) {
            tags.add(tag);
        }

        public List<UserItem> getAtUsers() {
            return atUsers;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public List<Integer> getDealIds() {
            return dealIds;
        }

        public List<Integer> getDeletePhotoIds() {
            return deletePhotoIds;
        }

        public String getDescription() {
            return description;
        }

        public DisclosureData getDisclosure() {
            return disclosure;
        }

        public List<TempImage> getFiles() {
            return files;
        }

        public GeoAddress getGeoAddressInfo() {
            return geoAddressInfo;
        }

        public String getId() {
            return id;
        }

        public List<PribeNexImage> getImages() {
            return images;
        }

        public List<PribeNexLink> getLinks() {
            return links;
        }

        public String getNewDescription() {
            return newDescription;
        }

        public String getPublicTestId() {
            return publicTestId;
        }

        public String getStoreId() {
            return storeId;
        }

        public List<TagItem> getTags() {
            return tags;
        }

        public String getTitle() {
            return title;
        }

        public List<TagItem> getTopicTags() {
            return topicTags;
        }

        public String getUuid() {
            return uuid;
        }

        public void setAtUsers(List<UserItem> atUsers) {
            this.atUsers = atUsers;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setDealIds(List<Integer> dealIds) {
            this.dealIds = dealIds;
        }

        public void setDeletePhotoIds(List<Integer> deletePhotoIds) {
            this.deletePhotoIds = deletePhotoIds;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDisclosure(DisclosureData disclosure) {
            this.disclosure = disclosure;
        }

        public void setFiles(List<TempImage> files) {
            this.files = files;
        }

        public void setGeoAddressInfo(GeoAddress geoAddressInfo) {
            this.geoAddressInfo = geoAddressInfo;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImages(List<PribeNexImage> images) {
            this.images = images;
        }

        public void setLinks(List<PribeNexLink> links) {
            this.links = links;
        }

        public void setNewDescription(String newDescription) {
            this.newDescription = newDescription;
        }

        public void setPublicTestId(String publicTestId) {
            this.publicTestId = publicTestId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public void setTags(List<TagItem> tags) {
            this.tags = tags;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTopicTags(List<TagItem> topicTags) {
            this.topicTags = topicTags;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }
    }

}
