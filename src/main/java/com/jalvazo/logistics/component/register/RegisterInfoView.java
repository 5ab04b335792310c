/*
 * Adds showInfo, which receives loaded DriveRegisterInfo, to a base view contract whose success
 * payload is BaseBean<String>.
 */
package com.jalvazo.logistics.component.register;

import com.jalvazo.logistics.base.BaseView;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.bean.info.DriveRegisterInfo;

public interface RegisterInfoView extends BaseView<BaseBean<String>> {
    void showInfo(BaseBean<DriveRegisterInfo> response);
}
