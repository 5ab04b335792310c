/*
 * Requests a verification code for a mobile number through PublicFactory and submits account
 * registration through RegisterFactory, reporting results to a RegisterView. In both calls a
 * status of 200 counts as success and calls getCodeSuccess or showSuccess. Any other status calls
 * showFail with the server message and status code.
 */
package com.jalvazo.logistics.component.register;

import com.jalvazo.logistics.base.BasePresenter;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.factory.PublicFactory;
import com.jalvazo.logistics.data.factory.RegisterFactory;

/**
 * 注册
 */

public class RegisterPresenter implements BasePresenter {
    /**
     * Values for the type argument of register.
     */
    public static final int DRIVER = 1;//司机
    public static final int MANUFACTURER = 2;//车队|物流公司
    private RegisterView view;

    public RegisterPresenter(RegisterView view) {
        this.view = view;
    }

    /**
     * 获取验证码
     *
     * @param mobile
     */
    public void getCode(String mobile) {
        // Success passes nothing back, because getCodeSuccess takes no response.
        PublicFactory.getInstance().getCode(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                if (response.getStatus() == 200) {
                    view.getCodeSuccess();
                } else {
                    view.showFail(response.getMsg(), response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {

            }
        }, mobile);
    }

    /**
     * 注册
     *
     * @param mobile
     * @param pwd
     * @param code
     * @param type
     * @param referee
     */
    public void register(String mobile, String pwd, String code, int type, String referee) {
        // The five values are forwarded to the factory in the same order they arrive, after the
        // listener.
        RegisterFactory.getInstance().register(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                if (200 == response.getStatus()) {
                    view.showSuccess(response);
                } else {
                    view.showFail(response.getMsg(), response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {

            }
        }, mobile, pwd, code, type, referee);
    }

}
