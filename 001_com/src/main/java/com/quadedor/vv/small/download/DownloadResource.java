package com.quadedor.vv.small.download;

/**
 * Download resources of the video pages, released with all other resources.
 */
public class DownloadResource {

    /** Cancels the running download tasks of every owner. */
    public static void release() {
        DownloadTaskManager.getInstance().cancelAll();
    }
}
