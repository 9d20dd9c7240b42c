/*
 * Playback listener that, in c, rebuilds the activity's three track lists from the track
 * selector's current mapped track info. Each entry records the group index, the track groups, the
 * renderer index and a label. recentItems gains a leading placeholder entry whenever it is
 * non-empty. B and b ignore their events.
 */
package app.ui;

import android.util.Log;

import com.selvato.worlditv.ExoGridTvPlayerActivity;

import java.util.ArrayList;

public final class StalkerPlaybackListener implements a4.h_2 {
    public final ExoGridTvPlayerActivity activity;

    /**
     * New lists replace the old ones on every call, so code holding the previous lists keeps stale
     * contents. When there is no track info, all three lists stay empty.
     */
    @Override
    public final void c() {
        Log.e("StalkerProtocol", "play");
        v3.e_2.a_2 currentMappedTrackInfo = activity.trackSelector.c;
        activity.recentItems = new ArrayList<>();
        activity.categoryItems = new ArrayList<>();
        activity.pendingItems = new ArrayList<>();
        if (currentMappedTrackInfo != null) {
            for (int i = 0; i < currentMappedTrackInfo.a; i++) {
                f3.z_2 trackGroups = currentMappedTrackInfo.c[i];
                for (int groupIndex = 0; groupIndex < trackGroups.e; groupIndex++) {
                    f3.y_2 trackGroup = trackGroups.f[groupIndex];
                    for (int trackIndex = 0; trackIndex < trackGroup.e; trackIndex++) {
                        h2.x format = trackGroup.f[trackIndex];
                        // renderer type: 1 = audio, 2 = video, 3 = text
                        switch (activity.player.y(i)) {
                            case 1:
                                // Type 1 tracks go to categoryItems labelled with format.E, and
                                // type 2 tracks go to pendingItems labelled with format.i as text.
                                activity.categoryItems.add(new AudioTrackItem(groupIndex, trackGroups, i, format.E));
                                continue;
                            case 2:
                                activity.pendingItems.add(new AudioTrackItem(groupIndex, trackGroups, i, String.valueOf(format.i)));
                                continue;
                            case 3:
                                // Type 3 tracks go to recentItems unless their format.m is
                                // "application/cea-608", in which case the track is skipped.
                                if (!format.m.equals("application/cea-608")) {
                                    activity.recentItems.add(new AudioTrackItem(groupIndex, trackGroups, i, format.E));
                                    break;
                                } else {
                                    break;
                                }
                        }
                    }
                }
            }
            if (activity.recentItems.size() > 0) {
                // The placeholder at index 0 uses -1 indices and null track groups. It is only
                // added when at least one track was found.
                activity.recentItems.add(0, new AudioTrackItem(-1, null, -1, "dddddd"));
            }
        }
    }

    @Override
    public final void B(int i, int i2) {

    }

    @Override
    public final void b(int i, int i2, int i3, float f) {
    }

    public StalkerPlaybackListener(ExoGridTvPlayerActivity exoGridTvPlayerActivity) {
        super();
        this.activity = exoGridTvPlayerActivity;
    }

}
