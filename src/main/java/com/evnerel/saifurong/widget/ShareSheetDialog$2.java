/*
 * Stores each emitted compressed thumbnail as the share image of the dialog it holds.
 */
package com.evnerel.saifurong.widget;

import io.reactivex.functions.Consumer;

class ShareSheetDialog$2 implements Consumer<byte[]> {

  ShareSheetDialog dialog;

  @Override
  public void accept(byte[] bytes) throws Exception {
    dialog.setImageData(bytes);
  }
}
