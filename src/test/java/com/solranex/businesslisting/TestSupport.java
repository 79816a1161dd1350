package com.solranex.businesslisting;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import com.solranex.businesslisting.base.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

    /** What the stand-in answers to a WebView's GET of this URL, with the cookie the app has set for it. */
    public static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        String cookie = CookieManager.getInstance().getCookie(url);
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(StandInServer.readAll(in), StandardCharsets.UTF_8);
        }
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
