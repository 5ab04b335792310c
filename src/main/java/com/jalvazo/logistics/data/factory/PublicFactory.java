/*
 * Sends app-wide requests: verification codes, device registration, car types, update checks,
 * image upload and logout. Each method fills a TreeMap through generateParam, posts it with
 * NetWorkUtil inside a CommonThreadPool task, and passes the response text to deliverResult. All
 * methods except loginOff pass TAG as a second argument to submit, and loginOff uses the
 * one-argument form. uploadImage is the one path that compresses a file before posting and turns a
 * failure into an empty result.
 */
package com.jalvazo.logistics.data.factory;

import android.os.Environment;

import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.NetWorkUtil;
import com.jalvazo.logistics.data.NetworkConstants;
import com.jalvazo.logistics.utils.CommonThreadPool;
import com.jalvazo.logistics.utils.Engine;
import com.jalvazo.logistics.utils.SystemUtils;

import java.io.File;
import java.util.TreeMap;

public class PublicFactory extends BaseNetWorkFactory {
    private static final String TAG = "PublicFactory";
    private static PublicFactory instance;
    /**
     * Built once when the class loads, from the external storage root followed by logistics and
     * img, joined with the platform file separator.
     */
    private static String IMG_SAVE = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "logistics" + File.separator + "img";


    private PublicFactory() {

    }

    /**
     * Lazily creates the single instance on the first call and returns it afterwards.
     */
    public static PublicFactory getInstance() {
        if (instance == null) {
            instance = new PublicFactory();
        }
        return instance;
    }

    /**
     * Requests a verification code for mobile, which is sent unchanged.
     */
    public void getCode(final Listener listener, final String mobile) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("mobile", mobile);
                Object response = NetWorkUtil.postParam(NetworkConstants.GET_CODE, params);
                deliverResult(listener, response.toString());
            }
        }, TAG);
    }

    /**
     * Screen width and height are read from LogisticsApp when the task runs, not when addDevice is
     * called, and are sent as decimal text.
     */
    public void addDevice(final Listener listener) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("screenWidth", LogisticsApp.screenWidth + "");
                params.put("screenHeight", LogisticsApp.screenHeight + "");
                Object response = NetWorkUtil.postParam(NetworkConstants.ADD_DEVICE, params);
                deliverResult(listener, response.toString());
            }
        }, TAG);
    }


    /**
     * Sends only the base parameters to CAR_TYPE.
     */
    public void getCarType(final Listener listener) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                Object response = NetWorkUtil.postParam(NetworkConstants.CAR_TYPE, params);
                deliverResult(listener, response.toString());
            }
        }, TAG);
    }

    /**
     * Sends only the base parameters to UPDATE.
     */
    public void update(final Listener listener) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                Object response = NetWorkUtil.postParam(NetworkConstants.UPDATE, params);
                deliverResult(listener, response.toString());
            }
        }, TAG);
    }


    /**
     * Compresses file with Engine into a new path from SystemUtils.createImgPath. The compressed
     * file, not the original, is then posted under the form field upload, with folder as a
     * parameter.
     */
    public void uploadImage(final File file, final String folder, final Listener listener) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    String saveImg = SystemUtils.createImgPath();
                    Engine engine = new Engine(file.getAbsolutePath(), new File(saveImg));
                    File newFile = engine.compress();
                    TreeMap<String, String> params = new TreeMap<String, String>();
                    generateParam(params);
                    params.put("folder",folder);
                    Object response = NetWorkUtil.postFile(NetworkConstants.UPLOAD, "upload", newFile, params);
                    deliverResult(listener, response.toString());
                } catch (Exception e) {
                    deliverResult(listener, "");
                }
            }
        }, TAG);
    }

    /**
     * Submitted without TAG, unlike the other methods in this class.
     */
    public void loginOff(final Listener<BaseBean<String>> listener) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                Object response = NetWorkUtil.postParam(NetworkConstants.LOGIN_OFF, params);
                deliverResult(listener, response.toString());
            }
        });
    }
}
