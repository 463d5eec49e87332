/*
 * Holds one product from the game's list: fromJSON reads its id and consumable flag, and
 * skuDetails is filled in later from the store's answer.
 */
package org.cocos2dx.javascript.util.payment;

import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One of the game's products; skuDetails is set when the store describes it.
 */
public class IAPProduct {

    public String id;
    public boolean consumable;
    /**
     * This stays null until the store describes the product; IAPBridge leaves out products where
     * it is still null.
     */
    public SkuDetails skuDetails;

    /**
     * Reads one entry of the game's product list, e.g. {"id":"coins_100","consumable":true}.
     */
    public static IAPProduct fromJSON(JSONObject json) throws JSONException {
        IAPProduct product = new IAPProduct();
        // getString throws JSONException when id is missing, while optBoolean gives false when
        // consumable is missing.
        product.id = json.getString("id");
        product.consumable = json.optBoolean("consumable");
        return product;
    }
}
