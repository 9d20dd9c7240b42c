/*
 * Drives SplashActivity's login form under Robolectric against the portal at base, covering
 * password login, PIN login and the cases that are refused. The login helper types portal, user
 * and password into a freshly set-up activity and clicks the login button; homeStarted then waits
 * until the activity is finishing and returns the next intent it started. Outcomes are read from
 * AppConfig static fields, the loginprefs preferences file, toasts and loginLayout visibility, so
 * tests that start the activity again first clear the state they reuse.
 */
package com.selvato.worlditv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.ui.AppConfig;

public class SplashTest extends PortalTest {

    private SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static void type(SplashActivity splash, int id, String text) {
        ((EditText) splash.findViewById(id)).setText(text);
    }

    private SplashActivity login(String portal, String user, String password) {
        SplashActivity splash = start();
        type(splash, R.id.login_portal, portal);
        type(splash, R.id.login_username, user);
        type(splash, R.id.login_password, password);
        splash.findViewById(R.id.login_button).performClick();
        return splash;
    }

    private static Intent homeStarted(SplashActivity splash) {
        // Login completes asynchronously; the splash finishing itself marks the point by which the
        // Home intent has been recorded.
        waitFor(() -> splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void loginReachesHomeAndIsRememberedForTheNextStart() {
        SplashActivity splash = login(base, "demo", "demo1234");
        assertEquals(HomeActivity.class.getName(), homeStarted(splash).getComponent().getClassName());
        assertEquals("demo", AppConfig.username);
        // loginPassword2 is expected to be the portal with its last character dropped; base is
        // joined straight onto paths elsewhere, so that character is its trailing slash.
        assertEquals(base.substring(0, base.length() - 1), AppConfig.loginPassword2);

        // Clearing the username before the second start means only the remembered login can fill
        // it in again and send the app straight to Home.
        AppConfig.username = "";
        SplashActivity next = start();
        assertEquals(HomeActivity.class.getName(), homeStarted(next).getComponent().getClassName());
        assertEquals("demo", AppConfig.username);
    }

    @Test
    public void wrongPasswordAndExpiredAccountShowTheLoginAgain() {
        SplashActivity splash = login(base, "demo", "wrong");
        // The toast follows the server's answer, so the test polls for the exact text.
        waitFor(() -> "Incorrect Username Or Password...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, splash.loginLayout.getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());

        SplashActivity expired = login(base, "lapsed", "lapsed1234");
        waitFor(() -> "User Account Is Expired...".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(expired).getNextStartedActivity());
        // A refused login must not remember anything: with the default no, the lookup returns no
        // when the key is absent.
        assertEquals("no", RuntimeEnvironment.getApplication().getSharedPreferences("loginprefs", 0).getString("loginviapin", "no"));
    }

    @Test
    public void emptyFieldIsRefused() {
        SplashActivity splash = login(base, "demo", "");
        // The empty password is refused before any request; the PIN button with an empty PIN adds
        // a second refusal, making two toasts.
        assertEquals("Field cannot be empty", ShadowToast.getTextOfLatestToast());
        splash.findViewById(R.id.pin_login_button).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(AppConfig.username.isEmpty());
    }

    @Test
    public void pinLoginUsesThePortalLookupFallsBackToTheHostAndRefusesAnUnknownPin() {
        SplashActivity splash = start();
        type(splash, R.id.login_pin, "123456");
        splash.findViewById(R.id.pin_login_button).performClick();
        // PIN 123456 is expected to resolve to the demo account through the portal lookup.
        homeStarted(splash);
        assertEquals("demo", AppConfig.username);

        // Clearing loginprefs drops the login just remembered, so the next start shows the form
        // instead of logging in again.
        RuntimeEnvironment.getApplication().getSharedPreferences("loginprefs", 0).edit().clear().commit();
        SplashActivity unknownPin = start();
        type(unknownPin, R.id.login_pin, "999999");
        unknownPin.findViewById(R.id.pin_login_button).performClick();
        homeStarted(unknownPin);
        // PIN 999999 is expected to be missing from the portal lookup and to fall back to the
        // host, which answers with the account forever.
        assertEquals("forever", AppConfig.username);

        RuntimeEnvironment.getApplication().getSharedPreferences("loginprefs", 0).edit().clear().commit();
        AppConfig.username = "";
        // The log is cleared so the mylog entry awaited below can only come from this attempt.
        ShadowLog.clear();
        SplashActivity unknown = start();
        type(unknown, R.id.login_pin, "424242");
        unknown.findViewById(R.id.pin_login_button).performClick();
        // The refused PIN starts nothing to wait on, so the test waits for a log line under the
        // mylog tag instead.
        waitFor(() -> !ShadowLog.getLogsForTag("mylog").isEmpty());
        assertEquals(View.VISIBLE, unknown.loginLayout.getVisibility());
        assertNull(shadowOf(unknown).getNextStartedActivity());
        assertTrue(AppConfig.username.isEmpty());
    }
}
