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
}
