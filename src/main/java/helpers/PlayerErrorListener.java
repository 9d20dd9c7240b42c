package helpers;

import com.selvato.worlditv.LiveTv.ATvBoxExoTvPlayerActivity;

import java.util.ArrayList;

import app.ui.AudioTrackItem;

/**
 * Video listener of ATvBoxExoTvPlayerActivity: on the first frame it rebuilds the text, audio and
 * video track lists from the current track selection, as ExoMobileTrackLoader does for the phone
 * screen.
 */
public final class PlayerErrorListener implements a4.h_2 {
    public final ATvBoxExoTvPlayerActivity activity;

    public PlayerErrorListener(ATvBoxExoTvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(int width, int height, int rotation, float ratio) {
    }

    @Override
    public void B(int width, int height) {
    }

    @Override
    public void c() {
        v3.e_2.a_2 trackInfo = activity.trackSelector.c;
        activity.originalList = new ArrayList<>();
        activity.tempList = new ArrayList<>();
        activity.items = new ArrayList<>();
        if (trackInfo == null) {
            return;
        }
        for (int renderer = 0; renderer < trackInfo.a; renderer++) {
            f3.z_2 groupArray = trackInfo.c[renderer];
            for (int i = 0; i < groupArray.e; i++) {
                f3.y_2 group = groupArray.f[i];
                for (int track = 0; track < group.e; track++) {
                    h2.x format = group.f[track];
                    // renderer type: 1 audio, 2 video, 3 text (CEA-608 text tracks are not listed)
                    switch (activity.player.y(renderer)) {
                        case 1:
                            activity.tempList.add(new AudioTrackItem(i, groupArray, renderer, format.E));
                            break;
                        case 2:
                            activity.items.add(new AudioTrackItem(i, groupArray, renderer, String.valueOf(format.i)));
                            break;
                        case 3:
                            if (!format.m.equals("application/cea-608")) {
                                activity.originalList.add(new AudioTrackItem(i, groupArray, renderer, format.E));
                            }
                            break;
                    }
                }
            }
        }
        // A first "off" entry when there are text tracks.
        if (activity.originalList.size() > 0) {
            activity.originalList.add(0, new AudioTrackItem(-1, null, -1, "dddddd"));
        }
    }
}
