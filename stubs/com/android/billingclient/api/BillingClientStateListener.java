// Stand-in for the Play Billing library (a billing service; there is no store here): told when the connection is set up.
package com.android.billingclient.api;

public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
