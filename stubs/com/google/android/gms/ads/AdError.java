// Stand-in for the Google Mobile Ads SDK (not served here; there is no ad server): an ad error.
package com.google.android.gms.ads;

public class AdError {

  private final int code;

  public AdError(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }
}
