/*
 * Fetches the car info through InfoFactory and routes the reply to the CarInfoView. A response
 * whose status field is 200 goes to showSuccess; any other status goes to showFail with the
 * response message and that status. The view is fixed at construction, and each loadCardInfo call
 * issues a new request.
 */
package com.jalvazo.logistics.component.person;

import com.jalvazo.logistics.base.BasePresenter;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.BaseNetWorkFactory;
import com.jalvazo.logistics.data.bean.info.CardInfoBean;
import com.jalvazo.logistics.data.factory.InfoFactory;

public class CarInfoPresenter implements BasePresenter {
    private CarInfoView view;

    public CarInfoPresenter(CarInfoView view) {
        this.view = view;
    }
    public void loadCardInfo() {
        InfoFactory.getInstance().loadCarInfo(new BaseNetWorkFactory.Listener<BaseBean<CardInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<CardInfoBean> response) {
                // The status checked is the one carried inside the response body, not a transport
                // code.
                if (response.getStatus() == 200) {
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
}
