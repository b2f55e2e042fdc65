/*
 * Collects RxJava disposables in one CompositeDisposable so callers can dispose them all together
 * with clear().
 */
package com.sydetia.project_android.health.common.baserx;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RxManager {
    private CompositeDisposable mCompositeSubscription = new CompositeDisposable();

    public void add(Disposable disposable) {
        mCompositeSubscription.add(disposable);
    }

    public void clear() {
        // clear() disposes every added disposable but leaves the container usable, so add() still
        // works afterwards.
        mCompositeSubscription.clear();
    }
}
