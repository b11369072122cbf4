package com.quadedor.vv.ad.listener;

/** Told when the download state of an ad's app changes (the progress-bar state code). */
public interface AdDownloadListener {
    void onDownloadStatus(int progressbarDownloadType);
}
