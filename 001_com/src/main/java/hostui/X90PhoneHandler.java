package hostui;

/** Handler the host hands to the video module (through VExport) for the X90 phone's screen. */
public interface X90PhoneHandler {
}
