// Stand-in for the vivo player SDK (com.vivo.playersdk; not served by any registry):
// keeps playing infos not yet reported, keyed by their first play time (in memory; the SDK's
// own table is not needed to hand them on within one process).
package com.vivo.playersdk.report;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MediaReportDatabase {
    private static final MediaReportDatabase INSTANCE = new MediaReportDatabase();
    private final Map<Long, MediaPlayingInfo> rows = new LinkedHashMap<>();

    public static MediaReportDatabase getInstance() { return INSTANCE; }

    public synchronized void insertPlayingInfo(MediaPlayingInfo info) {
        if (info != null) rows.put(info.mFirstPlayTime, info);
    }

    public synchronized void deletePlayingInfo(long firstPlayTime) { rows.remove(firstPlayTime); }

    public synchronized void removePlayingInfo(MediaPlayingInfo info) {
        if (info != null) rows.remove(info.mFirstPlayTime);
    }

    public synchronized List<MediaPlayingInfo> queryPlayingInfos() { return new ArrayList<>(rows.values()); }

    public synchronized void clearPlayingInfos() { rows.clear(); }
}
