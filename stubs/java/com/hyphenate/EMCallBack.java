/*
 * Stand-in written for this project. It replaces the EMCallBack interface of the Hyphenate IM SDK
 * (com.hyphenate), which is not available here.
 */
package com.hyphenate;

/**
 * The outcome of an IM call.
 */
public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
