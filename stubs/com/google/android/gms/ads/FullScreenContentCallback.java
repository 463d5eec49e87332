// Stand-in for the Google Mobile Ads SDK: the events of a full-screen ad's showing.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

  public void onAdClicked() {
  }

  public void onAdDismissedFullScreenContent() {
  }

  public void onAdFailedToShowFullScreenContent(AdError adError) {
  }

  public void onAdImpression() {
  }

  public void onAdShowedFullScreenContent() {
  }
}
