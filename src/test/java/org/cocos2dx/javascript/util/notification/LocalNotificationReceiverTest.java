/*
 * Sends LocalNotificationReceiver a broadcast with a title, a text and a request code, then checks
 * the notification it posts: the request code as its id, the "default" channel, the launcher icon,
 * and a content intent that opens AppActivity.
 */
package org.cocos2dx.javascript.util.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationReceiverTest {

    @Test
    public void broadcastPostsNotificationThatOpensTheGame() {
        Context context = RuntimeEnvironment.getApplication();
        context.sendBroadcast(new Intent(context, LocalNotificationReceiver.class)
                .putExtra("TITLE", "Lives refilled")
                .putExtra("CONTENT", "Come back and play")
                .putExtra("REQUEST_CODE", 7));
        // The broadcast is delivered only when the main looper runs, so the receiver has run once
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The request code 7 from the extras is the id under which the notification was posted.
        Notification notification = shadowOf(manager).getNotification(7);
        assertEquals("default", notification.getChannelId());
        assertEquals("Lives refilled", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back and play", notification.extras.getString(Notification.EXTRA_TEXT));
        // The icon is looked up by name, so the test needs a mipmap named ic_launcher in the app's
        // resources and checks that the lookup did not return 0.
        int icon = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
        assertNotEquals(0, icon);
        assertEquals(icon, notification.getSmallIcon().getResId());
        // getSavedIntent reads the Intent that the content PendingIntent was built from.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), opened.getComponent().getClassName());
    }
}
