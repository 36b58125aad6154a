/*
 * Base class for tests that need StandInServers: JUnit runs startServers once before a subclass's
 * tests and stopServers after them all. Around each test, FreshProcess.start() runs first and
 * restoreServers restarts the servers from the same data directory.
 */
package com.draravex.androidapps.bankinterestcalculator;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.nio.file.Paths;

import standin.StandInServers;

/**
 * Tests that run the app against the stand-in servers: each test is a new process, and each starts
 * with the stand-ins serving stubs/data, whatever the test before did to them.
 */
abstract class WithStandIns {
    /**
     * Read once when the class loads, from the standin.data system property, falling back to
     * stubs/data.
     */
    static final String DATA = System.getProperty("standin.data", "stubs/data");

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start(Paths.get(DATA));
    }

    @AfterClass
    public static void stopServers() {
        StandInServers.stop();
    }

    @Before
    public void freshProcess() throws Exception {
        FreshProcess.start();
    }

    @After
    public void restoreServers() throws Exception {
        StandInServers.start(Paths.get(DATA));
    }
}
