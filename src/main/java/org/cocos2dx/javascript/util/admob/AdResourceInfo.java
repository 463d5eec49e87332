/*
 * Reads which adapter loaded an ad: each factory takes a banner, interstitial or rewarded ad and
 * passes that ad's ResponseInfo to the private constructor, which sets both final fields once.
 */
package org.cocos2dx.javascript.util.admob;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * The ad network adapter class and the ad source id of the adapter that loaded an ad, both null
 * while the ad has none.
 */
public class AdResourceInfo {

  public final String adNetworkClassName;
  public final String adSourceId;

  private AdResourceInfo(ResponseInfo responseInfo) {
    // A null ResponseInfo, or one with no loaded adapter, leaves both fields null rather than
    // throwing, so an ad that is not yet loaded can still be described.
    AdapterResponseInfo adapter = responseInfo == null ? null : responseInfo.getLoadedAdapterResponseInfo();
    adNetworkClassName = adapter == null ? null : adapter.getAdapterClassName();
    adSourceId = adapter == null ? null : adapter.getAdSourceId();
  }

  public static AdResourceInfo withBanner(AdView adView) {
    return new AdResourceInfo(adView.getResponseInfo());
  }

  public static AdResourceInfo withInterstitial(InterstitialAd interstitialAd) {
    return new AdResourceInfo(interstitialAd.getResponseInfo());
  }

  public static AdResourceInfo withRewarded(RewardedAd rewardedAd) {
    return new AdResourceInfo(rewardedAd.getResponseInfo());
  }
}
