/*
 * Drives AdMob banner, interstitial and rewarded ads for a Cocos2d-x game, with one ad per unit id
 * kept in maps keyed by that id. init must run first: it takes the activity, creates the maps and
 * starts the SDK. The SDK's completion, and every later load, show, impression, click and paid
 * event, are reported through static AdmobBridge calls. Banners are built once per unit, loaded at
 * once and placed in a hidden wrapper at the bottom of the content view, then toggled by
 * showBanner and hideBanner. Interstitial and rewarded ads reload themselves after each dismissal
 * or failed show, and retry a failed load after 60 seconds.
 */
package org.cocos2dx.javascript.util.admob;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobHelper {

  private static final String TAG = "AdmobHelper";
  /**
   * Set only by init; while it is null the init methods log and return before creating or loading
   * anything.
   */
  private Activity mActivity = null;

  /**
   * Maps a unit id to its banner; a null value left by a failed load lets initBanner build that
   * unit again.
   */
  private HashMap<String, AdView> mBannerAds = null;
  private HashMap<String, InterstitialAd> mInterstitialAds = null;
  /**
   * Per-unit flag read by isInterstitialAvailable; true from a successful load until dismissal,
   * failed show or failed load.
   */
  private HashMap<String, Boolean> mIsInterstitialAdsAvailable = null;
  /**
   * Shared by all rewarded units: reset when a show starts, set by the reward listener, and read
   * when that ad closes.
   */
  private boolean mCurrentRewardedAdRewarded = false;
  /**
   * A key with a null value means a load is in flight; a missing key means neither an ad nor a
   * load.
   */
  private HashMap<String, RewardedAd> mRewardedAds = null;

  /**
   * Devices whose requests are served test ads; applied in init before the SDK starts.
   */
  private static final List<String> TEST_DEVICE_IDS =
      Collections.singletonList("916F4707ED822E421607E72080168410");

  /**
   * Must run before any other public method, because the maps it creates are read elsewhere
   * without null checks.
   */
  public void init() {
    mActivity = (Activity) Cocos2dxActivity.getContext();
    mBannerAds = new HashMap<>();
    mInterstitialAds = new HashMap<>();
    mIsInterstitialAdsAvailable = new HashMap<>();
    mRewardedAds = new HashMap<>();

    Log.w(TAG, "Init");
    // The configuration is set before initialize, so every ad request this class makes afterwards
    // carries it.
    MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(TEST_DEVICE_IDS).build());
    MobileAds.initialize(mActivity, new OnInitializationCompleteListener() {
      @Override
      public void onInitializationComplete(InitializationStatus initializationStatus) {
        // The native side is told first; the adapter loop that follows only logs each adapter's
        // description and latency.
        AdmobBridge.nativeInitCompleted();
        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
        for (String adapterClass : statusMap.keySet()) {
          AdapterStatus status = statusMap.get(adapterClass);
          if (status != null) {
            Log.d(TAG, String.format(
                "Adapter name: %s, Description: %s, Latency: %d",
                adapterClass, status.getDescription(), status.getLatency()));
          }
        }
      }
    });
  }

  /**
   * Computes an anchored adaptive size for the full screen width in density-independent pixels.
   * For example, 1080 px at density 2.75 gives 392.7, truncated to 392.
   */
  private AdSize getAdSize() {
    Activity activity = (Activity) Cocos2dxActivity.getContext();
    // Determine the screen width (less decorations) to use for the ad width.
    Display display = activity.getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);
    float density = outMetrics.density;
    float adWidthPixels = outMetrics.widthPixels;
    int adWidth = (int) (adWidthPixels / density);
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
  }

  /**
   * Builds the banner for a unit once; a call while the unit's entry is non-null only logs. The
   * view is loaded and attached immediately but stays invisible.
   */
  public void initBanner(final String unit) {
    if (mBannerAds.get(unit) != null) {
      Log.w(TAG, "banner already init");
      return;
    }
    if (mActivity == null) {
      Log.w(TAG, "please init admob helper first");
      return;
    }

    final RelativeLayout adViewLayout = new RelativeLayout(mActivity);
    // Blocking descendant focus keeps the ad view from taking focus away from the game view.
    adViewLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    // The banner stays hidden until showBanner makes its wrapper visible.
    adViewLayout.setVisibility(View.INVISIBLE);

    final AdView bannerAd = new AdView(mActivity);
    bannerAd.setBackgroundColor(Color.TRANSPARENT);
    bannerAd.setAdUnitId(unit);
    bannerAd.setAdSize(getAdSize());
    adViewLayout.addView(bannerAd);

    // Stored before the load starts, so the other banner methods can find it by unit while it is
    // loading.
    mBannerAds.put(unit, bannerAd);

    bannerAd.setOnPaidEventListener(new OnPaidEventListener() {
      @Override
      public void onPaidEvent(@NonNull AdValue adValue) {
        AdResourceInfo info = AdResourceInfo.withBanner(bannerAd);
        // The paid value goes to the native side in micros, with currency and precision type; the
        // trailing 0 is passed unchanged.
        AdmobBridge.nativePaidEvent(info.adNetworkClassName, unit, info.adSourceId, "banner", adValue.getValueMicros(),
            adValue.getCurrencyCode(), adValue.getPrecisionType(), 0);
      }
    });

    bannerAd.setAdListener(new AdListener() {
      @Override
      public void onAdLoaded() {
        Log.d(TAG, "Banner loaded");
        AdmobBridge.nativeBannerOnLoaded(unit);
      }

      @Override
      public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d(TAG, "Banner load failed, error code = " + loadAdError.getCode());
        // The failed banner is removed and destroyed. Setting the entry to null makes
        // isBannerLoaded return false and lets initBanner create the unit again.
        ((ViewGroup) adViewLayout.getParent()).removeView(adViewLayout);
        bannerAd.destroy();
        mBannerAds.put(unit, null);
        AdmobBridge.nativeBannerOnLoadFailed(unit, loadAdError.getCode());
      }

      @Override
      public void onAdOpened() {
        Log.d(TAG, "Banner onAdOpened");
      }

      @Override
      public void onAdImpression() {
        AdResourceInfo info = AdResourceInfo.withBanner(bannerAd);
        AdmobBridge.nativeImpression(info.adNetworkClassName, unit, info.adSourceId, "banner");
      }

      @Override
      public void onAdClicked() {
        AdResourceInfo info = AdResourceInfo.withBanner(bannerAd);
        AdmobBridge.nativeAdClick(info.adNetworkClassName, unit, info.adSourceId, "banner");
      }

      @Override
      public void onAdClosed() {
      }
    });
    AdRequest adRequest = new AdRequest.Builder().build();
    // The load starts before the wrapper is attached; the failure listener later detaches the
    // wrapper through its parent.
    bannerAd.loadAd(adRequest);

    FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    // Attached at bottom centre of the content view; setBannerPos can later move the wrapper to
    // the top.
    mActivity.addContentView(adViewLayout, bannerParams);
  }

  /**
   * Maps size 1 to SMART_BANNER, 2 to BANNER and 3 to LARGE_BANNER; any other value keeps the
   * SMART_BANNER default. An unknown unit only logs.
   */
  public void setBannerSize(String unit, int size) {
    AdView bannerAd = mBannerAds.get(unit);
    if (bannerAd != null) {
      AdSize adSize = AdSize.SMART_BANNER;
      switch (size) {
        case 1:
          adSize = AdSize.SMART_BANNER;
          break;
        case 2:
          adSize = AdSize.BANNER;
          break;
        case 3:
          adSize = AdSize.LARGE_BANNER;
          break;
      }
      bannerAd.setAdSize(adSize);
    } else {
      Log.w(TAG, "Banner not exist");
    }
  }

  /**
   * Moves the wrapper, not the AdView: pos 2 anchors it at top centre, and any other value at
   * bottom centre.
   */
  public void setBannerPos(String unit, int pos) {
    AdView bannerAd = mBannerAds.get(unit);
    if (bannerAd != null) {
      RelativeLayout adViewLayout = (RelativeLayout) bannerAd.getParent();
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
          FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
          Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
      if (pos == 2) {
        params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.TOP | Gravity.CENTER_HORIZONTAL);
      }
      adViewLayout.setLayoutParams(params);
    } else {
      Log.w(TAG, "Banner not exist");
    }
  }

  /**
   * True only when the unit has a banner that is not loading; an entry cleared by a failed load
   * gives false.
   */
  public boolean isBannerLoaded(String unit) {
    AdView banner = mBannerAds.get(unit);
    if (banner != null) {
      return !banner.isLoading();
    }

    return false;
  }

  /**
   * Visibility is set on the wrapper layout, the AdView's parent, which initBanner created hidden.
   */
  public void showBanner(String unit) {
    AdView bannerAd = mBannerAds.get(unit);

    if (bannerAd == null || !isBannerLoaded(unit)) {
      Log.w(TAG, "Banner not exist or still not loaded");
      return;
    }

    RelativeLayout parent = (RelativeLayout) bannerAd.getParent();
    parent.setVisibility(View.VISIBLE);
  }

  public void hideBanner(String unit) {
    AdView bannerAd = mBannerAds.get(unit);
    if (bannerAd != null) {
      // Hiding keeps the view attached and loaded, so a later showBanner needs no new request.
      RelativeLayout parent = (RelativeLayout) bannerAd.getParent();
      parent.setVisibility(View.INVISIBLE);
    } else {
      Log.w(TAG, "Banner not exist");
    }
  }

  /**
   * Loads one interstitial for a unit. The guard checks only for a stored ad, and nothing is
   * stored until a load succeeds.
   */
  public void initInterstitial(final String unit) {
    if (mInterstitialAds.get(unit) != null) {
      Log.w(TAG, "interstitial already init");
      return;
    }
    if (mActivity == null) {
      Log.w(TAG, "please init admob helper first");
      return;
    }
    AdRequest adRequest = new AdRequest.Builder().build();

    InterstitialAd.load(mActivity, unit, adRequest,
        new InterstitialAdLoadCallback() {
          @Override
          public void onAdLoaded(@NonNull final InterstitialAd interstitialAd) {
            Log.d(TAG, "InterstitialAd loaded");
            // From here until dismissal or a failed show, isInterstitialAvailable answers true for
            // this unit.
            mIsInterstitialAdsAvailable.put(unit, true);
            AdmobBridge.nativeInterstitialOnLoaded(unit);
            mInterstitialAds.put(unit, interstitialAd);
            interstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
              @Override
              public void onPaidEvent(@NonNull AdValue adValue) {
                AdResourceInfo info = AdResourceInfo.withInterstitial(interstitialAd);
                AdmobBridge.nativePaidEvent(info.adNetworkClassName, unit, info.adSourceId, "interstitial",
                    adValue.getValueMicros(), adValue.getCurrencyCode(), adValue.getPrecisionType(), 0);
              }
            });
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
              @Override
              public void onAdClicked() {
                AdResourceInfo info = AdResourceInfo.withInterstitial(interstitialAd);
                AdmobBridge.nativeAdClick(info.adNetworkClassName, unit, info.adSourceId, "interstitial");
              }

              @Override
              public void onAdDismissedFullScreenContent() {
                Log.d(TAG, "InterstitialAd closed");
                // Clearing the entry is required before the reload below, because initInterstitial
                // returns early while a stored ad is non-null.
                mIsInterstitialAdsAvailable.put(unit, false);
                mInterstitialAds.put(unit, null);
                AdmobBridge.nativeInterstitialOnClosed(unit);
                initInterstitial(unit);
              }

              @Override
              public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // A failed show ends like a dismissal: the ad is dropped, closed is reported and the
                // next ad loads.
                onAdDismissedFullScreenContent();
              }

              @Override
              public void onAdImpression() {
                AdResourceInfo info = AdResourceInfo.withInterstitial(interstitialAd);
                AdmobBridge.nativeImpression(info.adNetworkClassName, unit, info.adSourceId, "interstitial");
              }

              @Override
              public void onAdShowedFullScreenContent() {
                Log.d(TAG, "InterstitialAd opened");
                AdmobBridge.nativeInterstitialOnOpened(unit);
              }
            });
          }

          @Override
          public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            Log.d(TAG, "InterstitialAd load failed error code = " + loadAdError.getCode());
            mIsInterstitialAdsAvailable.put(unit, false);
            mInterstitialAds.put(unit, null);
            // The retry calls the same entry point one minute (60000 ms) later, on the looper of
            // the thread running this callback; the guard passes because the entry was just
            // cleared.
            new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                initInterstitial(unit);
              }
            }, 60000);

            // The native side learns of the failure only after the retry is scheduled.
            AdmobBridge.nativeInterstitialOnLoadFailed(unit, loadAdError.getCode());
          }
        });
  }

  /**
   * Shows only when both the flag and a stored ad exist; otherwise it does nothing and reports
   * nothing.
   */
  public void showInterstitial(String unit) {
    if (isInterstitialAvailable(unit)) {
      InterstitialAd interstitial = mInterstitialAds.get(unit);

      if (interstitial != null) {
        interstitial.show(mActivity);
      }
    }
  }

  /**
   * A unit that was never loaded has no flag and counts as unavailable.
   */
  public boolean isInterstitialAvailable(String unit) {
    Boolean isUnitAvailable = mIsInterstitialAdsAvailable.get(unit);
    if (isUnitAvailable != null) {
      return isUnitAvailable;
    }

    return false;
  }

  /**
   * Unlike initInterstitial, the guard uses containsKey, so it also rejects calls while a load for
   * the unit is in flight.
   */
  public void initRewardedAd(final String unit) {
    if (mRewardedAds.containsKey(unit)) {
      Log.w(TAG, "rewarded ad already init");
      return;
    }

    if (mActivity == null) {
      Log.w(TAG, "please init admob helper first");
      return;
    }

    AdRequest adRequest = new AdRequest.Builder().build();

    // A null entry marks a load in flight.
    mRewardedAds.put(unit, null);
    // Success replaces the null placeholder with the ad; failure removes the key so that later
    // calls can start a new load.
    RewardedAd.load(mActivity, unit,
        adRequest, new RewardedAdLoadCallback() {
          @Override
          public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            Log.d(TAG, "onRewardedAdFailedToLoad.");
            // Without an entry, isRewardedAdAvailable reports false and starts a new load.
            mRewardedAds.remove(unit);
            // Retries one minute later on the looper of the thread running this callback; the key
            // was removed, so the guard lets the retry through.
            new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                initRewardedAd(unit);
              }
            }, 60000);

            AdmobBridge.nativeRewardedAdOnLoadFailed(unit, loadAdError.getCode());
          }

          @Override
          public void onAdLoaded(@NonNull final RewardedAd rewardedAd) {
            Log.d(TAG, "onRewardedAdLoaded.");
            // The load is reported before the ad is stored and its listeners are attached.
            AdmobBridge.nativeRewardedAdOnLoaded(unit);
            mRewardedAds.put(unit, rewardedAd);
            rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
              @Override
              public void onPaidEvent(@NonNull AdValue adValue) {
                AdResourceInfo info = AdResourceInfo.withRewarded(rewardedAd);
                AdmobBridge.nativePaidEvent(info.adNetworkClassName, unit, info.adSourceId, "rewarded",
                    adValue.getValueMicros(), adValue.getCurrencyCode(), adValue.getPrecisionType(), 0);
              }
            });
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
              @Override
              public void onAdClicked() {
                AdResourceInfo info = AdResourceInfo.withRewarded(rewardedAd);
                AdmobBridge.nativeAdClick(info.adNetworkClassName, unit, info.adSourceId, "rewarded");
              }

              @Override
              public void onAdDismissedFullScreenContent() {
                Log.d(TAG, "onRewardedAdClosed.");
                // The shown ad is dropped and the next one starts loading before the close is
                // reported. The reward flag is reset only in showRewardedAd, so the value sent here
                // is still the result of this showing.
                mRewardedAds.remove(unit);
                initRewardedAd(unit);
                AdmobBridge.nativeRewardedAdOnClosed(unit, mCurrentRewardedAdRewarded);
              }

              @Override
              public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // A failed show ends like a dismissal, unrewarded because showRewardedAd reset the
                // flag.
                onAdDismissedFullScreenContent();
              }

              @Override
              public void onAdImpression() {
                AdResourceInfo info = AdResourceInfo.withRewarded(rewardedAd);
                AdmobBridge.nativeImpression(info.adNetworkClassName, unit, info.adSourceId, "rewarded");
              }

              @Override
              public void onAdShowedFullScreenContent() {
                Log.d(TAG, "onRewardedAdOpened.");
                AdmobBridge.nativeRewardedAdOnOpened(unit);
              }
            });
          }
        });
  }

  /**
   * Does nothing when no ad is ready; in that case isRewardedAdAvailable has already started a
   * load as its side effect.
   */
  public void showRewardedAd(String unit) {
    if (isRewardedAdAvailable(unit)) {
      RewardedAd rewardedAd = mRewardedAds.get(unit);
      if (rewardedAd != null) {
        // Reset before each show so that a reward from an earlier showing cannot be reported when
        // this ad closes.
        mCurrentRewardedAdRewarded = false;
        rewardedAd.show(mActivity, new OnUserEarnedRewardListener() {
          @Override
          public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            Log.d(TAG, "onUserEarnedReward.");
            // Only records the reward; the native side receives it with the close event from
            // onAdDismissedFullScreenContent.
            mCurrentRewardedAdRewarded = true;
          }
        });
      }
    }
  }

  /**
   * This check has a side effect: when no ad is stored for the unit it starts a load, unless one is
   * in flight, and returns false, so callers can simply poll it.
   */
  public boolean isRewardedAdAvailable(String unit) {
    // A null placeholder for a load in flight counts as unavailable, and the initRewardedAd call
    // below then returns at its guard.
    if (mRewardedAds.get(unit) != null) {
      return true;
    }
    initRewardedAd(unit);
    return false;
  }
}
