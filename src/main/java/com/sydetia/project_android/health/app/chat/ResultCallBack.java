package com.sydetia.project_android.health.app.chat;

import com.hyphenate.EMValueCallBack;

public abstract class ResultCallBack<T> implements EMValueCallBack<T> {

    /**
     * In most case, this is not necessary to implement.
     */
    public void onError(int error) {
        // For callers that have only an error code: passes null as the message.
        onError(error, null);
    }
}
