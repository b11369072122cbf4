/*
 * Keeps one fetch callback: the first non-null one registered wins, and triggerFetch does nothing
 * until one is set.
 */
package app.config;

public class ConfigFetchHolder {

    private static DownloadCallback fetcher;

    public static void setFetcher(DownloadCallback f) {
        if (fetcher != null) {
            return;
        }
        fetcher = f;
    }

    public static void triggerFetch() {
        if (fetcher == null) {
            return;
        }
        fetcher.fetch();
    }
}
