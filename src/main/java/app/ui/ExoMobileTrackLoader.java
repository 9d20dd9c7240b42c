/*
 * Sorts the tracks of the activity's current track selection into three lists on the activity, by
 * the renderer type the player reports. Each call swaps in new, empty categoryChannels,
 * allChannels and searchResults before filling them. Code still holding the previous list objects
 * therefore sees no change. When trackInfo is null, all three stay empty.
 */
package app.ui;

import android.util.Log;

import com.selvato.worlditv.ExoMobileChannelsActivity;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Video listener for mobile: rebuilds the audio, video and text track lists
 * from the current track selection.
 */
public final class ExoMobileTrackLoader implements a4.h_2 {
    private final ExoMobileChannelsActivity activity;

    public ExoMobileTrackLoader(ExoMobileChannelsActivity activity){this.activity=activity;}

    @Override public void B(int w,int h){}
    @Override public void b(int w,int h,int r,float p){}

    @Override
    public final void c() {
        Log.e("ExoMobileChannelsAct", "play");
        ExoMobileChannelsActivity host = this.activity;
        Objects.requireNonNull(host);
        v3.e_2.a_2 trackInfo = host.trackSelector.c;
        host.categoryChannels = new ArrayList<>();
        host.allChannels = new ArrayList<>();
        host.searchResults = new ArrayList<>();
        if (trackInfo != null) {
            // The nested walk covers renderers below trackInfo.a, groups below groupArray.e and
            // tracks below group.e. Each item stores the group index i and not the track index, so
            // two tracks of one group give items with the same index.
            for (int renderer = 0; renderer < trackInfo.a; renderer++) {
                f3.z_2 groupArray = trackInfo.c[renderer];
                for (int i = 0; i < groupArray.e; i++) {
                    f3.y_2 group = groupArray.f[i];
                    for (int track = 0; track < group.e; track++) {
                        h2.x format = group.f[track];
                        ArrayList<AudioTrackItem> target;
                        AudioTrackItem item;
                        // renderer type: 1 audio, 2 video, 3 text
                        switch (host.player.y(renderer)) {
                            case 1:
                                target = host.allChannels;
                                item = new AudioTrackItem(i, groupArray, renderer, format.E);
                                break;
                            case 2:
                                target = host.searchResults;
                                item = new AudioTrackItem(i, groupArray, renderer, String.valueOf(format.i));
                                break;
                            case 3:
                                // A text track whose m field equals application/cea-608 is left
                                // out. Here, continue moves on to the next track, as it does for
                                // any renderer type other than 1 to 3.
                                if (format.m.equals("application/cea-608")) {
                                    continue;
                                } else {
                                    target = host.categoryChannels;
                                    item = new AudioTrackItem(i, groupArray, renderer, format.E);
                                }
                                break;
                            default:
                                continue;
                        }
                        target.add(item);
                    }
                }
            }
            // When at least one text track was kept, an item with index -1, no group array and
            // renderer -1 is put at position 0. With no text tracks, categoryChannels stays empty.
            if (host.categoryChannels.size() > 0) {
                host.categoryChannels.add(0, new AudioTrackItem(-1, null, -1, "dddddd"));
            }
        }
    }
}
