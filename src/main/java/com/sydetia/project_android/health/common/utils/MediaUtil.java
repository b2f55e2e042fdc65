package com.sydetia.project_android.health.common.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * One player for the app's sounds: each play replaces what is playing; listeners set on the
 * player stay for the next sounds.
 */
public class MediaUtil {
    private static MediaUtil instance;
    private final MediaPlayer player = new MediaPlayer();

    private MediaUtil() {
    }

    public static synchronized MediaUtil getInstance() {
        if (instance == null) {
            instance = new MediaUtil();
        }
        return instance;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    /** Plays a raw resource. */
    public void play(Context context, int rawRes) {
        try (AssetFileDescriptor afd = context.getResources().openRawResourceFd(rawRes)) {
            player.reset();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e("MediaUtil", "play " + rawRes, e);
        }
    }

    /** Plays a sound file. */
    public void play(String path) {
        try {
            player.reset();
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e("MediaUtil", "play " + path, e);
        }
    }

    /** Frees the player; the next getInstance makes a new one. */
    public void onDestroy() {
        player.release();
        synchronized (MediaUtil.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
