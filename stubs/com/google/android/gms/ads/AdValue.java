// Stand-in for the Google Mobile Ads SDK: what an ad earned; the stand-in earns nothing.
package com.google.android.gms.ads;

public class AdValue {

  static final AdValue NOTHING = new AdValue(0, "USD", 0);

  private final int precisionType;
  private final String currencyCode;
  private final long valueMicros;

  public AdValue(int precisionType, String currencyCode, long valueMicros) {
    this.precisionType = precisionType;
    this.currencyCode = currencyCode;
    this.valueMicros = valueMicros;
  }

  public int getPrecisionType() {
    return precisionType;
  }

  public String getCurrencyCode() {
    return currencyCode;
  }

  public long getValueMicros() {
    return valueMicros;
  }
}
