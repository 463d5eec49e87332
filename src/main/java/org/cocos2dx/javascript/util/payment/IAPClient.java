/*
 * Wraps the Google Play Billing client for one-time products and reports every outcome to native
 * code through IAPBridge. init() must run first: it creates the client and opens the connection.
 * queryProducts() parses JSON product definitions into the shared list and asks Play for their
 * SkuDetails, which are cached onto matching products; purchase() only works once details are
 * cached. Purchases from the billing flow and from restore() both pass through onPurchasesUpdated
 * and handlePurchase. These consume or acknowledge each purchase and notify native code, and the
 * restoring flag decides whether the callback is a restore or a purchase.
 */
package org.cocos2dx.javascript.util.payment;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.util.firebase.Analytic;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IAPClient
    implements
        PurchasesUpdatedListener,
        BillingClientStateListener,
        SkuDetailsResponseListener,
        AcknowledgePurchaseResponseListener,
        ConsumeResponseListener {

    private BillingClient billingClient;
    /**
     * Shared by queryProducts, getProduct and onSkuDetailsResponse. Each entry gets its skuDetails
     * only after a successful details query.
     */
    private List<IAPProduct> products;

    /**
     * True only while restore() waits for its purchase query, so handlePurchase reports restores
     * rather than new purchases and skips analytics.
     */
    private boolean restoring = false;

    public void init() {
        Context context = Cocos2dxActivity.getContext();
        products = new ArrayList<>();
        // The library requires enablePendingPurchases. Pending purchases arrive with state
        // PENDING, and handlePurchase ignores them.
        billingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this).build();

        billingClient.startConnection(this);
    }

    void queryProducts(String skuJson) {

        // A null or empty argument keeps the current product list and only re-queries details for
        // it. A malformed array stops parsing at the bad entry and keeps the products parsed
        // before it, because the list was cleared first.
        if (skuJson != null && skuJson.length() > 0) {
            products.clear();
            try {
                JSONArray arr = new JSONArray(skuJson);
                for (int i = 0; i < arr.length(); ++i) {
                    products.add(IAPProduct.fromJSON(arr.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        List<String> skus = new ArrayList<>();
        for (IAPProduct product : products) {
            skus.add(product.id);
        }

        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skus)
                .setType(BillingClient.SkuType.INAPP);

        // The answer arrives in onSkuDetailsResponse, which fills skuDetails on the matching
        // products.
        billingClient.querySkuDetailsAsync(builder.build(), this);
    }

    /**
     * Returns a product only if its id matches and its details are cached. A known id whose
     * details have not arrived yet is also reported as not found.
     */
    private IAPProduct getProduct(String skuId) {
        for (IAPProduct product : products) {
            if (product.skuDetails == null) {
                continue;
            }

            if (product.id.equals(skuId)) {
                return product;
            }
        }

        Log.e("IAP", "Product not found " + skuId);
        return null;
    }

    void purchase(String skuId) {
        IAPProduct product = getProduct(skuId);

        if (product == null) {
            // Native code receives -1 as the failure code for a product that cannot be bought yet.
            handleError(skuId, -1);
            return;
        }

        if (product.skuDetails == null) {
            queryProducts(null);
            handleError(skuId, -1);
            return;
        }

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(product.skuDetails)
                .build();

        // Launch the billing flow
        billingClient.launchBillingFlow((Activity) Cocos2dxActivity.getContext(),
                billingFlowParams);
    }

    /**
     * Only PURCHASED purchases are handled, and PENDING ones are skipped without telling native
     * code. For each SKU, consumables are consumed so they can be bought again, and other products
     * are acknowledged once, since Play refunds purchases left unacknowledged.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            for (String skuId : purchase.getSkus()) {
                IAPProduct product = getProduct(skuId);
                // An unknown SKU ends processing of the whole purchase, so later SKUs in it are
                // not reported either.
                if(product == null) {
                    return;
                }

                if (product.consumable) {
                    ConsumeParams consumeParams = ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    billingClient.consumeAsync(consumeParams, this);
                } else {
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
                    }
                }

                // Native code is notified at once, before the consume or acknowledge call has
                // completed. Those results are only logged.
                if (restoring) {
                    IAPBridge.nativeOnRestored(skuId);
                } else {
                    IAPBridge.nativeOnPurchaseSuccess(skuId);
                    Map<String, Object> eventData = new HashMap<>();
                    eventData.put("product_name", product.skuDetails.getTitle());
                    eventData.put("product_id", skuId);
                    eventData.put("quantity", purchase.getQuantity());
                    eventData.put("price", product.skuDetails.getPrice());
                    eventData.put("currency", product.skuDetails.getPriceCurrencyCode());
                    // Converts micros to currency units: 990000 micros becomes 0.99.
                    eventData.put("value", (float) (product.skuDetails.getPriceAmountMicros() / 1e6));
                    eventData.put("event_source_screen_class", "");
                    eventData.put("transaction_id", purchase.getPurchaseToken());

                    Analytic.logEvent("bi_business_event", new JSONObject(eventData).toString());
                }
            }
        }
    }

    private void handleError(String skuId, int code) {
        Log.e("IAP", "IAP failure with code " + code);
        // The code reaches native code as a string, for example -1 becomes "-1".
        IAPBridge.nativeOnPurchaseFailure(skuId, code + "");
    }

    void restore() {
        restoring = true;
        // Owned products come back through the same path as new purchases. The flag is cleared and
        // completion reported only after every returned purchase has been handled synchronously.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(
                    BillingResult billingResult,
                    List<Purchase> purchases) {
                // An error result here is reported through handleError as a purchase failure with
                // an empty SKU.
                onPurchasesUpdated(billingResult, purchases);
                restoring = false;
                IAPBridge.nativeOnRestoreCompleted(true, "");
            }
        });
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Init completion is reported to native code whether or not setup succeeded; only the log
        // shows which.
        Log.i("IAP", "IAP setup " + (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK));
        IAPBridge.nativeOnInitComplete();
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.e("IAP", "IAP setup disconnected");
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
        // On success, each returned SkuDetails is attached to the first product with the same id.
        // Products that Play did not return keep null details and cannot be purchased.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (SkuDetails detail : list) {
                Log.i("IAP", "Sku detail" + detail.getSku());
                for (IAPProduct product : products) {
                    if (product.id.equals(detail.getSku())) {
                        product.skuDetails = detail;
                        Log.i("IAP", "Cached Sku detail" + detail.getSku());
                        break;
                    }
                }
            }

            // The whole list goes to native code, including entries still without details.
            IAPBridge.nativeOnProductRequestSuccess(products);
        } else {
            Log.i("IAP", "onSkuDetailsResponse failed " + billingResult.getResponseCode());

            IAPBridge.nativeOnProductRequestFailure("");
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else {
            // User cancellation also lands here and is reported with its billing response code and
            // an empty SKU.
            handleError("", billingResult.getResponseCode());
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        Log.i("IAP", "onAcknowledgePurchaseResponse " +
                (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK));
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        Log.i("IAP", "onConsumeResponse " +
                (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK));
    }

}
