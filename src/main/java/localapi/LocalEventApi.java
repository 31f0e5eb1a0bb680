/*
 * Builds the JSON body for the two local-event calls and hands each to the base class's execute
 * with its endpoint path, the caller's callback and tag, and the response class. A JSON error
 * while filling the body is printed and the request is still sent.
 */
package localapi;

import android.content.Context;

import com.renvatec.api.BaseApi;

import network.ApiRequest;
import callback.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.renvatec.model.local.CartGoodsGroupParam;

/**
 * Tickets of a local event: the goods on sale for a deal (a GoodsListResponse), and a preorder of
 * the chosen goods (a PreorderResponse, carrying the order to pay).
 */
public class LocalEventApi extends BaseApi {
    public LocalEventApi(Context context) {
        super(context);
    }

    public void getGoodsList(String dealId, String type, ResponseCallback responseCallback, Object tag) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("dealId", dealId);
            jo.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "localevent/goodslist", jo, tag);
        execute(responseCallback, request, GoodsListResponse.class);
    }

    public void createPreorder(CartGoodsGroupParam preorder, ResponseCallback responseCallback, Object tag) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("goodsGroupId", preorder.getGoodsGroupId());
            JSONArray goods = new JSONArray();
            // A null goods list still sends the "goods" key, as an empty array.
            if (preorder.getGoods() != null) {
                for (CartGoodsGroupParam.GoodsParam item : preorder.getGoods()) {
                    JSONObject g = new JSONObject();
                    // Each chosen item is sent as id, quantity and version; quantity and version
                    // are passed on unchanged, with no check here.
                    g.put("id", item.getId());
                    g.put("quantity", item.getQuantity());
                    g.put("version", item.getVersion());
                    goods.put(g);
                }
            }
            jo.put("goods", goods);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "localevent/preorder", jo, tag);
        execute(responseCallback, request, PreorderResponse.class);
    }
}
