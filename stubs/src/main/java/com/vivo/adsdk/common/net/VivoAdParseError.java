// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// an ad answer that could not be parsed.
package com.vivo.adsdk.common.net;

public class VivoAdParseError extends RuntimeException {
    public VivoAdParseError(String msg) { super(msg); }
    public VivoAdParseError(String msg, Throwable cause) { super(msg, cause); }
}
