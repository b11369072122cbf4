package feedback;

/** Handler the host hands to the video module (through VExport) for feedback. */
public interface FeedbackHandler {
}
