/*
 * Generated ARouter injector for RefundDetailActivity. It copies the int extra "asOrderId" from
 * the activity's intent into its asOrderId field, and keeps the field's current value when that
 * extra is absent.
 */
package com.evnerel.saifurong.feature.salecenter;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RefundDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RefundDetailActivity substitute = (RefundDetailActivity)target;
    substitute.asOrderId = substitute.getIntent().getIntExtra("asOrderId", substitute.asOrderId);
  }
}
