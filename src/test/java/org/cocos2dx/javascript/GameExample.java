/*
 * Runs the game's whole native side once under Robolectric, as its JavaScript would: it starts the
 * activity, lists one product in the store, then makes ad, purchase, analytics, leaderboard and
 * notification calls in two batches. Posted UI-thread work and the store's answers run only when
 * idle drains the main looper, so the second batch sees the loads and the login from the first. At
 * the end it prints the log, the posted notifications and the activity that was started for a
 * result.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

import org.cocos2dx.javascript.util.admob.AdmobBridge;
import org.cocos2dx.javascript.util.firebase.Analytic;
import org.cocos2dx.javascript.util.leaderboard.LeaderboardHelper;
import org.cocos2dx.javascript.util.notification.LocalNotificationReceiver;
import org.cocos2dx.javascript.util.payment.IAPBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's example, not a test: starts the game and makes the calls that its JavaScript
 * would, then prints the log. It runs only when named: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Only coins_100 is listed, so the store does not describe the no_ads product queried
        // below.
        BillingClient.list(new SkuDetails("{\"productId\":\"coins_100\",\"type\":\"inapp\",\"title\":\"100 coins\","
                + "\"price\":\"$0.99\",\"price_amount_micros\":990000,\"price_currency_code\":\"USD\"}"));

        AdmobBridge.init();
        AdmobBridge.initBanner("banner-1");
        AdmobBridge.showBanner("banner-2"); // a mistake: this banner was never loaded
        AdmobBridge.initInterstitial("interstitial-1");
        IAPBridge.init();
        IAPBridge.queryProducts("[{\"id\":\"coins_100\",\"consumable\":true},{\"id\":\"no_ads\",\"consumable\":false}]");
        LeaderboardHelper.login();
        // This runs the posted init and load work and their answers, so banner-1 is loaded and the
        // login is done before the second batch starts.
        idle();

        AdmobBridge.showBanner("banner-1");
        AdmobBridge.showInterstitial("interstitial-1");
        // payNextFlow is never called here, so this flow ends unpaid and reports a failed
        // purchase.
        IAPBridge.purchase("coins_100");
        IAPBridge.restore();
        Analytic.logEvent("level_end", "{\"level\":3,\"score\":120,\"time\":42.5}");
        LeaderboardHelper.submitScore("high_scores", 120);
        LeaderboardHelper.showLeaderboard("high_scores");
        // The broadcast goes straight to the receiver with the extras it reads; the request code 7
        // becomes the notification's id, as LocalNotificationReceiverTest checks.
        activity.sendBroadcast(new Intent(activity, LocalNotificationReceiver.class)
                .putExtra("TITLE", "Lives refilled").putExtra("CONTENT", "Come back and play").putExtra("REQUEST_CODE", 7));
        idle();

        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            System.out.println(log.tag + ": " + log.msg);
        }
        for (Notification notification : shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("Notification: " + notification.extras.getString(Notification.EXTRA_TITLE)
                    + " / " + notification.extras.getString(Notification.EXTRA_TEXT));
        }
        // Showing the leaderboard starts an activity for a result; this line expects one to have
        // been started, since .intent is read without a null check.
        System.out.println("Started: " + shadowOf(activity).getNextStartedActivityForResult().intent.toUri(0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
