// Stand-in for the Play Billing library (a billing service; there is no store here): told the end of an acknowledgement.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
