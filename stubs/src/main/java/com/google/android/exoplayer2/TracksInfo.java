// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// the tracks of the current media (none without a decoder).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroup;

import java.util.Collections;
import java.util.List;

public final class TracksInfo {
    public static final TracksInfo EMPTY = new TracksInfo(Collections.emptyList());
    private final List<TrackGroupInfo> groups;

    public TracksInfo(List<TrackGroupInfo> groups) { this.groups = groups; }

    public List<TrackGroupInfo> getTrackGroupInfos() { return groups; }

    public static final class TrackGroupInfo {
        private final TrackGroup group;
        public TrackGroupInfo(TrackGroup group) { this.group = group; }
        public TrackGroup getTrackGroup() { return group; }
    }
}
