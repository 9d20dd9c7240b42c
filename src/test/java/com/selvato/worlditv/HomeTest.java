/*
 * Logs into the Xtream test portal, opens the home screen and waits for the views it fills in the
 * background: the weather location looked up from the public IP, the scrolling info line and the
 * contact line.
 */
package com.selvato.worlditv;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends PortalTest {

    @Test
    public void homeShowsTheInfoLineAndTheWeatherOfThePublicIp() {
        loginXtream("demo", "demo1234");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // These texts arrive in the background, so each one is polled until it is non-empty before
        // it is compared.
        waitFor(() -> home.weatherLocation.getText().length() > 0);
        assertEquals("Lisbon, PT", home.weatherLocation.getText().toString());
        waitFor(() -> ((TextView) home.findViewById(R.id.scrollText)).getText().length() > 0);
        assertEquals("support@example.com", ((TextView) home.findViewById(R.id.email_con)).getText().toString());
    }
}
