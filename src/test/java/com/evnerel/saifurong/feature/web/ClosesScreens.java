package com.evnerel.saifurong.feature.web;

import com.evnerel.saifurong.host.AppDriver;

import org.junit.After;

import java.util.ArrayList;
import java.util.List;

/** Gives a test its AppDrivers and closes their screens after it, so the home page's timers don't post into the next test. */
abstract class ClosesScreens {
    private final List<AppDriver> drivers = new ArrayList<>();

    AppDriver driver() {
        AppDriver d = new AppDriver();
        drivers.add(d);
        return d;
    }

    @After
    public void closeScreens() {
        for (AppDriver d : drivers) d.close();
    }
}
