package onlinevideo;

/** Handler the host hands to the video module (through VExport) for online videos. */
public interface OnlineVideoHandler {
}
