/*
 * Gives the game's JavaScript static purchase calls, posts each to the UI thread and passes it to
 * one shared IAPClient; the package-private native... methods turn the client's results into
 * JavaScript calls on IAPBridge. The tests call init, then queryProducts, and only then purchase
 * or restore. A product the store never described fails to purchase with code "-1".
 */
package org.cocos2dx.javascript.util.payment;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import org.cocos2dx.javascript.util.ScriptBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class that the game's JavaScript calls. It holds the one IAPClient and runs its calls on the
 * UI thread, which the billing flow needs. The native... methods hand IAPClient's events to the
 * JavaScript functions of the same name on IAPBridge.
 */
public class IAPBridge {

    private static final IAPClient client = new IAPClient();

    public static void init() {
        ScriptBridge.runOnUiThread(() -> client.init());
    }

    /**
     * productsJson lists the game's products, e.g.
     * [{"id":"coins_100","consumable":true},{"id":"no_ads","consumable":false}]
     */
    public static void queryProducts(final String productsJson) {
        // The JSON list is passed on unparsed, and IAPClient reads it on the UI thread.
        ScriptBridge.runOnUiThread(() -> client.queryProducts(productsJson));
    }

    public static void purchase(final String sku) {
        ScriptBridge.runOnUiThread(() -> client.purchase(sku));
    }

    public static void restore() {
        ScriptBridge.runOnUiThread(() -> client.restore());
    }

    static void nativeOnInitComplete() {
        ScriptBridge.call("IAPBridge", "nativeOnInitComplete");
    }

    /**
     * Hands the game id, title, price and currency of each product that the store described.
     */
    static void nativeOnProductRequestSuccess(List<IAPProduct> products) {
        // Products that the store did not describe still have a null skuDetails and are left out,
        // so the array can be shorter than the query; in the tests gems_5 is missing.
        JSONArray described = new JSONArray();
        try {
            for (IAPProduct product : products) {
                SkuDetails details = product.skuDetails;
                if (details != null) {
                    described.put(new JSONObject()
                            .put("id", product.id)
                            .put("title", details.getTitle())
                            .put("price", details.getPrice())
                            .put("currency", details.getPriceCurrencyCode()));
                }
            }
        } catch (JSONException e) {
            // A JSON error ends the loop, and the products built before it are still sent.
            e.printStackTrace();
        }
        // The JSONArray is passed as a single argument and is nested whole in the script, e.g.
        // IAPBridge.nativeOnProductRequestSuccess([{"id":"coins_100",...}]);.
        ScriptBridge.call("IAPBridge", "nativeOnProductRequestSuccess", described);
    }

    static void nativeOnProductRequestFailure(String message) {
        ScriptBridge.call("IAPBridge", "nativeOnProductRequestFailure", message);
    }

    static void nativeOnPurchaseSuccess(String sku) {
        ScriptBridge.call("IAPBridge", "nativeOnPurchaseSuccess", sku);
    }

    /**
     * code is a String; the tests see "-1" for an undescribed product and "1", with an empty sku,
     * for a flow the user cancelled.
     */
    static void nativeOnPurchaseFailure(String sku, String code) {
        ScriptBridge.call("IAPBridge", "nativeOnPurchaseFailure", sku, code);
    }

    static void nativeOnRestored(String sku) {
        ScriptBridge.call("IAPBridge", "nativeOnRestored", sku);
    }

    /**
     * Sent once after the nativeOnRestored calls of a restore; after a successful restore the
     * tests see an empty message.
     */
    static void nativeOnRestoreCompleted(boolean success, String message) {
        ScriptBridge.call("IAPBridge", "nativeOnRestoreCompleted", success, message);
    }
}
