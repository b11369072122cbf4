package download;

import log.Logger;

/** Makes the download listener of the ugc pages: it logs each finished download. */
public class DownloadListenerFactory {

    public static DownloadListener create() {
        return (info, forceUpload) -> Logger.d("DownloadListenerFactory", "download finished " + info);
    }
}
