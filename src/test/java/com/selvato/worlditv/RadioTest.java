/*
 * Checks the radio screen: Home's radio button opens RadioPlayerActivity, which lists only the
 * portal's radio stations, and a tap plays one through IjkMediaPlayer while the duration text
 * counts up. The second test points a listed station at an id the portal does not know and expects
 * the error toast.
 */
package com.selvato.worlditv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class RadioTest extends PortalTest {

    private static RadioPlayerActivity radio(Intent intent) {
        RadioPlayerActivity radio = Robolectric.buildActivity(RadioPlayerActivity.class, intent).setup().get();
        waitFor(() -> radio.channelGrid.getAdapter() != null);
        return radio;
    }

    @Test
    public void homeRadioListsOnlyTheStationsAndATapPlaysOneWhileTheTickerRuns() throws Exception {
        loginXtream("demo", "demo1234");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_radio).performClick();
        RadioPlayerActivity radio = radio(shadowOf(home).getNextStartedActivity());
        ListAdapter cells = radio.channelGrid.getAdapter();
        assertEquals(1, cells.getCount());
        assertEquals("Jazz Radio", ((TextView) cells.getView(0, null, radio.channelGrid)).getText().toString());

        radio.channelGrid.performItemClick(null, 0, 0);
        // The player's stream address is private, so it is read through reflection on its "uri"
        // field.
        Field uri = IjkMediaPlayer.class.getDeclaredField("uri");
        uri.setAccessible(true);
        assertEquals(base + "demo/demo1234/401", uri.get(radio.mediaPlayer).toString());
        assertEquals("Jazz Radio", radio.channelNameText.getText().toString());
        // SystemClock.sleep advances Robolectric's clock, so three seconds of playback show as
        // "0:03" once the player has stopped.
        SystemClock.sleep(3000);
        waitFor(() -> !radio.mediaPlayer.isPlaying());
        assertEquals("0:03", radio.durationText.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStationThePortalDoesNotKnowReportsTheError() {
        loginXtream("demo", "demo1234");
        // An empty intent still lists the stations; the first one's streamId is then replaced so
        // the click requests stream 999.
        RadioPlayerActivity radio = radio(new Intent());
        radio.channels.get(0).streamId = "999";
        radio.channelGrid.performItemClick(null, 0, 0);
        waitFor(() -> "Error while playing....".equals(ShadowToast.getTextOfLatestToast()));
    }
}
