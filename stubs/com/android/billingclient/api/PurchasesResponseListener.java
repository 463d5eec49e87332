// Stand-in for the Play Billing library (a billing service; there is no store here): told the owned purchases.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
