// Stand-in for the Google Mobile Ads SDK: the adapter that loaded an ad, here the stand-in itself.
package com.google.android.gms.ads;

public class AdapterResponseInfo {

  public String getAdapterClassName() {
    return MobileAds.class.getName();
  }

  public String getAdSourceId() {
    return "0";
  }
}
