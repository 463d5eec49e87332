// Stand-in for the Google Mobile Ads SDK's entry point: there is no ad server, so it serves blank ads and has no adapters.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

  /**
   * Discards the configuration here; the SDK applies it to every later ad request.
   */
  public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
  }

  public static void initialize(Context context, OnInitializationCompleteListener listener) {
    later(() -> listener.onInitializationComplete(new InitializationStatus()));
  }

  // Runs the answer on the main looper, after the call has returned.
  static void later(Runnable answer) {
    new Handler(Looper.getMainLooper()).post(answer);
  }

  // A load fails with an invalid request for an empty ad unit id; any other id loads.
  static LoadAdError loadError(String unit) {
    return TextUtils.isEmpty(unit) ? new LoadAdError(LoadAdError.INVALID_REQUEST) : null;
  }
}
