package com.sydetia.project_android.health.common.base;

import android.content.Context;

import com.sydetia.project_android.health.common.baserx.RxManager;

/**
 * Joins a view and its model; subscriptions go into mRxManage and end with the screen.
 */
public abstract class BasePresenter<V, M> {
    public Context mContext;
    public V mView;
    public M mModel;
    public RxManager mRxManage = new RxManager();

    public void setVM(V view, M model) {
        this.mView = view;
        this.mModel = model;
    }

    public void onDestroy() {
        mRxManage.clear();
    }
}
