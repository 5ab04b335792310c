/*
 * View contract for the profile screen: base callbacks take the profile response, plus the upload
 * and avatar-change results.
 */
package com.jalvazo.logistics.component.person;

import com.jalvazo.logistics.base.BaseView;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.bean.info.InfoBean;
import com.jalvazo.logistics.data.bean.publiv.UploadBean;

public interface PersonInfoView extends BaseView<BaseBean<InfoBean>> {
    void upLoadImage(BaseBean<UploadBean> response);

    void loadHead(BaseBean<String> response);
}
