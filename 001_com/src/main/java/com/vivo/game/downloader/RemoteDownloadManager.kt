/*
 * Sends every download operation to one RemoteDownloadImpl shared by all callers. The object holds
 * no other state, so callers call init, add callbacks, start or cancel downloads and finally call
 * release.
 */
package com.vivo.game.downloader

import android.content.Context
import com.vivo.game.downloader.info.VGameInfo
import com.vivo.game.downloader.info.VInitConfig
import callback.DownloadCallBack

object RemoteDownloadManager {

    /**
     * Kotlin's default lazy is synchronized, so the first call from any thread creates the single
     * instance and later calls reuse it.
     */
    private val remoteDownloadService by lazy {
        RemoteDownloadImpl()
    }

    /**
     * 开启下载逻辑
     */
    fun startDownload(context: Context, gameInfo: VGameInfo) {
        remoteDownloadService.startDownload(context, gameInfo)
    }

    fun init(initConfig: VInitConfig) {
        remoteDownloadService.init(initConfig)
    }

    fun cancelDownload(pkgName: String) {
        remoteDownloadService.cancelDownload(pkgName)
    }

    fun addCallBack(callBack: DownloadCallBack) {
        remoteDownloadService.addCallBack(callBack)
    }

    fun removeCallBack(callBack: DownloadCallBack) {
        remoteDownloadService.removeCallBack(callBack)
    }

    fun isDownloading(): Boolean {
        return remoteDownloadService.isDownloading()
    }

    /**
     * Nothing resets the lazy delegate, so calls after release still go to the same instance.
     */
    fun release() {
        remoteDownloadService.release()
    }

}
