/*
 * Runs IAPBridge against the stubbed BillingClient. Each test lists coins_100 and no_ads in the
 * store, calls init and queries three products, one of which, gems_5, is not listed, then drains
 * the looper. The scripts sent to the game are read from the log tag JavaScript, and the client's
 * billing results from the tag IAP. A flow is paid only when a test calls payNextFlow first.
 */
package org.cocos2dx.javascript.util.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;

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
public class IAPBridgeTest {

    @Before
    public void startGameAndRequestProducts() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        BillingClient.list(new SkuDetails("{\"productId\":\"coins_100\",\"type\":\"inapp\",\"title\":\"100 coins\","
                + "\"price\":\"$0.99\",\"price_amount_micros\":990000,\"price_currency_code\":\"USD\"}"));
        BillingClient.list(new SkuDetails("{\"productId\":\"no_ads\",\"type\":\"inapp\",\"title\":\"No ads\","
                + "\"price\":\"$2.99\",\"price_amount_micros\":2990000,\"price_currency_code\":\"USD\"}"));
        IAPBridge.init();
        IAPBridge.queryProducts("[{\"id\":\"coins_100\",\"consumable\":true},{\"id\":\"no_ads\",\"consumable\":false},"
                + "{\"id\":\"gems_5\",\"consumable\":true}]");
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void initCompletesAndProductsComeWithTheirPrices() {
        // The init script comes first, before the answer to the product query.
        assertEquals("IAPBridge.nativeOnInitComplete();", logs("JavaScript").get(0));
        // gems_5 is missing because the store never described it.
        assertEquals("IAPBridge.nativeOnProductRequestSuccess(["
                + "{\"id\":\"coins_100\",\"title\":\"100 coins\",\"price\":\"$0.99\",\"currency\":\"USD\"},"
                + "{\"id\":\"no_ads\",\"title\":\"No ads\",\"price\":\"$2.99\",\"currency\":\"USD\"}]);",
                logs("JavaScript").get(1));
    }

    @Test
    public void unpaidAndUndescribedPurchasesFail() {
        // No payNextFlow call comes before this, so this flow ends cancelled and fails with an
        // empty sku and code "1"; gems_5 has no SkuDetails and fails with "-1".
        IAPBridge.purchase("coins_100");
        IAPBridge.purchase("gems_5");
        idle();
        assertTrue(logs("JavaScript").contains("IAPBridge.nativeOnPurchaseFailure(\"gems_5\",\"-1\");"));
        assertTrue(logs("JavaScript").contains("IAPBridge.nativeOnPurchaseFailure(\"\",\"1\");"));
    }

    @Test
    public void paidConsumableIsConsumedAndLogged() {
        // Only the next flow is paid; the flag is cleared as soon as that flow is launched.
        BillingClient.payNextFlow();
        IAPBridge.purchase("coins_100");
        idle();
        assertTrue(logs("JavaScript").contains("IAPBridge.nativeOnPurchaseSuccess(\"coins_100\");"));
        // A consumable is consumed after its purchase succeeds, and the client logs the result
        // under the tag IAP.
        assertTrue(logs("IAP").contains("onConsumeResponse true"));
        // A successful purchase also logs an analytics event, which is read here from the log tag
        // FirebaseAnalytics.
        String event = logs("FirebaseAnalytics").get(0);
        assertTrue(event, event.startsWith("bi_business_event ") && event.contains("value=0.99")
                && event.contains("product_id=coins_100") && event.contains("quantity=1"));
    }

    @Test
    public void paidNonConsumableIsAcknowledgedAndRestored() {
        BillingClient.payNextFlow();
        IAPBridge.purchase("no_ads");
        idle();
        assertTrue(logs("JavaScript").contains("IAPBridge.nativeOnPurchaseSuccess(\"no_ads\");"));
        // A non-consumable is acknowledged rather than consumed, so it stays owned and restore can
        // report it.
        assertTrue(logs("IAP").contains("onAcknowledgePurchaseResponse true"));

        IAPBridge.restore();
        idle();
        List<String> scripts = logs("JavaScript");
        // Restore reports each owned product and then completes once, with an empty message on
        // success.
        assertEquals("IAPBridge.nativeOnRestored(\"no_ads\");", scripts.get(scripts.size() - 2));
        assertEquals("IAPBridge.nativeOnRestoreCompleted(true,\"\");", scripts.get(scripts.size() - 1));
    }
}
