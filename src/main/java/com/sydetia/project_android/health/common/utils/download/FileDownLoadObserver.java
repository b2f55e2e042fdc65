package com.sydetia.project_android.health.common.utils.download;

import io.reactivex.observers.DisposableObserver;

/**
 * What a download tells its caller, on the main thread: the progress, then the file or the error.
 */
public abstract class FileDownLoadObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        onDownLoadSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onDownLoadFail(e);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onDownLoadSuccess(T t);

    public abstract void onDownLoadFail(Throwable throwable);

    /**
     * @param progress percent of the file received so far
     * @param total    the file's length in bytes
     */
    public abstract void onProgress(int progress, long total);
}
