package localserver;

/**
 * Part of the local stand-in for the maker's servers (see LocalServer): the partners' H5 pages the
 * board opens in its operation page (com.vivo.mirafen.topics.OperationActivity, e.g. an official
 * express card's link). /operation/<name> answers a small page whose title is the name with its
 * first letter in capitals and its dashes as spaces, and one paragraph.
 */
final class OperationPages {
    private final LocalServer server;

    OperationPages(LocalServer server) {
        this.server = server;
    }

    void register() {
        server.prefixRoute("/operation/", this::page);
    }

    private LocalServer.Reply page(LocalServer.Call call) {
        String name = call.path.substring("/operation/".length()).replace('-', ' ');
        if (name.isEmpty() || !name.matches("[a-z0-9 ]+")) {
            return LocalServer.Reply.notFound(call.path);
        }
        String title = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        return LocalServer.Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>Today's news on " + name + ".</p></body></html>");
    }
}
