/*
 * View contract whose base success callback receives the driver info response.
 */
package com.jalvazo.logistics.component.person;

import com.jalvazo.logistics.base.BaseView;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.bean.info.DriverInfo;

public interface PersonView extends BaseView<BaseBean<DriverInfo>> {

}
