/*
 * Stand-in for the EaseIMKit chat UI kit (com.hyphenate.easeui), part of the outside messaging service, which no
 * registry here serves: tells the user of new messages with one system notification (sender and text, the count
 * of messages since the last reset), a vibration and the phone's notification sound, as the app's
 * EaseSettingsProvider allows.
 */
package com.hyphenate.easeui.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.provider.EaseSettingsProvider;

public class EaseNotifier {
    private static final String CHANNEL = "ease_chat";
    private static final int NOTIFY_ID = 341;
    private final Context context;
    private int count;
    private long lastAlert;

    public EaseNotifier(Context context) {
        this.context = context;
    }

    public synchronized void notify(EMMessage message) {
        EaseSettingsProvider settings = EaseIM.getInstance().getSettingsProvider();
        if (settings != null && !settings.isMsgNotifyAllowed(message)) {
            return;
        }
        count++;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "chat", NotificationManager.IMPORTANCE_DEFAULT));
        }
        EaseUser user = EaseIM.getInstance().getUser(message.getFrom());
        String sender = user != null && user.getNickname() != null ? user.getNickname() : message.getFrom();
        String text = message.getType() == EMMessage.Type.TXT ? ((EMTextMessageBody) message.getBody()).getMessage() : "[图片]";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(sender)
                .setContentText(text)
                .setNumber(count)
                .setAutoCancel(true);
        android.content.Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }

    /** Vibrates and sounds, at most once a second. */
    public synchronized void vibrateAndPlayTone(EMMessage message) {
        long now = System.currentTimeMillis();
        if (now - lastAlert < 1000) {
            return;
        }
        lastAlert = now;
        EaseSettingsProvider settings = EaseIM.getInstance().getSettingsProvider();
        if (settings == null || settings.isMsgVibrateAllowed(message)) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
        }
        if (settings == null || settings.isMsgSoundAllowed(message)) {
            Ringtone tone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            if (tone != null) {
                tone.play();
            }
        }
    }

    /** The user has seen the messages: the notification goes and the count starts again. */
    public synchronized void reset() {
        count = 0;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
    }
}
