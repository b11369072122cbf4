package localserver;

/**
 * Part of the local stand-in for the maker's servers (see LocalServer): the short-video module's
 * report (accusation) and feedback submissions. They are accepted and stored as they come
 * (reports(), GET /localserver/reports?path=...): a video report (/api/video/accusation), the
 * report of a video the host plays or of a source-"1" video (/api/scene/accusation), a comment or
 * reply report (/api/comment/accusation) and a feedback (/api/feedback/submit).
 */
final class Accusations {
    private final LocalServer server;

    Accusations(LocalServer server) {
        this.server = server;
    }

    void register() {
        server.route("/api/video/accusation", server::store);
        server.route("/api/scene/accusation", server::store);
        server.route("/api/comment/accusation", server::store);
        server.route("/api/feedback/submit", server::store);
    }
}
