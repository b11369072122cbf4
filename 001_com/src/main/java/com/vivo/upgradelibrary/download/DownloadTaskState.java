/*
 * Lists the states a download task can end in or begin with, from start to network failure.
 */
package com.vivo.upgradelibrary.download;

enum DownloadTaskState{
    /**
     * 开始
     */
    START,

    /**
     * 存储空间不足
     */
    SD_LOW_SIZE,

    /**
     * 下载已取消
     */
    CANCEL_TASK,

    /**
     * 下载已经完成
     */
    DONE,

    /**
     * 下载失败
     */
    NET_FAILED
}
