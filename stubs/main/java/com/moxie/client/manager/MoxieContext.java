/*
 * Stand-in for the Moxie SDK's task context (com.moxie.client, a vendor download, not served by any registry):
 * gives the caller's context back; the stand-in opens no SDK screen, so finish() has nothing to close.
 */
package com.moxie.client.manager;

import android.content.Context;

public class MoxieContext {

    private final Context context;

    MoxieContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void finish() {
        // The stand-in shows no screen of its own.
    }
}
