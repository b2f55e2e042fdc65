/*
 * Stand-in for retrofit-progress's DownloadProgressHandler (com.ljd), which no registry here
 * serves: the app's Api reports the bytes of a download read so far to it, on the main thread.
 */
package com.ljd.retrofit.progress;

public abstract class DownloadProgressHandler {
    public abstract void onProgress(long bytesRead, long contentLength, boolean done);
}
