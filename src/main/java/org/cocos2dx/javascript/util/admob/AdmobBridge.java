/*
 * Gives the game's JavaScript static entry points and forwards each one to a single shared
 * AdmobHelper. Calls that load, show, size or move ads are posted to the UI thread and return at
 * once, so their effects come later. The is... queries instead read the helper directly on the
 * caller's thread. The package-private native... methods run the other way: callers in this
 * package pass events in, and each becomes a JavaScript call on AdmobBridge that is evaluated on
 * the game thread.
 */
package org.cocos2dx.javascript.util.admob;

import org.cocos2dx.javascript.util.ScriptBridge;

/**
 * The class that the game's JavaScript calls. It holds the one AdmobHelper: the calls that load
 * ads or change views move to the UI thread, the is... ones answer at once. The native... methods
 * hand AdmobHelper's events to the JavaScript functions of the same name on AdmobBridge.
 */
public class AdmobBridge {

  /**
   * There is one helper for the whole process, so every ad unit it tracks is shared by all the
   * JavaScript calls and all the events.
   */
  private static final AdmobHelper sHelper = new AdmobHelper();

  public static void init() {
    ScriptBridge.runOnUiThread(() -> sHelper.init());
  }

  public static void initBanner(final String unit) {
    ScriptBridge.runOnUiThread(() -> sHelper.initBanner(unit));
  }

  /**
   * The meaning of size and pos is decided by AdmobHelper; in the tests, pos 2 places the banner
   * at the top, centred horizontally.
   */
  public static void setBannerSize(final String unit, final int size) {
    ScriptBridge.runOnUiThread(() -> sHelper.setBannerSize(unit, size));
  }

  public static void setBannerPos(final String unit, final int pos) {
    ScriptBridge.runOnUiThread(() -> sHelper.setBannerPos(unit, pos));
  }

  /**
   * This runs on the caller's thread, so it does not wait for an initBanner that has been posted
   * but not yet run; the tests see false right after initBanner and true only after the looper
   * runs.
   */
  public static boolean isBannerLoaded(String unit) {
    return sHelper.isBannerLoaded(unit);
  }

  public static void showBanner(final String unit) {
    ScriptBridge.runOnUiThread(() -> sHelper.showBanner(unit));
  }

  public static void hideBanner(final String unit) {
    ScriptBridge.runOnUiThread(() -> sHelper.hideBanner(unit));
  }

  public static void initInterstitial(final String unit) {
    ScriptBridge.runOnUiThread(() -> sHelper.initInterstitial(unit));
  }

  public static void showInterstitial(final String unit) {
    ScriptBridge.runOnUiThread(() -> sHelper.showInterstitial(unit));
  }

  /**
   * Like isBannerLoaded, this answers from the helper's current state without waiting for posted
   * work.
   */
  public static boolean isInterstitialAvailable(String unit) {
    return sHelper.isInterstitialAvailable(unit);
  }

  public static void initRewardedAd(final String unit) {
    ScriptBridge.runOnUiThread(() -> sHelper.initRewardedAd(unit));
  }

  public static void showRewardedAd(final String unit) {
    ScriptBridge.runOnUiThread(() -> sHelper.showRewardedAd(unit));
  }

  public static boolean isRewardedAdAvailable(String unit) {
    return sHelper.isRewardedAdAvailable(unit);
  }

  static void nativeInitCompleted() {
    ScriptBridge.call("AdmobBridge", "nativeInitCompleted");
  }

  static void nativeBannerOnLoaded(String unit) {
    ScriptBridge.call("AdmobBridge", "nativeBannerOnLoaded", unit);
  }

  /**
   * errorCode is sent as a bare number; in the tests an empty unit id gives
   * AdmobBridge.nativeBannerOnLoadFailed("",1);.
   */
  static void nativeBannerOnLoadFailed(String unit, int errorCode) {
    ScriptBridge.call("AdmobBridge", "nativeBannerOnLoadFailed", unit, errorCode);
  }

  static void nativeInterstitialOnLoaded(String unit) {
    ScriptBridge.call("AdmobBridge", "nativeInterstitialOnLoaded", unit);
  }

  static void nativeInterstitialOnLoadFailed(String unit, int errorCode) {
    ScriptBridge.call("AdmobBridge", "nativeInterstitialOnLoadFailed", unit, errorCode);
  }

  static void nativeInterstitialOnOpened(String unit) {
    ScriptBridge.call("AdmobBridge", "nativeInterstitialOnOpened", unit);
  }

  static void nativeInterstitialOnClosed(String unit) {
    ScriptBridge.call("AdmobBridge", "nativeInterstitialOnClosed", unit);
  }

  static void nativeRewardedAdOnLoaded(String unit) {
    ScriptBridge.call("AdmobBridge", "nativeRewardedAdOnLoaded", unit);
  }

  static void nativeRewardedAdOnLoadFailed(String unit, int errorCode) {
    ScriptBridge.call("AdmobBridge", "nativeRewardedAdOnLoadFailed", unit, errorCode);
  }

  static void nativeRewardedAdOnOpened(String unit) {
    ScriptBridge.call("AdmobBridge", "nativeRewardedAdOnOpened", unit);
  }

  /**
   * rewarded reaches the script as a JSON literal, e.g.
   * AdmobBridge.nativeRewardedAdOnClosed("rewarded-1",true);.
   */
  static void nativeRewardedAdOnClosed(String unit, boolean rewarded) {
    ScriptBridge.call("AdmobBridge", "nativeRewardedAdOnClosed", unit, rewarded);
  }

  /**
   * The order of the arguments is the order in which the JavaScript function receives them:
   * network class, unit, source id, then format, such as "rewarded" or "interstitial".
   */
  static void nativeImpression(String adNetworkClassName, String unit, String adSourceId, String format) {
    ScriptBridge.call("AdmobBridge", "nativeImpression", adNetworkClassName, unit, adSourceId, format);
  }

  static void nativeAdClick(String adNetworkClassName, String unit, String adSourceId, String format) {
    ScriptBridge.call("AdmobBridge", "nativeAdClick", adNetworkClassName, unit, adSourceId, format);
  }

  /**
   * valueMicros is a long and is sent as a plain number; the interstitial test expects
   * ...,"interstitial",0,"USD",0,0); for value 0, currency USD, precision type 0 and extra 0.
   */
  static void nativePaidEvent(String adNetworkClassName, String unit, String adSourceId, String format,
      long valueMicros, String currencyCode, int precisionType, int extra) {
    ScriptBridge.call("AdmobBridge", "nativePaidEvent", adNetworkClassName, unit, adSourceId, format,
        valueMicros, currencyCode, precisionType, extra);
  }
}
