/*
 * Sorts the tracks of the SmartTV player's current track selection into three lists on the
 * activity, by renderer type. Each call swaps in new, empty recentChannels, favouriteChannels and
 * pendingChannels before filling them. Code holding the previous list objects therefore sees no
 * change. A null trackInfo leaves all three empty.
 */
package app.ui;

import android.util.Log;

import com.selvato.worlditv.ExoSmartTvPlayerActivity;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Video listener for the SmartTV player: rebuilds the audio, video and text
 * track lists from the current track selection.
 */
public final class SmartTvTrackLoader implements a4.h_2 {
    private final ExoSmartTvPlayerActivity activity;

    public SmartTvTrackLoader(ExoSmartTvPlayerActivity activity){this.activity=activity;}

    @Override public void B(int w,int h){}
    @Override public void b(int w,int h,int r,float p){}

    @Override
    public final void c() {
        Log.e("StalkerProtocol","play");
        ExoSmartTvPlayerActivity host= this.activity;
        v3.e_2.a_2 trackInfo = host.trackSelector.c;
        Objects.requireNonNull(host);
        host.recentChannels = new ArrayList<>();
        host.favouriteChannels = new ArrayList<>();
        host.pendingChannels = new ArrayList<>();
        if (trackInfo != null) {
            // Three nested loops cover renderers below trackInfo.a, groups below groupArray.e and
            // tracks below group.e. Items carry the group index i and the group array, so tracks
            // in one group share an index.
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
                                target = host.favouriteChannels;
                                item = new AudioTrackItem(i, groupArray, renderer, format.E);
                                break;
                            case 2:
                                target = host.pendingChannels;
                                // Video items are labelled with String.valueOf(format.i), while
                                // audio and text items use format.E.
                                item = new AudioTrackItem(i, groupArray, renderer, String.valueOf(format.i));
                                break;
                            case 3:
                                // A text track whose m field equals application/cea-608 is
                                // skipped, just like any renderer type other than 1 to 3. Here,
                                // continue resumes the track loop.
                                if (format.m.equals("application/cea-608")) {
                                    continue;
                                } else {
                                    target = host.recentChannels;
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
            // Only when recentChannels holds at least one text track does it get an item at
            // position 0, with index -1, a null group array and renderer -1.
            if (host.recentChannels.size() > 0) {
                host.recentChannels.add(0, new AudioTrackItem(-1, null, -1, "dddddd"));
            }
        }
    }
}
