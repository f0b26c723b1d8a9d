/*
 * Ignores image load errors, so the share image stays as it was.
 */
package com.evnerel.saifurong.widget;

import io.reactivex.functions.Consumer;

class ShareSheetDialog$3 implements Consumer<Throwable> {

  @Override
  public void accept(Throwable throwable) throws Exception {

  }
}
