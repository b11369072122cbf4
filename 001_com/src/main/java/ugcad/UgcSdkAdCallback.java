package ugcad;

/** Handler the host hands to the video module (through VExport) for the ads of the video pages. */
public interface UgcSdkAdCallback {
}
