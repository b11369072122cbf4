// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// a parsed DASH manifest: periods, adaptation sets, representations, base URLs.
package com.google.android.exoplayer2.source.dash.manifest;

import java.util.ArrayList;
import java.util.List;

public class DashManifest {
    public final List<Period> periods = new ArrayList<>();

    public int getPeriodCount() { return periods.size(); }
    public Period getPeriod(int index) { return periods.get(index); }

    public String getFirstBaseUrl() {
        for (Period p : periods) for (AdaptationSet a : p.adaptationSets) for (Representation r : a.representations)
            for (BaseUrl b : r.baseUrls) return b.url;
        return null;
    }

    public static class Period {
        public final List<AdaptationSet> adaptationSets = new ArrayList<>();
    }

    public static class AdaptationSet {
        public final List<Representation> representations = new ArrayList<>();
    }

    public static class Representation {
        public final List<BaseUrl> baseUrls = new ArrayList<>();
    }
}
