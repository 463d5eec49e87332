// Stand-in for the Google Mobile Ads SDK: the events of a banner.
package com.google.android.gms.ads;

public abstract class AdListener {

  public void onAdLoaded() {
  }

  public void onAdFailedToLoad(LoadAdError loadAdError) {
  }

  public void onAdOpened() {
  }

  public void onAdImpression() {
  }

  public void onAdClicked() {
  }

  public void onAdClosed() {
  }
}
