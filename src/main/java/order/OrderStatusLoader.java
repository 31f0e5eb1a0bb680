/*
 * Puts orderId into the request data as a JSON number and leaves sending and parsing to
 * BaseApi.execute, which is told the reply type.
 */
package order;

import android.content.Context;

import com.renvatec.api.BaseApi;

import network.ApiRequest;
import callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the state of one local order; the callback gets an OrderStatusResponse.
 */
public class OrderStatusLoader extends BaseApi {
    public OrderStatusLoader(Context context) {
        super(context);
    }

    public void loadOrderStatus(long orderId, ResponseCallback responseCallback, Object tag) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("orderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No url and no header are given, so it posts to the legacy root plus /order/status with
        // only the default header fields.
        ApiRequest request = new ApiRequest(context, "order/status", jo, tag);
        execute(responseCallback, request, OrderStatusResponse.class);
    }
}
