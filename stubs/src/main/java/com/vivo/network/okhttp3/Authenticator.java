// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): answers an authentication challenge (401/407) with a new request, or null to give up.
package com.vivo.network.okhttp3;

import java.io.IOException;

public interface Authenticator {
    Authenticator NONE = (route, response) -> null;

    Request authenticate(Route route, Response response) throws IOException;
}
