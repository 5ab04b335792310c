/*
 * Sends posts through one shared factory, which is made on the first getInstance call. Each public
 * method hands a Runnable to CommonThreadPool. The task builds a fresh TreeMap, lets the inherited
 * generateParam fill it, adds its own keys, and posts it through NetWorkUtil.postParam to one
 * NetworkConstants endpoint. It then passes result.toString() and the caller's listener to
 * deliverResult.
 */
package com.jalvazo.logistics.data.factory;

import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.NetWorkUtil;
import com.jalvazo.logistics.data.NetworkConstants;
import com.jalvazo.logistics.data.bean.cash.CashTypeMode;
import com.jalvazo.logistics.utils.CommonThreadPool;

import java.util.TreeMap;

public class CashFactory extends BaseNetWorkFactory {

    private static CashFactory instance;

    public static CashFactory getInstance() {
        if (instance == null) {
            instance = new CashFactory();
        }
        return instance;
    }

    private CashFactory() {
        super();
    }

    /**
     * Returns at once. The request and the deliverResult call run later on a CommonThreadPool
     * thread.
     */
    public void loadInComeList(final Listener listener,final int type, final int page) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<>();
                // generateParam runs before this method's own puts, so any key it adds with the
                // same name would be replaced. The TreeMap also keeps keys sorted, so page comes
                // before type.
                generateParam(params);
                // Ints become strings by concatenation: type 2 and page 1 give "2" and "1", and
                // negative values pass through, so -1 gives "-1".
                params.put("type", "" + type);
                params.put("page", "" + page);
                Object result = NetWorkUtil.postParam(NetworkConstants.INCOM_LIST, params);
                // deliverResult is reached only when postParam returns non-null; a null result
                // makes toString throw first.
                deliverResult(listener, result.toString());
            }
        });
    }


    public void loadCashTypeMode(final Listener<BaseBean<CashTypeMode>> listener){
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<>();
                generateParam(params);
                Object result = NetWorkUtil.postParam(NetworkConstants.CASH_TYPE_MODE, params);
                deliverResult(listener, result.toString());
            }
        });

    }

    /**
     * The name argument goes out under the key nickname, not name, and account keeps its own key.
     */
    public void bindAliPay(final Listener<BaseBean<String>> listener,final String account,final String name){
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<>();
                generateParam(params);
                params.put("account",account);
                params.put("nickname",name);
                Object result = NetWorkUtil.postParam(NetworkConstants.BIND_ALI_PAY, params);
                deliverResult(listener, result.toString());
            }
        });
    }

    /**
     * Sends one extra key, code, to UNBIND; pushCash uses the same key name.
     */
    public void unBind(final Listener<BaseBean<String>> listener,final String code){
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<>();
                generateParam(params);
                params.put("code",code);
                Object result = NetWorkUtil.postParam(NetworkConstants.UNBIND, params);
                deliverResult(listener, result.toString());
            }
        });
    }

    /**
     * Like loadInComeList, it takes a raw Listener, so this signature fixes no bean type.
     */
    public void loadWillCash(final Listener listener){
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<>();
                generateParam(params);
                Object result = NetWorkUtil.postParam(NetworkConstants.WILL_CASH, params);
                deliverResult(listener, result.toString());
            }
        });
    }

    /**
     * money is the caller's string and is sent unchanged, with no numeric check or formatting
     * here.
     */
    public void pushCash(final Listener<BaseBean<String>> listener,final String code,final String money){
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> params = new TreeMap<>();
                generateParam(params);
                params.put("code",code);
                params.put("money",money);
                Object result = NetWorkUtil.postParam(NetworkConstants.PUSH_CASH, params);
                deliverResult(listener, result.toString());
            }
        });
    }

}
