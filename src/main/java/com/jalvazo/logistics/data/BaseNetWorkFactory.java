/*
 * Base for request factories. generateParam adds the shared fields to a caller's sorted parameter
 * map: the token when it is not empty, then client, time, device, version and sign. deliverResult
 * turns a raw response string into a callback, using the type argument that each Listener subclass
 * captures when it is constructed. The result is either passed through as a String or parsed with
 * JSONUtils. Success and failure are both posted through LogisticsApp.main, so listener methods do
 * not run on the thread that called deliverResult.
 */
package com.jalvazo.logistics.data;

import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.utils.JSONUtils;
import com.jalvazo.logistics.utils.LogUtils;
import com.jalvazo.logistics.utils.MD5Util;
import com.jalvazo.logistics.utils.SystemUtils;
import com.jalvazo.logistics.utils.ToastUtils;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseNetWorkFactory {
    //终端类型
    private final static String PLATFORM = "1";

    /**
     * The same map is changed and returned, and any entry already under one of these keys is
     * overwritten. Time is Unix seconds: 1700000000123 ms becomes "1700000000".
     */
    protected TreeMap<String, String> generateParam(TreeMap<String, String> param) {
        String time = System.currentTimeMillis() / 1000 + "";
        String device = LogisticsApp.deviceId;
        String version = SystemUtils.getVerName();
        if (!"".equals(LogisticsApp.token)) {
            param.put("token", LogisticsApp.token);
        }
        param.put("client", PLATFORM);
        param.put("time", time);
        param.put("device", device);
        param.put("version", version);
        // The sign is built from the same device, version and time values written just above, so
        // the map and its signature agree.
        param.put("sign", generateSign(device, version, time));
        return param;
    }

    private String generateSign(String deviceId, String version, String time) {
        //签名：md5("device=...&version=...&time=...")
        StringBuilder str = new StringBuilder();
        // The field order is fixed. Device "abc", version "1.2" and time "100" hash the text
        // "device=abc&version=1.2&time=100".
        str.append("device=").append(deviceId).append("&version=").append(version).append("&time=").append(time);
        LogUtils.e("--->" + str.toString());
        String sign = MD5Util.md5(str.toString());
        LogUtils.e("--->" + sign);
        return sign;
    }

    /**
     * An empty result shows a network toast and fails with code 1. Otherwise the result goes
     * through the listener's type, and parse errors fall back to the server's own msg and status.
     */
    protected void deliverResult(final Listener listener, String result) {
        if ("".equals(result)) {
            ToastUtils.showNetWorkError();
            sendFailCallback(listener, new Exception("请求失败"), 1);
        } else {
            try {
                // The identity check works because canonicalize returns a plain non-array class
                // unchanged.
                if (listener.mType == String.class) {
                    sendSuccessCallBack(listener, result);
                } else {
                    Object o = JSONUtils.GsonToBean(result, listener.mType);
                    sendSuccessCallBack(listener, o);
                }
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    // For example, {"status":3,"msg":"x"} that does not fit mType gives
                    // onFailure("x", 3). If either key is missing, a JSONException sends the
                    // generic code-1 failure below.
                    JSONObject resultJson = new JSONObject(result);
                    String msg = resultJson.getString("msg");
                    LogUtils.i(result);
                    ToastUtils.showDebug("解析异常---->" + result);
                    sendFailCallback(listener, new Exception(msg), resultJson.getInt("status"));
                } catch (JSONException e1) {
                    LogUtils.i(result);
                    ToastUtils.showDebug("返回数据异常---->" + result);
                    sendFailCallback(listener, new Exception("请求失败"), 1);
                    e1.printStackTrace();
                }
            }
        }
    }

    private void sendFailCallback(final Listener listener, final Exception e, final int code) {
        // The null check runs when the posted Runnable executes, not when it is queued.
        LogisticsApp.main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onFailure(e, code);
                }
            }
        });
    }

    private void sendSuccessCallBack(final Listener listener, final Object obj) {
        LogisticsApp.main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess(obj);
                }
            }
        });
    }

    /**
     * Must be subclassed with a concrete argument, as in an anonymous new
     * Listener<SomeBean>(){...}. A raw subclass throws "Missing type parameter." in its
     * constructor.
     */
    public abstract static class Listener<T> {
        Type mType;

        public Listener() {
            mType = getSuperclassTypeParameter(getClass());
        }

        /**
         * Only the direct superclass is inspected. A class that extends another Listener subclass
         * without restating the type argument sees a plain Class here and throws.
         */
        public static Type getSuperclassTypeParameter(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            if (superclass instanceof Class) {
                throw new RuntimeException("Missing type parameter.");
            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }

        public abstract void onSuccess(T response);

        public abstract void onFailure(Exception error, int code);
    }
}
