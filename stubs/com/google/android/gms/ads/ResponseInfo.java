// Stand-in for the Google Mobile Ads SDK: the response that a loaded ad came with.
package com.google.android.gms.ads;

public class ResponseInfo {

  public AdapterResponseInfo getLoadedAdapterResponseInfo() {
    return new AdapterResponseInfo();
  }
}
