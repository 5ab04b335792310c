/*
 * Sends the login request for a phone number, password and role code through RegisterFactory and
 * reports the reply to the view. Status 200 goes to showSuccess with the full response. Any other
 * status goes to showFail with the server message and status. Transport failures land in an empty
 * onFailure, so the view is not told about them.
 */
package com.jalvazo.logistics.component.login;

import com.jalvazo.logistics.base.BasePresenter;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.login.LoginBean;
import com.jalvazo.logistics.data.factory.RegisterFactory;

public class LoginPresenter implements BasePresenter {
    private LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    /**
     * type is DRIVER_TYPE (1) or MANUFACTUTER_TYPE (2), as cached by LoginActivity.
     */
    public void login(String phone, String pwd,int type) {
        RegisterFactory.getInstance().login(new BaseNetWorkFactory.Listener<BaseBean<LoginBean>>() {
            @Override
            public void onSuccess(BaseBean<LoginBean> response) {
                if (response.getStatus() == 200) {
                    view.showSuccess(response);
                } else {
                    view.showFail(response.getMsg(), response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {

            }
        }, phone, pwd,type);

    }
}
