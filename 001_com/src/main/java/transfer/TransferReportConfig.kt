package transfer

object TransferReportConfig {
    var reportEnabled = false
    var ffpmEnabled = false
    var reportKey = "transfer_report_info"
        private set
    var ffpmReportKey = "transfer_report_ffpm_info"
        private set
    /**
     * The value "-1" marks an id that has not been set yet.
     */
    var reportId = "-1"
    var ffpmReportId = "-1"
    var transferState = -1
    // Set when a transfer asks the news stream to be refreshed by hand.
    var needRefreshNews = false
    /**
     * Upload state of the news preferences after a transfer: -1 not read yet, 0 still to upload.
     */
    var newsPrefUploadState = -1
}
