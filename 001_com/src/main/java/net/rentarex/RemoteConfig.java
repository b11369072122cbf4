package net.rentarex;

import java.util.ArrayList;

/**
 * The web cache's remote configuration as parsed from the config server's reply. empty() is the
 * configuration used when none can be fetched: every switch off, every limit 0 and no preload
 * tasks.
 */
public class RemoteConfig {
    public boolean showAllLog = false;
    public boolean webViewPrepare = false;
    public boolean useStaticResPack = false;
    public boolean useSyncLoad = false;
    public boolean useTurbo = false;
    public boolean usePreLoad = false;
    public long timingDelay = 0L;
    public long initDelay = 0L;
    public int errorLimitCountForFusing = 0;
    public int errorLimitCountForForeverFusing = 0;
    public long timeLimitCountForForeverFusingRepeat = 0L;
    public ArrayList<PreloadConfig> tasks = new ArrayList<>();

    public static RemoteConfig empty() {
        return new RemoteConfig();
    }
}
