package com.sydetia.project_android.health.common.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.sydetia.project_android.health.common.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /** Saves bitmap as a JPEG file in the app's cache; returns its path, or null when it cannot be written. */
    public static String saveBitmap(Bitmap bitmap) {
        File file = new File(BaseApplication.getAppContext().getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("BitmapUtils", "saveBitmap", e);
            return null;
        }
    }
}
