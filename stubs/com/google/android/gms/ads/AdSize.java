// Stand-in for the Google Mobile Ads SDK: a banner's width and height in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

  public static final int FULL_WIDTH = -1;
  public static final AdSize BANNER = new AdSize(320, 50);
  public static final AdSize LARGE_BANNER = new AdSize(320, 100);
  public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, 50);

  final int width;
  final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  // The adaptive banner takes the width it is given.
  public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
    // Fixed 50 dp height here; the SDK derives height from the device.
    return new AdSize(width, 50);
  }
}
