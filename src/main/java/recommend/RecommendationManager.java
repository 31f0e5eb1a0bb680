/*
 * Attaches uploaded photos to one dish of one business. setDishImageTarget stores the business and
 * dish ids first. uploadImages then posts an uploading event, uploads the files in parallel, and
 * sends the returned image URLs with those ids to commitDish. Each callback path ends by posting a
 * done event with the caller's markKey and a message to show.
 */
package recommend;

import android.app.Activity;
import android.content.Context;

import com.renvatec.api.CommonResponse;
import com.renvatec.api.other.MiscApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.lorbemex.LocalRequestApi;
import bus.EventBus;
import callback.ResponseCallback;
import feed.UploadResponse;
import upload.DialogStyler;
import uk.co.com.belvonor.android.R;

/**
 * Adds photos to a business's dish: the dish/addImage link names the dish, the photo wall picks
 * the images, and uploadImages sends them up and commits them to that dish.
 */
public class RecommendationManager {

    /**
     * One shared instance, so the target set by one caller is what the next uploadImages uses.
     */
    private static RecommendationManager instance;

    /**
     * -1 means no target; uploadImages does nothing until both ids are set.
     */
    private int businessId = -1;
    private int dishId = -1;

    public static synchronized RecommendationManager getInstance() {
        if (instance == null) {
            instance = new RecommendationManager();
        }
        return instance;
    }

    public void setDishImageTarget(int businessId, int dishId) {
        this.businessId = businessId;
        this.dishId = dishId;
    }

    public void uploadImages(Activity activity, ArrayList<String> imagePaths, final String markKey) {
        // Returns before any event is posted, so no done event follows a missing target or an
        // empty list.
        if (businessId == -1 || dishId == -1 || imagePaths == null || imagePaths.isEmpty()) {
            return;
        }
        // Both callback levels read their strings through the application context instead of the
        // activity.
        final Context context = activity.getApplicationContext();
        // The ids are copied now, so a setDishImageTarget call during the upload does not change
        // which dish this batch is committed to.
        final int targetBusiness = businessId;
        final int targetDish = dishId;
        EventBus.getInstance().post(new RecommendationEvent(RecommendationEvent.STATE_UPLOADING, markKey, null));
        new MiscApi(context).uploadImagesInParallel(DialogStyler.buildUploadRequest(imagePaths), new ResponseCallback() {
            @Override
            public void onSuccess(Object result, Object tag) {
                UploadResponse response = (UploadResponse) result;
                JSONArray images = new JSONArray();
                // Null URLs are skipped; with no response data the images array stays empty and
                // the commit is still sent.
                if (response.getResponseData() != null && response.getResponseData().getImageurls() != null) {
                    for (String url : response.getResponseData().getImageurls()) {
                        if (url != null) {
                            images.put(url);
                        }
                    }
                }
                JSONObject jo = new JSONObject();
                try {
                    jo.put("businessId", targetBusiness);
                    jo.put("businessDishId", targetDish);
                    jo.put("images", images);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new LocalRequestApi(context).commitDish(jo, new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result, Object tag) {
                        CommonResponse commit = (CommonResponse) result;
                        // Success needs both the response and its data to report success;
                        // otherwise errorOf chooses the message.
                        boolean ok = commit.isSuccess() && commit.getResponseData() != null
                                && commit.getResponseData().isSuccess();
                        finish(markKey, ok ? context.getString(R.string.dish_images_added) : errorOf(context, commit));
                    }

                    @Override
                    public void onFailure(Object error, Object tag) {
                        finish(markKey, context.getString(R.string.dish_images_failed));
                    }
                }, markKey);
            }

            @Override
            public void onFailure(Object error, Object tag) {
                // A failed upload skips the commit and reports the generic failure string.
                finish(markKey, context.getString(R.string.dish_images_failed));
            }
        }, markKey);
    }

    /**
     * Prefers the data's error text, then the response tips, then the generic failure string.
     */
    private static String errorOf(Context context, CommonResponse commit) {
        if (commit.getResponseData() != null && commit.getResponseData().getError() != null) {
            return commit.getResponseData().getError();
        }
        return commit.getTips() != null ? commit.getTips() : context.getString(R.string.dish_images_failed);
    }

    private static void finish(String markKey, String message) {
        EventBus.getInstance().post(new RecommendationEvent(RecommendationEvent.STATE_DONE, markKey, message));
    }
}
