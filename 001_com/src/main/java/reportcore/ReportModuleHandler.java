package reportcore;

/** Handler the host hands to the video module (through VExport) for module reports. */
public interface ReportModuleHandler {
}
