/*
 * Abstract web resource response that interceptors build from a MIME type, encoding and stream,
 * then give a status and headers.
 */
package web.intercept;

import java.io.InputStream;
import java.util.Map;

public abstract class ResourceResponse {
    public ResourceResponse(String mimeType, String encoding, InputStream stream) {

    }

    public abstract void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase);


    public abstract <T> T getRealWebResourceResponse();

    public abstract void setResponseHeaders(Map<String, String> headers);
}
