/*
 * Contract for writing a proxied response to a stream and freeing its resources afterwards.
 */
package com.vivo.popcorn.proxy;

import java.io.IOException;
import java.io.OutputStream;

public abstract class ResponseWriter {

    public abstract void writeResponse(ProxyRequest request, OutputStream out) throws IOException;

    public abstract void release();

}
