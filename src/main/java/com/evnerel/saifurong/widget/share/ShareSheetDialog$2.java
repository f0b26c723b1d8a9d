/*
 * Callback that stores each received byte array as the dialog's share image.
 */
package com.evnerel.saifurong.widget.share;

import io.reactivex.functions.Consumer;

class ShareSheetDialog$2 implements Consumer<byte[]> {
    ShareSheetDialog dialog;

    @Override
    public void accept(byte[] bytes) {
        handleBytes(bytes);
    }

    public void handleBytes(byte[] bytes) {
        dialog.setImageBytes(bytes);
    }
}
