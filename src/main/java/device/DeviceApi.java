package device;

import network.ApiRequest;

import android.content.Context;

import com.renvatec.api.BaseApi;
import com.renvatec.api.BaseBean;

import callback.EmptyCallback;
import callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This device's push client id, as the push service gave it, sent to the server.
 */
public class DeviceApi extends BaseApi {

    public DeviceApi(Context context) {
        super(context);
    }

    /** A caller that wants no answer passes a null callback. */
    public void registerPushClient(String pushPlatform, String clientId, ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("pushPlatform", pushPlatform);
            params.put("deviceToken", clientId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(callback == null ? new EmptyCallback() : callback, new ApiRequest(context, "device/push/register", params, tag), BaseBean.class);
    }
}
