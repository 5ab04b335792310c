/*
 * Wallet requests run as background network calls through one lazily created shared instance. Each
 * public method submits a task to the common thread pool under this class's tag and returns at
 * once. The task builds a sorted parameter map, lets the inherited generateParam fill it, adds its
 * own fields, posts it to an endpoint, and hands the result's string form to deliverResult with
 * the caller's listener. So callers get their answer only through the listener, never as a return
 * value.
 */
package com.jalvazo.logistics.data.factory;

import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.NetWorkUtil;
import com.jalvazo.logistics.data.NetworkConstants;
import com.jalvazo.logistics.data.bean.wallet.BlanceBean;
import com.jalvazo.logistics.data.bean.wallet.ChargeBean;
import com.jalvazo.logistics.utils.CommonThreadPool;

import java.util.TreeMap;

/**
 * <p>
 * 钱包
 */
public class WalletFactory extends BaseNetWorkFactory {


    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private WalletFactory() {

    }

    private static final String TAG = "WalletFactory";


    private static WalletFactory instance;

    /**
     * Synchronized so that two threads calling this for the first time at once cannot each create
     * their own instance.
     */
    public static synchronized WalletFactory getInstance() {
        if (instance == null) {
            instance = new WalletFactory();
        }
        return instance;
    }


    public void getBlance(final Listener<BaseBean<BlanceBean>> listener) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                // Runs before the request-specific puts, so a key added afterwards with the same
                // name replaces the one set here.
                generateParam(params);
                Object result = NetWorkUtil.postParam(NetworkConstants.WALLET_BALANCE, params);
                deliverResult(listener, result.toString());
            }
        }, TAG);
    }

    public void loadWalletInfo(final Listener<BaseBean<ChargeBean>> listener, final boolean isLoad) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                // isLoad true sends recharge=0 and false sends recharge=1, both to the same
                // charge-list endpoint.
                if (isLoad) {
                    params.put("recharge", "0");
                } else {
                    params.put("recharge", "1");
                }
                Object result = NetWorkUtil.postParam(NetworkConstants.WALLET_CHARGE_LIST, params);
                deliverResult(listener, result.toString());
            }
        }, TAG);
    }

    /**
     * The same pwd parameter goes to FIX_PASS when hasPass is false and to VERIFY_PASS when it is
     * true, so one listener type serves both setting and checking the password.
     */
    public void fixPass(final Listener<BaseBean<String>> listener, final String pass, final boolean hasPass) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                Object result;
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                params.put("pwd", pass);
                if (!hasPass) {
                    result = NetWorkUtil.postParam(NetworkConstants.FIX_PASS, params);
                } else {
                    result = NetWorkUtil.postParam(NetworkConstants.VERIFY_PASS, params);
                }
                deliverResult(listener, result.toString());
            }
        }, TAG);
    }

    public void sendPayForget(final Listener<BaseBean<String>> listener, final String inputText) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<String, String>();
                generateParam(params);
                // The user's input is sent unchanged as the code field.
                params.put("code", inputText);
                Object result = NetWorkUtil.postParam(NetworkConstants.CHECK_SEND_PAY, params);
                deliverResult(listener, result.toString());
            }
        }, TAG);
    }
}
