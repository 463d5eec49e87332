/*
 * Turns a broadcast carrying a title, text and request code into a visible notification that
 * reopens the app's launcher activity when tapped. On Android O and later it first registers a
 * "default" channel and then builds with the platform builder. On older versions it uses
 * NotificationCompat and sets sound, lights and vibration on the notification itself. The request
 * code serves as both the PendingIntent request code and the notification ID, so a later broadcast
 * with the same code replaces the earlier notification instead of adding another.
 */
package org.cocos2dx.javascript.util.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public class LocalNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("Notification", "NotificationReceiver");

        // Missing extras leave title and content null and the request code at 0, so all broadcasts
        // without a code share one notification slot.
        String content = intent.getStringExtra("CONTENT");
        String title = intent.getStringExtra("TITLE");
        int requestCode = intent.getIntExtra("REQUEST_CODE", 0);
        // This is the launch intent of this same package, so tapping the notification opens the
        // app as the launcher icon would.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent that has the same
        // request code. FLAG_IMMUTABLE is required for apps targeting Android 12 and later. This
        // intent is used only by the pre-O branch.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, requestCode, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26. Below that level, sound and alerting are set on each
        // notification instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            // Registering a channel whose ID already exists does not reset settings the user has
            // changed, so repeating this on every broadcast keeps the user's choices.
            NotificationChannel notificationChannel = new NotificationChannel("default", "Default", importance);
            notificationChannel.setDescription("Default Notification");
            notificationChannel.enableVibration(true);
            notificationChannel.canShowBadge();
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);

            // FLAG_ONE_SHOT lets this PendingIntent fire only once, which matches the notification
            // being auto-cancelled on tap.
            PendingIntent oneShotIntent = PendingIntent.getActivity(
                    context, requestCode, launchIntent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            // getIdentifier looks up the launcher icon by name at runtime and yields 0 if no
            // mipmap of that name exists.
            Notification.Builder builder = new Notification.Builder(context, "default").setContentTitle(title)
                    .setContentText(content)
                    .setAutoCancel(true)
                    .setContentIntent(oneShotIntent)
                    .setSmallIcon(context.getResources().getIdentifier("ic_launcher", "mipmap",
                            context.getPackageName()));

            Notification notification = builder.build();
            notificationManager.notify(requestCode, notification);
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default");

            builder.setContentIntent(pendingIntent);
            builder.setTicker("");
            builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setSmallIcon(context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName()));
            // Sound, lights and vibration are set here because pre-O devices have no channel to
            // carry them.
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            builder.setWhen(System.currentTimeMillis());
            builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);
            builder.setAutoCancel(true);

            Notification notification = builder.build();
            notificationManager.notify(requestCode, notification);
        }
    }
}
