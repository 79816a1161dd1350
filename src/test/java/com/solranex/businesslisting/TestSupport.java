package com.solranex.businesslisting;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solranex.businesslisting.base.BaseApplication;

import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Shared by the tests: a fresh server stand-in, a logged-out app, and waiting for replies. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stand-in (once per JVM) with its data file's state, and logs the app out. */
    public static StandInServer standIn() {
        StandInServer server = StandInServer.start();
        server.reset();
        BaseApplication.isLogin = false;
        return server;
    }

    /** Runs the main looper until the condition holds: HTTP replies land there from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
