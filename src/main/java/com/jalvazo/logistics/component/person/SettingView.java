/*
 * View contract for settings: base callbacks take the logout response, plus an update-check
 * callback.
 */
package com.jalvazo.logistics.component.person;

import com.jalvazo.logistics.base.BaseView;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.bean.publiv.UpdateBean;

public interface SettingView extends BaseView<BaseBean<String>> {
    void update(BaseBean<UpdateBean> response);
}
