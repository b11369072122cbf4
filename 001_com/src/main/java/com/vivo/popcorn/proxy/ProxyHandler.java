/*
 * Serves one proxied request by creating a ResponseWriter, a ProxyCacheHandler by default, and
 * writing the response to the socket; it keeps the writer so that release can free it.
 */
package com.vivo.popcorn.proxy;

import app.proxy.ProxyCacheHandler;

import java.io.IOException;
import java.net.Socket;

public class ProxyHandler {

    private ResponseWriter responseWriter = null;

    public void release() {
        if (responseWriter != null) {
            responseWriter.release();
            responseWriter = null;
        }
    }

    public void serve(ProxyRequest request, Socket socket) throws IOException {
        responseWriter = createWriter();
        responseWriter.writeResponse(request, socket.getOutputStream());
    }

    protected ResponseWriter createWriter() {
        return new ProxyCacheHandler();
    }
}
