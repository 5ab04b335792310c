/*
 * Adds getCodeSuccess, which RegisterPresenter calls once a code request returns status 200.
 */
package com.jalvazo.logistics.component.register;

import com.jalvazo.logistics.base.BaseView;
import com.jalvazo.logistics.data.BaseBean;

public interface RegisterView extends BaseView<BaseBean<String>> {

    void getCodeSuccess();
}
