// Stand-in for the Google Mobile Ads SDK: a blank banner view of its AdSize.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

public class AdView extends ViewGroup {

  private String adUnitId;
  private AdSize adSize;
  private AdListener adListener = new AdListener() {};
  private OnPaidEventListener paidEventListener = adValue -> {};
  private ResponseInfo responseInfo;
  private boolean loading;

  public AdView(Context context) {
    super(context);
    setOnClickListener(view -> adListener.onAdClicked());
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
    requestLayout();
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void setOnPaidEventListener(OnPaidEventListener listener) {
    paidEventListener = listener;
  }

  public ResponseInfo getResponseInfo() {
    return responseInfo;
  }

  /**
   * Does nothing here; the SDK's destroy frees the ad and stops its work.
   */
  public void destroy() {
  }

  public boolean isLoading() {
    return loading;
  }

  // A loaded banner reports one impression and one paid event.
  public void loadAd(AdRequest adRequest) {
    loading = true;
    MobileAds.later(() -> {
      loading = false;
      // Any nonempty unit id loads in this stub; the SDK also fails on network errors and when no
      // ad fills.
      LoadAdError error = MobileAds.loadError(adUnitId);
      if (error != null) {
        adListener.onAdFailedToLoad(error);
        return;
      }
      responseInfo = new ResponseInfo();
      adListener.onAdLoaded();
      adListener.onAdImpression();
      paidEventListener.onPaidEvent(AdValue.NOTHING);
    });
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float density = getResources().getDisplayMetrics().density;
    int width = adSize.width == AdSize.FULL_WIDTH
        ? MeasureSpec.getSize(widthMeasureSpec) : Math.round(adSize.width * density);
    setMeasuredDimension(width, Math.round(adSize.height * density));
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
  }
}
