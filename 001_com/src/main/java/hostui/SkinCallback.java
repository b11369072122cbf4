package hostui;

/** Callback the host hands to the video module (through VExport) for its skin (theme) changes. */
public interface SkinCallback {
}
