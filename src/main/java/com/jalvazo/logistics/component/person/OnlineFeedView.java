/*
 * Feedback screen callbacks: the base loading, success and failure, plus one picture-upload
 * result.
 */
package com.jalvazo.logistics.component.person;

import com.jalvazo.logistics.base.BaseView;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.bean.publiv.UploadBean;

public interface OnlineFeedView extends BaseView<BaseBean<String>> {
    void upLoadImage(BaseBean<UploadBean> response);
}
