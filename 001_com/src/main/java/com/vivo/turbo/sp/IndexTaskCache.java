/*
 * Holds the preload task list in memory, backed by raw config text stored through TurboConfigSp.
 * getTasks parses the stored text on its first call and then serves the same list until clear
 * resets the flag. saveTasks replaces the list and the stored text together, so the two stay in
 * step.
 */
package com.vivo.turbo.sp;

import com.vivo.turbo.core.WebCacheConfiguration;
import com.vivo.turbo.utils.TurboLog;

import app.remote.RemoteConfigParser;
import net.rentarex.PreloadConfig;
import net.rentarex.RemoteConfig;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class IndexTaskCache {

    public boolean loaded = false;

    public final CopyOnWriteArrayList<PreloadConfig> tasks = new CopyOnWriteArrayList<>();

    public void clear() {
        loaded = false;
        tasks.clear();
        TurboConfigSp.getInstance().setTurboConfigRawResult("");
    }

    public CopyOnWriteArrayList<PreloadConfig> getTasks() {
        if (!loaded) {
            long t = System.currentTimeMillis();
            tasks.clear();
            RemoteConfig info = RemoteConfigParser.parse(TurboConfigSp.getInstance().getTurboConfigRawResult());
            // A null parse result or an empty task list leaves the list empty, but loaded is still
            // set below, so parsing is not tried again until clear runs.
            if (info != null && info.tasks.size() > 0) {
                tasks.addAll(info.tasks);
            }
            long t2 = System.currentTimeMillis();
            if (WebCacheConfiguration.getInstance().isEnabled()) {
                TurboLog.d2("IndexTaskFastStoreBean", "get from sp " + (t2 - t));
            }
        }
        loaded = true;
        return tasks;
    }

    public void saveTasks(ArrayList<PreloadConfig> tasks, String rawData) {
        loaded = true;
        this.tasks.clear();
        this.tasks.addAll(tasks);
        TurboConfigSp.getInstance().setTurboConfigRawResult(rawData);
    }
}
