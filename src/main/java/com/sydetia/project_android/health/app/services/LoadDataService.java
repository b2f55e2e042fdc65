/*
 * Bound service that calls loadData when it is created and has a retry path. tryRepeat posts one
 * cached Runnable on a static Handler with a 200 ms delay, for up to MAX_TIMES attempts, and then
 * calls onDestroy. onDestroy clears the disposable container and sets the shared handler to null.
 */
package com.sydetia.project_android.health.app.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import io.reactivex.disposables.CompositeDisposable;

public class LoadDataService extends Service {

    private static final int MAX_TIMES = 3;//至多重复3次
    private int times = 0;
    private Runnable repeatRunnable;
    private CompositeDisposable mCompositeSubscription = new CompositeDisposable();

    /**
     * Static, so every instance of the service shares this handler, and onDestroy nulls it for all
     * of them.
     */
    private static Handler handler = new Handler() {
    };

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onCreate() {
        loadData();
        super.onCreate();
    }

    private void loadData() {
    }

    private void tryRepeat() {
        times += 1;
        if (times <= MAX_TIMES) {
            handler.postDelayed(getRepeatRunnable(), 200);
        } else {
            onDestroy();
        }
    }

    private Runnable getRepeatRunnable() {
        if (repeatRunnable == null) {
            repeatRunnable = new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            };
        }
        return repeatRunnable;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeSubscription.clear();
        handler = null;
    }

}
