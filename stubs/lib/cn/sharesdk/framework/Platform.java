/*
 * Stand-in for ShareSDK's Platform (see ShareSDK.java). Signing in asks the platform for the user: here the
 * WeChat account of this device is one made on its first sign-in and kept in the app's preferences, so the
 * same account comes back every time; without the privacy grant (MobSDK) the sign-in fails, as with the service.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    private final String name;
    private PlatformActionListener listener;
    private PlatformDb db;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Signs in and fetches the user (account null: the one on this device). */
    public void showUser(String account) {
        Context context = MobSDK.getContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context == null || !MobSDK.isPolicyGranted()) {
                listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("privacy policy not granted"));
                return;
            }
            SharedPreferences accounts = context.getSharedPreferences("sharesdk_" + name, Context.MODE_PRIVATE);
            String openId = accounts.getString("openId", null);
            if (openId == null) {
                openId = "wx-" + UUID.randomUUID();
                accounts.edit().putString("openId", openId).apply();
            }
            db = new PlatformDb(openId);
            HashMap<String, Object> user = new HashMap<>();
            user.put("openid", openId);
            listener.onComplete(this, ACTION_USER_INFOR, user);
        });
    }
}
