/*
 * View contract for the account screen, adding bind or unbind success and code-sent callbacks.
 */
package com.jalvazo.logistics.component.cash;

import com.jalvazo.logistics.base.BaseView;
import com.jalvazo.logistics.data.BaseBean;
import com.jalvazo.logistics.data.bean.cash.CashTypeMode;

public interface CashTypeView extends BaseView<BaseBean<CashTypeMode>> {
  void bindSuccess(BaseBean<String> response);

  void getCodeSuccess();
}
