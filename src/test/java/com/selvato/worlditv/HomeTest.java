package com.selvato.worlditv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends PortalTest {

    @Test
    public void homeShowsTheInfoLineAndTheWeatherOfThePublicIp() {
        loginXtream("demo", "demo1234");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> home.weatherLocation.getText().length() > 0);
        assertEquals("Lisbon, PT", home.weatherLocation.getText().toString());
        waitFor(() -> ((TextView) home.findViewById(R.id.scrollText)).getText().length() > 0);
        assertEquals("support@example.com", ((TextView) home.findViewById(R.id.email_con)).getText().toString());
    }

    @Test
    public void bootStartsHomeOnlyWhenTheBootOptionIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedActivity());
        app.getSharedPreferences("setautobootoption", 0).edit().putString("currentbootornot", "setyes").commit();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
