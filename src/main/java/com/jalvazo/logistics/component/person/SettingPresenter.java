/*
 * Presenter for the settings screen with two network calls, logout and update check. Each passes
 * status 200 to the view (showSuccess or update) and any other status to showFail with the message
 * and status code. Only onSuccess reaches the view.
 */
package com.jalvazo.logistics.component.person;

import com.jalvazo.logistics.base.BasePresenter;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.publiv.UpdateBean;
import com.jalvazo.logistics.data.factory.PublicFactory;

public class SettingPresenter implements BasePresenter {
    private SettingView view;

    public SettingPresenter(SettingView view) {
        this.view = view;
    }

    /**
     * Sends the logout request; on success the view clears the token and navigates away.
     */
    public void loginOff() {
        PublicFactory.getInstance().loginOff(new BaseNetWorkFactory.Listener<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> response) {
                if (response.getStatus() == 200) {
                    view.showSuccess(response);
                } else {
                    view.showFail(response.getMsg(),response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e,int code) {

            }
        });
    }

    /**
     * Requests update info; on success the view only shows the response message.
     */
    public void checkUpdate() {
        PublicFactory.getInstance().update(new BaseNetWorkFactory.Listener<BaseBean<UpdateBean>>() {
            @Override
            public void onSuccess(BaseBean<UpdateBean> response) {
                if (response.getStatus() == 200) {
                    view.update(response);
                } else {
                    view.showFail(response.getMsg(),response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e,int code) {

            }
        });
    }
}
