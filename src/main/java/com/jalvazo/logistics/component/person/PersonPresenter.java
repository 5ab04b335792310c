/*
 * Presenter that fetches driver info and routes it to a PersonView. A status of 200 goes to
 * showSuccess with the whole response; any other status goes to showFail with the server message
 * and status code.
 */
package com.jalvazo.logistics.component.person;

import com.jalvazo.logistics.base.BasePresenter;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.info.DriverInfo;
import com.jalvazo.logistics.data.factory.InfoFactory;

public class PersonPresenter implements BasePresenter {
    private PersonView view;

    public PersonPresenter(PersonView view) {
        this.view = view;
    }

    /**
     * Each call issues one request; the result is only reported through onSuccess.
     */
    public void loadDriverInfo() {
        InfoFactory.getInstance().loadDriverInfo(new BaseNetWorkFactory.Listener<BaseBean<DriverInfo>>() {
            @Override
            public void onSuccess(BaseBean<DriverInfo> response) {
                if (response.getStatus()==200){
                    view.showSuccess(response);
                }else {
                    view.showFail(response.getMsg(),response.getStatus());
                }
            }

            @Override
            public void onFailure(Exception e, int code) {

            }
        });
    }


}
