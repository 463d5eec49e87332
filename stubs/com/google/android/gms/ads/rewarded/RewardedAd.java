// Stand-in for the Google Mobile Ads SDK: a blank rewarded ad, which rewards each showing.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {

  public static void load(Context context, String unit, AdRequest adRequest, RewardedAdLoadCallback callback) {
    load(unit, callback, new RewardedAd());
  }

  public void show(Activity activity, OnUserEarnedRewardListener listener) {
    present(listener);
  }
}
