// Stand-in for the Google Mobile Ads SDK: an adapter's state; the stand-in has no adapters.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {

  String getDescription();

  int getLatency();
}
