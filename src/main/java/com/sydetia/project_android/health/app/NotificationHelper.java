/*
 * Wraps a context to post notifications on a single high-importance channel. On Android O and
 * later the constructor creates the "high_system" channel with public lock-screen visibility and
 * vibration; getNotification builds an auto-cancelling notification on that channel and notify
 * posts it through a NotificationManager fetched lazily.
 */
package com.sydetia.project_android.health.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.sydetia.project_android.health.R;

class NotificationHelper extends ContextWrapper {
    /**
     * Same id is used to create the channel and to build notifications, so both must stay equal.
     */
    public static final String PRIMARY_CHANNEL = "high_system";

    private NotificationManager manager;

    public NotificationHelper(Context base) {
        super(base);

        // Channels exist only from Android O; below it the constructor creates nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Uri sound = Uri.parse("android.resource://" + base.getPackageName() + "/raw/2131689474");
            AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
            NotificationChannel channel = new NotificationChannel(PRIMARY_CHANNEL, getString(R.string.noti_channel_mediction), NotificationManager.IMPORTANCE_HIGH);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.enableVibration(true);
            // Pattern is off/on durations in milliseconds: no delay, vibrate 180, pause 80,
            // vibrate 120.
            channel.setVibrationPattern(new long[]{0, 180, 80, 120});
            getManager().createNotificationChannel(channel);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getNotification(String title, String body) {
        // Auto-cancel removes the notification when the user taps it.
        return new Notification.Builder(getApplicationContext(), PRIMARY_CHANNEL).setContentTitle(title).setContentText(body).setSmallIcon(getSmallIcon())
                .setAutoCancel(true);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void notify(int id, Notification.Builder notification) {
        getManager().notify(id, notification.build());
    }

    /**
     * Cached after the first lookup, so the system service is fetched at most once per helper.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    private int getSmallIcon() {
        return R.mipmap.icon;
    }

}
