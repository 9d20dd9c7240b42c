package com.selvato.worlditv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.AppConfig;
import standin.PortalStandIn;

/** Base of the screen tests: the portal stand-in on this machine, and every outside address pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {
    protected static PortalStandIn server;
    protected static String base;

    @Before
    public void pointAtStandIn() throws Exception {
        if (server == null) {
            server = new PortalStandIn();
            base = server.start();
        }
        AppConfig.publicIpUrl = base + "ip";
        AppConfig.ipifyUrl = base + "ipify";
        AppConfig.geoUrl = base + "geo/";
        AppConfig.weatherUrl = base + "weather";
        AppConfig.homeInfoUrl = base + "homeinfo";
        AppConfig.updateUrl = base + "update";
        AppConfig.portalLookupUrl = base + "portal?pin=";
        AppConfig.hostLookupUrl = base + "host?pin=";
        AppConfig.tmdbUrl = base + "tmdb/3/movie/";
        AppConfig.tmdbApiKey = "standin-tmdb-key";
        AppConfig.imageBaseUrl = base + "img";
        AppConfig.appVersion = "1.0";
        AppConfig.username = "";
        AppConfig.password = "";
    }

    @AfterClass
    public static void stopStandIn() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** The paths the stand-in has served so far. */
    protected static List<String> requests() {
        return server.requests;
    }

    /** Runs the main looper until the condition holds (the requests answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs in as the given Xtream user as the login screen would, without the screen. */
    protected static void loginXtream(String user, String password) {
        AppConfig.loginPassword2 = base.substring(0, base.length() - 1);
        AppConfig.loginUsername = AppConfig.loginPassword2;
        AppConfig.username = user;
        AppConfig.password = password;
    }
}
