/*
 * Sends registration, password reset, profile, car and picture submission, login and
 * registration-info requests. Methods with fixed arguments map each argument to a named key.
 * registerUserInfo, registerCar and registerPic instead copy a map built by the caller onto the
 * base parameters. Every task is submitted with TAG, and getInstance is synchronized, so
 * concurrent first calls still create only one instance.
 */
package com.jalvazo.logistics.data.factory;

import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.NetWorkUtil;
import com.jalvazo.logistics.data.NetworkConstants;
import com.jalvazo.logistics.data.bean.info.DriveRegisterInfo;
import com.jalvazo.logistics.data.bean.login.LoginBean;
import com.jalvazo.logistics.utils.CommonThreadPool;

import java.util.TreeMap;

/**
 * Registration, password reset and login requests. Each posts inside a CommonThreadPool task and
 * answers through deliverResult.
 */
public class RegisterFactory extends BaseNetWorkFactory {
    /**
     * Public, so other code can use the same tag these tasks are submitted with.
     */
    public static final String TAG = "RegisterFactory";
    private static RegisterFactory instance;

    private RegisterFactory() {
    }

    public synchronized static RegisterFactory getInstance() {
        if (instance == null) {
            instance = new RegisterFactory();
        }
        return instance;
    }

    /**
     * Registers mobile with a password and code. type is sent as decimal text, and referee is
     * optional.
     */
    public void register(final Listener listener, final String mobile, final String pwd, final String code, final int type, final String referee) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("mobile", mobile);
                params.put("password", pwd);
                params.put("code", code);
                params.put("type", type + "");
                // Only the exact empty string is skipped. A null referee fails this check, so it
                // is stored under referee as a null value.
                if (!"".equals(referee)) {
                    params.put("referee", referee);
                }
                Object response = NetWorkUtil.postParam(NetworkConstants.REGISTER, params);
                deliverResult(listener, response.toString());
            }
        }, TAG);
    }

    /**
     * Uses the same keys as register without referee and posts them to FORGET. phone is sent under
     * mobile.
     */
    public void findPassWord(final Listener listener, final String phone, final String pwd, final String code, final int type) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("mobile", phone);
                params.put("password", pwd);
                params.put("code", code);
                params.put("type", type + "");
                Object response = NetWorkUtil.postParam(NetworkConstants.FORGET, params);
                deliverResult(listener, response.toString());
            }
        }, TAG);
    }


    /**
     * param is read inside the task, so changes the caller makes to that map after this call, but
     * before the task runs, are included.
     */
    public void registerUserInfo(final Listener<BaseBean<String>> listener, final TreeMap<String, String> param) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                // putAll runs after generateParam, so a caller key with the same name as a base
                // key replaces it. The caller's map is only read into the new map.
                params.putAll(param);
                Object response = NetWorkUtil.postParam(NetworkConstants.REGISTER_USER, params);
                deliverResult(listener, response.toString());
            }
        }, TAG);
    }


    /**
     * Uses the same merge as registerUserInfo and posts to REGISTER_CAR.
     */
    public void registerCar(final Listener<BaseBean<String>> listener, final TreeMap<String, String> param) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.putAll(param);
                Object response = NetWorkUtil.postParam(NetworkConstants.REGISTER_CAR, params);
                deliverResult(listener, response.toString());
            }
        }, TAG);
    }


    /**
     * Uses the same merge as registerUserInfo and posts to REGISTER_PIC.
     */
    public void registerPic(final Listener<BaseBean<String>> listener, final TreeMap<String, String> param) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.putAll(param);
                Object response = NetWorkUtil.postParam(NetworkConstants.REGISTER_PIC, params);
                deliverResult(listener, response.toString());
            }
        }, TAG);
    }

    /**
     * Sends mobile, password and type, with type as decimal text. The reply is read as LoginBean
     * data.
     */
    public void login(final Listener<BaseBean<LoginBean>> listener, final String phone, final String pwd, final int type) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("mobile", phone);
                params.put("password", pwd);
                params.put("type", type + "");
                Object response = NetWorkUtil.postParam(NetworkConstants.LOGIN, params);
                deliverResult(listener, response.toString());
            }
        }, TAG);
    }

    /**
     * Sends only the base parameters, and the reply is read as DriveRegisterInfo.
     */
    public void loadInfo(final Listener<BaseBean<DriveRegisterInfo>> listener) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                Object response = NetWorkUtil.postParam(NetworkConstants.REGISTER_INFO, params);
                deliverResult(listener, response.toString());
            }
        }, TAG);
    }

}
