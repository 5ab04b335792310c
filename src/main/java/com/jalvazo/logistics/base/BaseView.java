/*
 * View contract for loading, success carrying a T, and failure with a message and a code.
 */
package com.jalvazo.logistics.base;

public interface BaseView<T> {
    void showLoading();
    void showSuccess(T t);
    void showFail(String msg , int code);

}
