// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// request of the media config (answered "no ad": see AdServerRequest).
package com.vivo.adsdk.common.net.request;

import com.vivo.adsdk.ads.config.MediaConfig;
import com.vivo.adsdk.common.parser.BaseParser;

public class AdConfigRequest extends AdServerRequest<MediaConfig> {
    public static AdConfigRequest from() { return new AdConfigRequest(); }
    public AdConfigRequest setBaseParser(BaseParser p) { parser = p; return this; }
}
