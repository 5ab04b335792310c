/*
 * View contract for the login screen. Its success payload is a response carrying LoginBean
 * results.
 */
package com.jalvazo.logistics.component.login;

import com.jalvazo.logistics.base.BaseView;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.bean.login.LoginBean;

public interface LoginView extends BaseView<BaseBean<LoginBean>>{


}
