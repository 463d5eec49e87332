// Stand-in for the Google Mobile Ads SDK: the configuration of every ad request.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {

  final List<String> testDeviceIds;

  RequestConfiguration(List<String> testDeviceIds) {
    this.testDeviceIds = testDeviceIds;
  }

  public static class Builder {

    private List<String> testDeviceIds;

    public Builder setTestDeviceIds(List<String> testDeviceIds) {
      this.testDeviceIds = testDeviceIds;
      return this;
    }

    public RequestConfiguration build() {
      return new RequestConfiguration(testDeviceIds);
    }
  }
}
