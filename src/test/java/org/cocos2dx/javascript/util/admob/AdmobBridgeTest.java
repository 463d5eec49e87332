/*
 * Checks AdmobBridge end to end, reading the scripts it sends to the game back from the log under
 * the tag JavaScript. Each test starts a fresh activity and runs AdmobBridge.init first. Because
 * the bridge posts its calls to the main looper, any check of their effect comes after idle(), and
 * a check made before idle() shows the state before that work ran. A failed interstitial load is
 * retried once a minute of looper time has passed.
 */
package org.cocos2dx.javascript.util.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdmobBridgeTest {

  private AppActivity activity;

  @Before
  public void startGame() {
    activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    AdmobBridge.init();
    // init is drained here, so every test starts after nativeInitCompleted has been sent.
    idle();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static List<String> scripts() {
    return ShadowLog.getLogsForTag("JavaScript").stream().map(log -> log.msg).collect(Collectors.toList());
  }

  @Test
  public void bannerLoadsShowsHidesAndMovesToTop() {
    assertTrue(scripts().contains("AdmobBridge.nativeInitCompleted();"));
    AdmobBridge.initBanner("banner-1");
    // initBanner has only been posted, so the banner counts as loaded only after idle() runs it.
    assertFalse(AdmobBridge.isBannerLoaded("banner-1"));
    idle();
    assertTrue(AdmobBridge.isBannerLoaded("banner-1"));
    assertTrue(scripts().contains("AdmobBridge.nativeBannerOnLoaded(\"banner-1\");"));
    ViewGroup content = activity.findViewById(android.R.id.content);
    // The banner's wrapper is taken to be the last child added to the content view; it starts
    // invisible because loading a banner does not show it.
    View wrapper = content.getChildAt(content.getChildCount() - 1);
    assertEquals(View.INVISIBLE, wrapper.getVisibility());

    AdmobBridge.showBanner("banner-1");
    ((AdView) ((ViewGroup) wrapper).getChildAt(0)).loadAd(new AdRequest.Builder().build());
    idle();
    assertEquals(View.VISIBLE, wrapper.getVisibility());
    AdmobBridge.hideBanner("banner-1");
    // No idle() is needed here: the test thread is the main looper's thread, and
    // Activity.runOnUiThread runs the action at once when called on the UI thread.
    assertEquals(View.INVISIBLE, wrapper.getVisibility());
    AdmobBridge.setBannerPos("banner-1", 2);
    // Position 2 gives the wrapper's FrameLayout params gravity TOP | CENTER_HORIZONTAL.
    assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) wrapper.getLayoutParams()).gravity);
  }

  @Test
  public void bannerWithEmptyUnitFailsAndIsNotLoaded() {
    ViewGroup content = activity.findViewById(android.R.id.content);
    int children = content.getChildCount();
    AdmobBridge.initBanner("");
    idle();
    // An empty unit id fails with error code 1.
    assertTrue(scripts().contains("AdmobBridge.nativeBannerOnLoadFailed(\"\",1);"));
    assertFalse(AdmobBridge.isBannerLoaded(""));
    // A banner that fails to load adds no child to the content view.
    assertEquals(children, content.getChildCount());
  }

  @Test
  public void interstitialShowsClosesAndLoadsAgain() {
    AdmobBridge.initInterstitial("interstitial-1");
    idle();
    assertTrue(AdmobBridge.isInterstitialAvailable("interstitial-1"));
    AdmobBridge.showInterstitial("interstitial-1");
    idle();
    List<String> scripts = scripts();
    assertTrue(scripts.contains("AdmobBridge.nativeInterstitialOnOpened(\"interstitial-1\");"));
    assertTrue(scripts.contains("AdmobBridge.nativePaidEvent(\"com.google.android.gms.ads.MobileAds\","
        + "\"interstitial-1\",\"0\",\"interstitial\",0,\"USD\",0,0);"));
    assertTrue(scripts.contains("AdmobBridge.nativeInterstitialOnClosed(\"interstitial-1\");"));
    // Two loads are expected: the first from initInterstitial, the second after the ad closes,
    // which makes the unit available again.
    assertEquals(2, scripts.stream().filter(s -> s.startsWith("AdmobBridge.nativeInterstitialOnLoaded(")).count());
    assertTrue(AdmobBridge.isInterstitialAvailable("interstitial-1"));
  }

  @Test
  public void failedInterstitialLoadIsRetriedAfterOneMinute() {
    AdmobBridge.initInterstitial("");
    idle();
    assertFalse(AdmobBridge.isInterstitialAvailable(""));
    assertEquals(1, scripts().stream().filter(s -> s.equals("AdmobBridge.nativeInterstitialOnLoadFailed(\"\",1);")).count());
    // Advancing the main looper by 60 seconds runs the retry, and for the empty unit it fails once
    // more.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    assertEquals(2, scripts().stream().filter(s -> s.equals("AdmobBridge.nativeInterstitialOnLoadFailed(\"\",1);")).count());
  }

  @Test
  public void rewardedAdLoadsOnceShowsClosesRewardedAndLoadsAgain() {
    // Both checks answer false before any load; exactly one loaded script is still expected below,
    // with these checks made first.
    assertFalse(AdmobBridge.isRewardedAdAvailable("rewarded-1"));
    assertFalse(AdmobBridge.isRewardedAdAvailable("rewarded-1"));
    idle();
    AdmobBridge.initRewardedAd("rewarded-1");
    idle();
    assertEquals(1, scripts().stream().filter(s -> s.startsWith("AdmobBridge.nativeRewardedAdOnLoaded(")).count());
    // No impression is reported before the ad is shown.
    assertFalse(scripts().stream().anyMatch(s -> s.startsWith("AdmobBridge.nativeImpression(")));
    AdmobBridge.showRewardedAd("rewarded-1");
    // Only the posted show task runs here, so the ad is checked right after it closes and before
    // any reload that was posted after it.
    shadowOf(Looper.getMainLooper()).runOneTask();
    assertFalse(AdmobBridge.isRewardedAdAvailable("rewarded-1"));
    List<String> scripts = scripts();
    assertTrue(scripts.contains("AdmobBridge.nativeRewardedAdOnOpened(\"rewarded-1\");"));
    assertTrue(scripts.contains("AdmobBridge.nativeImpression(\"com.google.android.gms.ads.MobileAds\","
        + "\"rewarded-1\",\"0\",\"rewarded\");"));
    assertTrue(scripts.contains("AdmobBridge.nativeRewardedAdOnClosed(\"rewarded-1\",true);"));
    // Draining the looper now runs the reload, after which the unit is available again.
    idle();
    assertTrue(AdmobBridge.isRewardedAdAvailable("rewarded-1"));
  }
}
