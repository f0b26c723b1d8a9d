/*
 * Order matters in onCreate: the server and the route cache are set up before super.onCreate, so
 * App's own start-up already sees them.
 */
package com.evnerel.saifurong;

import com.evnerel.saifurong.host.AppDriver;
import com.evnerel.saifurong.host.ArouterRoutes;

import stubserver.ShopServer;

/**
 * The Application under Robolectric (robolectric.properties): does the host's part before the app's own start-up runs —
 * starts the stand-in shop server (once per process) and points the app at it, and seeds ARouter's route cache as an
 * installed package would give it.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        ShopServer.get().pointAppAtServer();
        ArouterRoutes.seedCache(this);
        // Also called before super.onCreate, so any background work that App's start-up begins is
        // counted as well.
        AppDriver.countBackgroundWork();
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        AppDriver.closeAll(); // at a test's end, as leaving the app does
        super.onTerminate();
    }
}
