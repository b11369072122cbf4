// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): the answer of Call.enqueue.
package com.vivo.network.okhttp3;

import java.io.IOException;

public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
