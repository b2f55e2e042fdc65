package com.sydetia.project_android.health.common.base;

/**
 * What every screen shows for a request: loading, its end, and an error message.
 */
public interface BaseView {
    void showLoading(String title);

    void stopLoading();

    void showErrorTip(String msg);
}
