// Stand-in for the Google Mobile Ads SDK: told when initialization completes.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

  void onInitializationComplete(InitializationStatus initializationStatus);
}
