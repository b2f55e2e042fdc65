/*
 * Stand-in for the Hyphenate (Easemob) chat SDK, an outside messaging service that no registry here serves:
 * the result of a call without a value (login, logout, sending a message).
 */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
