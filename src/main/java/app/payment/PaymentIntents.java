/*
 * Static helpers for the card and delivery-address screens. Some convert data: a DeliveryAddress
 * becomes an AddressModel, a JSON array becomes a card list, and Bundle strings become objects
 * through fastjson. The rest build Intents for EditCardActivity, ManageCardsActivity and
 * WapStoreAct. Each is started for a result from an Activity or a Fragment, so the outcome comes
 * back to that caller's onActivityResult under its request code. The card screens get the
 * hasAddress flag under "extra_has_Address".
 */
package app.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.local.payment.activity.EditCardActivity;
import com.draleren.expressnews.local.payment.activity.ManageCardsActivity;
import com.draleren.expressnews.local.payment.model.AddressModel;
import com.draleren.expressnews.local.payment.model.PaymentSource;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.push.WapStoreAct;

import java.util.ArrayList;
import java.util.List;


import delivery.model.DeliveryAddress;

import org.json.JSONArray;
import org.json.JSONException;

public class PaymentIntents {

    /**
     * Copies each address field one to one into a new AddressModel. A null address gives null, not
     * an empty model.
     */
    public static AddressModel toAddressModel(DeliveryAddress address) {
        AddressModel model = null;
        if (address != null) {
            model = new AddressModel();
            model.setAddressZip(address.getZipCode());

            model.setEmail(address.getEmail());
            model.setAddressName(address.getUserName());
            model.setPhone(address.getPhone());
            model.setAddressLine1(address.getAddress());
            model.setAddressLine2(address.getAddress2());
            model.setAddressState(address.getState());
            model.setAddressCity(address.getCity());
            model.setAddressCountry(address.getCountry());
            model.setAddressId(address.getId());
        }

        return model;
    }

    /**
     * Returns null for a null array, otherwise a list that may be empty. Entries are dropped one
     * by one without stopping the loop when they are not JSON objects, when fromJson turns them
     * into null, or when their type is "apple_pay".
     */
    public static ArrayList<PaymentSource> parseCardList(JSONArray array) {
        if (array == null) {
            return null;
        }
        ArrayList<PaymentSource> cards = new ArrayList<>();
        PaymentSource card;
        for (int i = 0; i < array.length(); i++) {
            try {
                card = PaymentSource.fromJson(array.getJSONObject(i));
                if (card != null && !"apple_pay".equals(card.getType())) {
                    cards.add(card);
                }
            } catch (JSONException e) {}
        }

        return cards;
    }

    /**
     * The card is sent as its toString() text under "extra_card" and is left out when null.
     */
    public static void startEditCard(Activity activity, int requestCode, boolean hasAddress, AddressModel card) {
        Intent intent = new Intent(activity, EditCardActivity.class);
        intent.putExtra("extra_has_Address", hasAddress);
        if (card != null) {
            intent.putExtra("extra_card", card.toString());
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as startEditCard, but the result returns to the fragment. The fragment must be
     * attached, since getContext() is null otherwise.
     */
    public static void startEditCardForFragment(Fragment fragment, int requestCode, boolean hasAddress, AddressModel card) {
        Intent intent = new Intent(fragment.getContext(), EditCardActivity.class);
        intent.putExtra("extra_has_Address", hasAddress);
        if (card != null) {
            intent.putExtra("extra_card", card.toString());
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends the card by id under "extra_card_id" instead of as serialized text. A null id is still
     * put as an extra.
     */
    public static void startEditCardById(Activity activity, int requestCode, boolean hasAddress, String cardId) {
        Intent intent = new Intent(activity, EditCardActivity.class);
        intent.putExtra("extra_has_Address", hasAddress);
        intent.putExtra("extra_card_id", cardId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Only the card's id is sent, under "select_source". With a null card the key is absent.
     */
    private static Intent buildManageCardsIntent(Context context, boolean hasAddress, PaymentSource card) {
        Intent intent = new Intent(context, ManageCardsActivity.class);
        intent.putExtra("extra_has_Address", hasAddress);
        if (card != null) {
            intent.putExtra("select_source", card.getId());
        }
        return intent;
    }

    /**
     * Reads a JSON string from the Bundle and parses it as a list of clazz. A missing key, a parse
     * failure or any other exception inside the try all return null, so callers can't tell these
     * cases apart.
     */
    public static <T> List<T> parseListFromBundle(String key, Bundle intent, Class<T> clazz) {
        String s = intent.getString(key);
        if (s != null) {
            try {
                return JSON.parseArray(s, clazz);
            } catch (Exception e) {}
        }
        return null;
    }

    /**
     * Single-object twin of parseListFromBundle, with the same null result for a missing key or
     * any parse exception.
     */
    public static <T> T parseObjectFromBundle(String key, Bundle intent, Class<T> clazz) {
        String s = intent.getString(key);
        if (s != null) {
            try {
                return JSON.parseObject(s, clazz);
            } catch (Exception e) {}
        }
        return null;
    }

    /**
     * Delegates with hasMerchant set to false; the fragment launcher uses this path.
     */
    private static Intent buildWapStoreIntent(Context context, boolean needNewUrl, Integer addressId) {
        return buildWapStoreIntentFull(context, needNewUrl, addressId, false);
    }

    /**
     * Picks one of two URLs kept in AppPrefs: the choose URL, which gets "?id=<addressId>" when an
     * id is given, or the new-address URL, which never gets an id. Then supportAddress2=1 is
     * appended, with "&" if the URL already has a "?" and with "?" otherwise. For example, a
     * choose URL with no query and id 12 ends in "?id=12&supportAddress2=1". An empty URL leaves
     * the intent with no "url" extra.
     */
    private static Intent buildWapStoreIntentFull(Context context, boolean needNewUrl, Integer addressId, boolean hasMerchant) {
        Intent intent = new Intent();
        intent.setClass(context, WapStoreAct.class);
        String url = "";
        if (!needNewUrl) {
            url = AppPrefs.getDeliveryAddressChooseUrl(context);
            if (addressId != null) {
                url += ("?id=" + addressId);
            }
        } else {
            url = AppPrefs.getDeliveryAddressNewUrl(context);
        }

        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                url += "&supportAddress2=1";
            } else {
                url += "?supportAddress2=1";
            }
            intent.putExtra("url", url);
        }

        return intent;
    }

    /**
     * Uses the same intent builder as the fragment variant below, so both send identical extras.
     */
    public static void startManageCards(Activity activity, int requestCode, boolean hasAddress, PaymentSource card) {
        activity.startActivityForResult(buildManageCardsIntent(activity, hasAddress, card), requestCode);
    }

    public static void startManageCardsForFragment(Fragment fragment, int requestCode, boolean hasAddress, PaymentSource card) {
        fragment.startActivityForResult(buildManageCardsIntent(fragment.getContext(), hasAddress, card), requestCode);
    }


    /**
     * Same as startWapStoreWithFlag with hasMerchant false.
     */
    public static void startWapStore(Activity activity, int requestCode, boolean needNewUrl, Integer addressId) {
        startWapStoreWithFlag(activity, requestCode, needNewUrl, addressId, false);
    }

    public static void startWapStoreWithFlag(Activity activity, int requestCode, boolean needNewUrl, Integer addressId, boolean hasMerchant) {
        activity.startActivityForResult(buildWapStoreIntentFull(activity, needNewUrl, addressId, hasMerchant), requestCode);
    }

    public static void startWapStoreForFragment(Fragment fragment, int requestCode, boolean needNewUrl, Integer addressId) {
        fragment.startActivityForResult(buildWapStoreIntent(fragment.getContext(), needNewUrl, addressId), requestCode);
    }

}
