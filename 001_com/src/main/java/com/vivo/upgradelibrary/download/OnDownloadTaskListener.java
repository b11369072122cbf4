package com.vivo.upgradelibrary.download;

public interface OnDownloadTaskListener {

    /**
     * @param progress the progress of download file.
     */
    void onDownloadTaskProgressUpdate(float progress);

    /**
     * when download task started.
     */
    void onDownloadTaskPrepare();

    /**
     * @param spaceDifference the space difference between the download file size and the storage room.
     */
    void onDownloadTaskLowDisk(long spaceDifference);

    /**
     * canceled.
     */
    void onDownloadTaskCanceled();

    /**
     * download done, use the file to install.
     */
    void onDownloadTaskDone(String filename);

    /**
     * failed.
     *
     * @param reason reason for the fail.
     */
    void onDownloadTaskNetWorkFailed(int reason);
}
