package widget.download

/**
 * 下载状态监听接口
 */
interface DownloadStateListener {
    /**
     * 下载状态变更
     */
    fun onDownloadStateChange(type: Int, state: Int, widgetPkg: String)

    /**
     * 更新下载进度
     */
    fun updateDownloadProgress(pkg: String, progress: Int)
}
