// Stand-in for the Google Mobile Ads SDK: what its blank interstitial and rewarded ads share.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {

  private FullScreenContentCallback contentCallback = new FullScreenContentCallback() {};
  private OnPaidEventListener paidEventListener = adValue -> {};

  protected static <AdT extends FullScreenAd> void load(String unit, AdLoadCallback<AdT> callback, AdT ad) {
    MobileAds.later(() -> {
      LoadAdError error = MobileAds.loadError(unit);
      if (error == null) {
        callback.onAdLoaded(ad);
      } else {
        callback.onAdFailedToLoad(error);
      }
    });
  }

  public ResponseInfo getResponseInfo() {
    return new ResponseInfo();
  }

  public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    contentCallback = callback;
  }

  public void setOnPaidEventListener(OnPaidEventListener listener) {
    paidEventListener = listener;
  }

  // Reports showed, impression, a paid event, the reward when a listener waits for one, and dismissed.
  protected void present(OnUserEarnedRewardListener rewardListener) {
    // Each call shows again here; the SDK fails a second show of the same ad through
    // onAdFailedToShowFullScreenContent.
    MobileAds.later(() -> {
      contentCallback.onAdShowedFullScreenContent();
      contentCallback.onAdImpression();
      paidEventListener.onPaidEvent(AdValue.NOTHING);
      if (rewardListener != null) {
        rewardListener.onUserEarnedReward(new RewardItem() {});
      }
      contentCallback.onAdDismissedFullScreenContent();
    });
  }
}
