/*
 * Error consumer that ignores every throwable it receives.
 */
package com.evnerel.base.adapter;

import io.reactivex.functions.Consumer;

class MultiTypeDataHolder$2 implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) throws Exception {

    }
}
