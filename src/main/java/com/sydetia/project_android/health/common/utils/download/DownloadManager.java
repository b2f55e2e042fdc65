package com.sydetia.project_android.health.common.utils.download;

import com.sydetia.project_android.health.common.api.Api;
import com.sydetia.project_android.health.common.api.ApiConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * Downloads a file by its address into destDir/fileName. The transfer runs on an io thread; the
 * observer hears the progress and the result on the main thread. The file takes its name only
 * when it is complete.
 */
public class DownloadManager {
    /** Fetches url through the app's Api client, like retrofitDownload. */
    public static void httpDownload(String url, String destDir, String fileName, FileDownLoadObserver<File> observer) {
        retrofitDownload(url, destDir, fileName, observer);
    }

    /** Fetches url through the app's Api (whose progress handler, if set, hears the bytes too). */
    public static void retrofitDownload(String url, String destDir, String fileName, FileDownLoadObserver<File> observer) {
        Api.getDefault(ApiConstants.APP_HOST).downloadFile(url)
                .subscribeOn(Schedulers.io())
                .map(body -> save(body, destDir, fileName, observer))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private static File save(ResponseBody body, String destDir, String fileName, FileDownLoadObserver<File> observer)
            throws IOException {
        File dir = new File(destDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + destDir);
        }
        File file = new File(dir, fileName);
        File part = new File(dir, fileName + ".part");
        long total = body.contentLength();
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            long sum = 0;
            int told = -1;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                sum += read;
                int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                if (progress != told) {
                    told = progress;
                    AndroidSchedulers.mainThread().scheduleDirect(() -> observer.onProgress(progress, total));
                }
            }
        } finally {
            body.close();
        }
        if (file.exists() && !file.delete() || !part.renameTo(file)) {
            throw new IOException("cannot write " + file);
        }
        return file;
    }
}
