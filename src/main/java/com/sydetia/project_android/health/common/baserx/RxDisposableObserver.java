package com.sydetia.project_android.health.common.baserx;

import android.content.Context;

import com.sydetia.project_android.health.R;
import com.sydetia.project_android.health.common.utils.NetWorkUtils;

import io.reactivex.observers.DisposableObserver;

/**
 * Maps every stream error to one of two localized messages for `_onError`, and passes each item
 * straight to `_onNext`.
 */
public abstract class RxDisposableObserver<T> extends DisposableObserver<T> {
    private Context mContext;

    public RxDisposableObserver(Context context) {this.mContext = context;}

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // Subclasses only get a message string, so the printed stack trace is the only record of
        // the Throwable itself.
        e.printStackTrace();
        //网络
        if (!NetWorkUtils.isNetConnected(mContext)) {  //没网
            _onError(mContext.getString(R.string.no_net));
        } else {//网络好着呢
            _onError(mContext.getString(R.string.net_error));
        }
    }

    @Override
    public void onComplete() {

    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);

}
