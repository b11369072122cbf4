package reportcore;

/** Handler the host hands to the video module (through VExport) for reports. */
public interface ReportHandler {
}
