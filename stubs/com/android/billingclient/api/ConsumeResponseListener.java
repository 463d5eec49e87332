// Stand-in for the Play Billing library (a billing service; there is no store here): told the end of a consumption.
package com.android.billingclient.api;

public interface ConsumeResponseListener {

    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
