package favorite;

import android.content.Context;

import com.renvatec.api.BaseApi;
import com.renvatec.api.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallback;
import network.ApiRequest;

/**
 * Follows (adds to favorites) and unfollows an item of a type ("topic" ...) through the legacy
 * favorite commands; the callback gets a BaseBean and the tag given.
 */
public class FavoriteHelper extends BaseApi {

    public FavoriteHelper(Context context) {
        super(context);
    }

    public void addFavorite(String id, String type, ResponseCallback callback, Object tag) {
        execute(callback, new ApiRequest(context, "favorite/add", params(id, type), tag), BaseBean.class);
    }

    public void removeFavorite(String id, String type, ResponseCallback callback, Object tag) {
        execute(callback, new ApiRequest(context, "favorite/delete", params(id, type), tag), BaseBean.class);
    }

    private static JSONObject params(String id, String type) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
}
