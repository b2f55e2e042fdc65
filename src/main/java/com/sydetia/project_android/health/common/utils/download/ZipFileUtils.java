package com.sydetia.project_android.health.common.utils.download;

import android.util.Log;

import com.sydetia.project_android.health.common.base.BusEventSuccess;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.schedulers.Schedulers;

/**
 * Unpacks a downloaded zip on an io thread and tells the screens by EventBus:
 * BusEventSuccess 10013 when done, 10014 when it failed.
 */
public class ZipFileUtils {
    public static final int UNZIP_DONE = 10013;
    public static final int UNZIP_FAILED = 10014;

    public static void UnZipFolder(String zipFileString, String outPathString) {
        Schedulers.io().scheduleDirect(() -> {
            try {
                unzip(zipFileString, outPathString);
                EventBus.getDefault().post(new BusEventSuccess(UNZIP_DONE));
            } catch (IOException | RuntimeException e) {
                Log.e("ZipFileUtils", "unzip " + zipFileString, e);
                EventBus.getDefault().post(new BusEventSuccess(false, UNZIP_FAILED));
            }
        });
    }

    private static void unzip(String zipFileString, String outPathString) throws IOException {
        File outDir = new File(outPathString).getCanonicalFile();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFileString))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName()).getCanonicalFile();
                if (!target.getPath().startsWith(outDir.getPath() + File.separator)) {
                    throw new IOException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int read;
                    while ((read = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        }
    }
}
