/*
 * Sends the verification-code and password-reset requests through network factory singletons and
 * turns each reply into a view callback. A reply with status 200 counts as success. Any other
 * status passes the server message and status to showFail. Transport failures reach onFailure,
 * which is empty, so the view gets no callback in that case.
 */
package com.jalvazo.logistics.component.login;

import com.jalvazo.logistics.base.BasePresenter;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.factory.PublicFactory;
import com.jalvazo.logistics.data.factory.RegisterFactory;

public class ForgetPassPresenter implements BasePresenter {

    /**
     * Role codes sent with the reset request, with the same values as LoginActivity's DRIVER_TYPE
     * and MANUFACTUTER_TYPE.
     */
    public static final int DRIVER = 1;
    public static final int MANUFACTURER = 2;
    private ForGetPassView view;

    public ForgetPassPresenter(ForGetPassView view) {
        this.view = view;
    }


    public void getCode(String mobile) {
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
     * code is the verification code the user typed, and type is DRIVER or MANUFACTURER.
     */
    public void forget(String phone, String pwd, String code, int type) {
        RegisterFactory.getInstance().findPassWord(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                if (response.getStatus() == 200) {
                    view.showSuccess(response);
                } else {
                    view.showFail(response.getMsg(), response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {

            }
        }, phone, pwd, code, type);
    }
}
