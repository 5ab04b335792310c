/*
 * Callbacks the car info screen receives, typed to a response of CardInfoBean records.
 */
package com.jalvazo.logistics.component.person;

import com.jalvazo.logistics.base.BaseView;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.bean.info.CardInfoBean;

public interface CarInfoView extends BaseView<BaseBean<CardInfoBean>> {
}
