package com.alibaba.sdk.android.push;

/**
 * Stand-in for the Aliyun push SDK (not served by any registry): the answer to a push call.
 */
public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
