package mimetype;

import app.net.request.ResponseSchema;

import com.quadedor.news.bundle.net.HostServerResponse;

/**
 * Shared request defaults of the feed SDK's network layer.
 */
public final class DragItemInfo {
    /**
     * The reply envelope of a request that names no schema of its own: code, msg and data.
     */
    public static final Class<? extends ResponseSchema> DEFAULT_SCHEMA = HostServerResponse.class;

    private DragItemInfo() {
    }
}
