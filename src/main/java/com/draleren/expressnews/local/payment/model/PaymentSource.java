package com.draleren.expressnews.local.payment.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A saved payment source (a card, or a wallet such as "apple_pay") as the payment service lists it.
 */
public class PaymentSource implements Serializable {
    private String id;
    private String type;

    /**
     * Null when the object has no id.
     */
    public static PaymentSource fromJson(JSONObject json) {
        String id = json == null ? null : json.optString("id", null);
        if (id == null) {
            return null;
        }
        PaymentSource source = new PaymentSource();
        source.id = id;
        source.type = json.optString("type", null);
        return source;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
