/*
 * Error callback that discards any failure from the share image load.
 */
package com.evnerel.saifurong.widget.share;

import io.reactivex.functions.Consumer;

class ShareSheetDialog$3 implements Consumer<Throwable> {
    @Override
    public void accept(Throwable e) {
        //ignore
    }
}
