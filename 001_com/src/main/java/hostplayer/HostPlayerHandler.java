package hostplayer;

/** Handler the host hands to the video module (through VExport) for the host's own video player. */
public interface HostPlayerHandler {
}
