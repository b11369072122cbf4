package drag;

import com.vivo.popcorn.proxy.ProxyHandler;

/**
 * The proxy cache server's handler for a third-party request: made fresh for each such request
 * and not registered, it serves it as any proxied request is served.
 */
public class DragController extends ProxyHandler {
}
