// Stand-in for the Google Mobile Ads SDK: the error of a failed load; code 1 is an invalid request.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

  public static final int INVALID_REQUEST = 1;

  public LoadAdError(int code) {
    super(code);
  }
}
