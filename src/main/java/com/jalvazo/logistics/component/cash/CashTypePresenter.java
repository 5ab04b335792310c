/*
 * Sends the account screen's network calls through CashFactory and PublicFactory and hands the
 * replies to CashTypeView. Every reply with status 200 goes to the matching success callback, and
 * any other status goes to showFail with the server message and status. The onFailure bodies are
 * empty, so on a transport failure the view gets no callback.
 */
package com.jalvazo.logistics.component.cash;

import com.jalvazo.logistics.LogisticsApp;
import com.jalvazo.logistics.base.BasePresenter;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.cash.CashTypeMode;
import com.jalvazo.logistics.data.factory.CashFactory;
import com.jalvazo.logistics.data.factory.PublicFactory;
import com.jalvazo.logistics.utils.SPUtils;
import com.jalvazo.logistics.utils.ToastUtils;

public class CashTypePresenter implements BasePresenter {
    private CashTypeView view;

    public CashTypePresenter(CashTypeView view) {
        this.view = view;
    }

    /**
     * Loads the current withdrawal binding; on success the view builds its pages.
     */
    public void getCashTypeMode() {
        CashFactory.getInstance().loadCashTypeMode(new BaseNetWorkFactory.Listener<BaseBean<CashTypeMode>>() {
            @Override
            public void onSuccess(BaseBean<CashTypeMode> response) {
                if (200 == response.getStatus()) {
                    view.showSuccess(response);
                } else {
                    view.showFail(response.getMsg(), response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {

            }
        });
    }

    /**
     * 绑定支付宝
     */
    public void bindAliPay(String account, String name) {
        // Sends the account and real name; success reaches bindSuccess.
        CashFactory.getInstance().bindAliPay(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                if (200 == response.getStatus()) {
                    view.bindSuccess(response);
                } else {
                    view.showFail(response.getMsg(), response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {

            }
        }, account, name);
    }


    public void getCode() {
        // The phone number comes from SPUtils under "phone", not from the view.
        String phone = SPUtils.getInstance(LogisticsApp.app).getString("phone");
        PublicFactory.getInstance().getCode(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                if (200 == response.getStatus()) {
                     // The view starts its countdown before the confirmation toast is shown.
                     view.getCodeSuccess();
                     ToastUtils.show("验证码已发送，请注意查收");
                } else {
                    view.showFail(response.getMsg(), response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {

            }
        }, phone);
    }

    public void unBind(String code){
        // Unbind success also goes to bindSuccess; the view tells it apart by the stored event.
        CashFactory.getInstance().unBind(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                if (200 == response.getStatus()) {
                    view.bindSuccess(response);
                } else {
                    view.showFail(response.getMsg(), response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {

            }
        }, code);

    }
}
