// Stand-in for the Play Billing library (a billing service; there is no store here): the client, and the store that it talks to.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every answer comes on the main looper, after the call has returned. The store's listing starts
 * empty and every billing flow ends unpaid, unless a test has called payNextFlow.
 */
public class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_NOT_OWNED = 8;
    }

    private static final Map<String, SkuDetails> sListing = new HashMap<>();
    private static final Map<String, Purchase> sOwned = new LinkedHashMap<>();
    private static boolean sNextFlowPaid = false;

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    // Stand-in only: lists a product in the store.
    public static void list(SkuDetails skuDetails) {
        sListing.put(skuDetails.getSku(), skuDetails);
    }

    // Stand-in only, for a test's own call: the next billing flow is paid.
    public static void payNextFlow() {
        sNextFlowPaid = true;
    }

    /**
     * The context is ignored here; the real client binds to the Play Store service with it.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {

        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds without a listener or enablePendingPurchases; Play Billing's build throws when
         * either is missing.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Setup always succeeds here, answered on the main looper; the real client can report that the
     * service is unavailable.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            if (sListing.containsKey(sku)) {
                details.add(sListing.get(sku));
            }
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /**
     * activity is ignored and no purchase screen appears; the flow always returns OK, and it is
     * paid only when payNextFlow was called, otherwise it reports USER_CANCELED.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final boolean paid = sNextFlowPaid;
        sNextFlowPaid = false;
        handler.post(() -> {
            if (!paid) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
                return;
            }
            Purchase purchase = new Purchase(params.skuDetails.getSku(), UUID.randomUUID().toString());
            sOwned.put(purchase.getPurchaseToken(), purchase);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
        });
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        handler.post(() -> responseListener.onQueryPurchasesResponse(
                new BillingResult(BillingResponseCode.OK), new ArrayList<>(sOwned.values())));
    }

    /**
     * An unknown token gives ITEM_NOT_OWNED; a consumed purchase is removed, so it no longer
     * appears in queryPurchasesAsync.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        handler.post(() -> responseListener.onConsumeResponse(
                owned(sOwned.remove(params.purchaseToken)), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        handler.post(() -> {
            Purchase purchase = sOwned.get(params.purchaseToken);
            if (purchase != null) {
                purchase.acknowledged = true;
            }
            responseListener.onAcknowledgePurchaseResponse(owned(purchase));
        });
    }

    private static BillingResult owned(Purchase purchase) {
        return new BillingResult(purchase == null ? BillingResponseCode.ITEM_NOT_OWNED : BillingResponseCode.OK);
    }
}
