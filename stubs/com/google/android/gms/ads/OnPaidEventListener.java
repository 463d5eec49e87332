// Stand-in for the Google Mobile Ads SDK: told what an ad earned.
package com.google.android.gms.ads;

public interface OnPaidEventListener {

  void onPaidEvent(AdValue adValue);
}
