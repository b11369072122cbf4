package videoevent;

/** A video's audit state changed (posted on the bus; the uploader's video list listens). */
public class VideoAuditEvent {
}
