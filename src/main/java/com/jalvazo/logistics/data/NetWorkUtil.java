/*
 * Lazily created singleton that wraps one OkHttpClient, with 10 s connect and write timeouts and a
 * 30 s read timeout, behind static entry points. get and post take a ResultCallback, run
 * asynchronously through enqueue, and post the parsed result or the error to a main-looper
 * Handler. postJson, postParam and postFile execute on the calling thread and return the body
 * string, or "" on a non-200 status or an IOException. Android rejects network I/O on the main
 * thread, so these must be called from a worker thread. Bodies are form-encoded, JSON or
 * multipart, depending on the builder used.
 */
package com.jalvazo.logistics.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.jalvazo.logistics.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class NetWorkUtil {
    private static Context mContext;
    private static final String TAG = "NetWorkUtil";
    /**
     * Created on first use by getmInstance and then shared by every static call.
     */
    private static NetWorkUtil mInstance;
    private OkHttpClient.Builder mBuilder;
    private OkHttpClient mOkHttpClient;
    private Gson mGson;
    /**
     * Bound to the main looper, so every ResultCallback method runs on the main thread.
     */
    private Handler mDelivery;
    private String url;

    private NetWorkUtil() {
        mBuilder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)//设置连接超时时间
                .writeTimeout(10, TimeUnit.SECONDS)//设置写入超时时间
                .readTimeout(30, TimeUnit.SECONDS);//设置读取数据超时时间
        mOkHttpClient = mBuilder.build();
        mGson = new Gson();
        mDelivery = new Handler(Looper.getMainLooper());

    }

    /**
     * synchronized so that two threads making their first call at the same time still create only
     * one instance.
     */
    private synchronized static NetWorkUtil getmInstance() {
        if (mInstance == null) {
            mInstance = new NetWorkUtil();
        }
        return mInstance;
    }

    /**
     * Plain GET with no extra headers. The result goes through the asynchronous deliveryResult.
     */
    private void getRequest(String url, final ResultCallback callback) {
        final Request request = new Request.Builder()
                .url(url)
                .build();
        deliveryResult(callback, request);
    }

    private void postRequest(String url, final ResultCallback callback, List<Param> params) {
        this.url = url;
        Request request = buildPostRequest(url, params);
        deliveryResult(callback, request);
    }

    /**
     * List version. Keys and values are quoted by hand into a JSON object.
     */
    private Object postJSONRequest(String url, List<Param> params) {
        Request request = buildPostJSONRequest(url, params);
        return deliveryResult(request);
    }

    /**
     * Map version. Every entry is sent, including those with empty values.
     */
    private Object postJSONRequest(String url, TreeMap<String, String> params) {
        Request request = buildPostJSONRequest(url, params);
        return deliveryResult(request);
    }

    /**
     * Entries with empty values are dropped, and the given code is added under the key "code".
     */
    private Object postJSONRequest(String url, TreeMap<String, String> params, String code) {
        Request request = buildPostJSONRequest(url, code, params);
        return deliveryResult(request);
    }

    /**
     * Form post that is run synchronously. Entries with empty values are left out.
     */
    private Object postParamsRequest(String url, TreeMap<String, String> params) {
        Request request = buildPostRequest(url, params);
        return deliveryResult(request);
    }

    public Object postFiles(String url, String fileName, File file, TreeMap<String, String> param) {
        Request request = buildPostFiles(url, fileName, file, param);
        return deliveryResult(request);
    }

    /**
     * Same as the form post, plus one request header for each element of headers.
     */
    private void postRequest(String url, final ResultCallback callback, List<Param> params, List<Param> headers) {
        Request request = buildPostRequest(url, params, headers);
        deliveryResult(callback, request);
    }

    /**
     * OkHttp failures such as connection errors or timeouts reach the callback with code -1. A
     * response body is read whatever its HTTP status, so an error page goes to parsing, and a
     * parse error also gives -1.
     */
    private void deliveryResult(final ResultCallback callback, Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                sendFailCallback(callback, e, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.code();
                // string() reads the whole body into memory and closes it.
                final String string = response.body().string();
                try {
                    if (callback.mType == String.class) {
                        sendSuccessCallBack(callback, string);
                    } else {
                        Object o = mGson.fromJson(string, callback.mType);
                        sendSuccessCallBack(callback, o);
                    }
                } catch (Exception e) {
                    sendFailCallback(callback, e, -1);
                }
            }
        });
    }

    /**
     * Returns a String typed as Object. For example, a 404 or a timeout both give "", the same
     * value that BaseNetWorkFactory.deliverResult treats as a network failure.
     */
    private Object deliveryResult(Request request) {
        Response response = null;
        String string = "";
        try {
            response = mOkHttpClient.newCall(request).execute();
            // Only exactly 200 counts as success, so 201 or 204 also return "".
            if (response.code() != 200) {
                string = "";
                response.close();
            } else {
                string = response.body().string();
                LogUtils.i("response", string);
                response.close();
            }
        } catch (IOException e) {
            string = "";
            e.printStackTrace();
        }
        return string;
    }

    private void sendFailCallback(final ResultCallback callback, final Exception e, final int code) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(e, code);
                }
            }
        });
    }

    private void sendSuccessCallBack(final ResultCallback callback, final Object obj) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(obj);
                }
            }
        });
    }

    private Request buildPostRequest(String url, List<Param> params) {
        FormBody.Builder build = new FormBody.Builder();
        for (Param param : params) {
            build.add(param.key, param.value);
        }
        RequestBody requestBody = build.build();

        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
    }

    /**
     * The JSON is written by hand, and every value is sent as a string. For [a=1, b=x"y], the body
     * is {"a":"1","b":"x\"y"}. A repeated key is written twice.
     */
    private Request buildPostJSONRequest(String url, List<Param> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        Param param;
        for (int i = 0; i < params.size(); i++) {
            param = params.get(i);
            sb.append(JSONObject.quote(param.getKey())).append(":").append(JSONObject.quote(param.getValue()));
            if (i < params.size() - 1) {
                sb.append(",");
            }
        }
        sb.append("}");

        final MediaType MEDIA_TYPE_TEXT = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_TEXT, sb.toString());
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
    }

    /**
     * The + "" turns a null value into the text "null". Unlike the overload below, empty values
     * are kept.
     */
    private Request buildPostJSONRequest(String url, TreeMap<String, String> params) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                jsonObject.put(param.getKey() + "", param.getValue() + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final MediaType MEDIA_TYPE_TEXT = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_TEXT, jsonObject.toString());
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
    }

    /**
     * For entries {a:"", b:"2"} and code "9", the body is {"b":"2","code":"9"}. Because "code" is
     * put last, it replaces any "code" entry from params.
     */
    private Request buildPostJSONRequest(String url, String code, TreeMap<String, String> params) {
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (!"".equals(param.getValue())) {
                    jsonObject.put(param.getKey() + "", param.getValue() + "");
                }
            }
            jsonObject.put("code", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final MediaType MEDIA_TYPE_TEXT = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_TEXT, jsonObject.toString());
        return new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
    }

    /**
     * addHeader keeps repeated header names instead of replacing them.
     */
    private Request buildPostRequest(String url, List<Param> params, List<Param> headers) {
        FormBody.Builder build = new FormBody.Builder();
        Request.Builder request = new Request.Builder().url(url);
        for (Param param : params) {
            build.add(param.key, param.value);
        }
        for (Param header : headers) {
            request.addHeader(header.key, header.value);
        }
        RequestBody requestBody = build.build();
        return request.post(requestBody).build();
    }

    /**
     * Logs each kept pair between start and end markers. Only the token's value is masked.
     */
    private Request buildPostRequest(String url, TreeMap<String, String> params) {
        FormBody.Builder build = new FormBody.Builder();
        Request.Builder request = new Request.Builder().url(url);
        LogUtils.i("Request", url + "---start----");
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (!"".equals(param.getValue())) {
                //不在日志中输出token
                LogUtils.i("Request", param.getKey() + "-------" + ("token".equals(param.getKey()) ? "***" : param.getValue()));
                build.add(param.getKey() + "", param.getValue() + "");
            }
        }
        LogUtils.i("Request", url + "---end-----");
        RequestBody requestBody = build.build();
        return request.post(requestBody).build();
    }

    /**
     * The file is sent under the form field fileName with the file's own name, always typed
     * image/png. Non-empty params follow it as plain form parts.
     */
    private Request buildPostFiles(String url, String fileName, File file, TreeMap<String, String> params) {
        final MediaType MEDIA_TYPE_IMG = MediaType.parse("image/png");
        RequestBody body = RequestBody.create(MEDIA_TYPE_IMG, file);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(fileName, file.getName(), body);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!"".equals(entry.getValue())) {
                builder.addFormDataPart(entry.getKey() + "", entry.getValue() + "");
            }
        }
        return new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
    }

    /**
     * Works like BaseNetWorkFactory.Listener. It must be subclassed with a concrete type argument,
     * or the constructor throws, and mType decides whether the raw string is passed through or
     * Gson parses it.
     */
    public static abstract class ResultCallback<T> {
        public ResultCallback() {
            mType = getSuperclassTypeParameter(getClass());
        }

        Type mType;

        static Type getSuperclassTypeParameter(Class<?> subclass) {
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

    public static void get(String url, ResultCallback callback) {
        getmInstance().getRequest(url, callback);
    }

    /**
     * Asynchronous form post. The result reaches the callback on the main thread.
     */
    public static void post(String url, ResultCallback callback, List<Param> params) {
        getmInstance().postRequest(url, callback, params);
    }

    /**
     * Synchronous. It blocks until the response arrives or times out.
     */
    public static Object postJson(String url, List<Param> params) {
        return getmInstance().postJSONRequest(url, params);
    }

    public static Object postJson(String url, TreeMap<String, String> params) {
        return getmInstance().postJSONRequest(url, params);
    }

    public static Object postJson(String url, TreeMap<String, String> params, String code) {
        return getmInstance().postJSONRequest(url, params, code);
    }

    /**
     * Synchronous form post. Empty values are omitted.
     */
    public static Object postParam(String url, TreeMap<String, String> params) {
        return getmInstance().postParamsRequest(url, params);
    }

    /**
     * Synchronous multipart upload of one file plus text fields.
     */
    public static Object postFile(String url, String fileName, File file, TreeMap<String, String> param) {
        return getmInstance().postFiles(url, fileName, file, param);
    }

    /**
     * A key and value pair used for form fields, JSON bodies and headers.
     */
    public static class Param implements Comparable<Param>, Serializable {
        String key;
        String value;

        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Looks only at the first two characters and never returns 0. When the first two
         * characters are also equal, it returns 1. For this "ab" and other "ac", the first
         * characters match and 'c' > 'b', so it returns -1. When the first characters match, both
         * keys need at least two characters.
         */
        @Override
        public int compareTo(@NonNull Param o) {
            char otherFirst = o.getKey().charAt(0);
            char thisFirst = this.key.charAt(0);
            if (Integer.valueOf(otherFirst) <= Integer.valueOf(thisFirst)) {
                if (Integer.valueOf(otherFirst) == Integer.valueOf(thisFirst)) {
                    char otherSecond = o.getKey().charAt(1);
                    char thisSecond = this.key.charAt(1);
                    if (Integer.valueOf(otherSecond) <= Integer.valueOf(thisSecond)) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else {
                    return 1;
                }
            } else {
                return -1;
            }
        }

        /**
         * Equality is by key alone, and value is ignored. This is what lets getList drop repeated
         * keys.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            Param other = (Param) obj;
            if (!key.equals(other.key))
                return false;
            return true;
        }
    }

    public static void post(String url, ResultCallback callback, List<Param> params, List<Param> headers) {
        getmInstance().postRequest(url, callback, params, headers);
    }

    /**
     * Keeps the first Param for each key, using equals. [(a,1),(b,2),(a,3)] becomes [(a,1),(b,2)].
     */
    public static List<Param> getList(List arr) {
        List params = new ArrayList<>();
        for (Object param : arr) {
            if (!params.contains(param)) {
                params.add(param);
            }
        }
        return params;
    }
}
