package com.vivo.upgradelibrary.download;

/**
 * 下载过程中的监听回调
 */
public interface OnDownloadTaskWorkingBackListener {

    /**
     * 回调的所有情况
     *
     * @param taskState 下载的状态
     */
    void OnDownloadTaskWorkingBack(int taskState);
}
