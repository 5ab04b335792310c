/*
 * View callbacks for password reset, plus a hook for when a verification code has been sent.
 */
package com.jalvazo.logistics.component.login;

import com.jalvazo.logistics.base.BaseView;
import com.jalvazo.logistics.data.BaseBean;

public interface ForGetPassView extends BaseView<BaseBean<String>> {
    void getCodeSuccess();
}
