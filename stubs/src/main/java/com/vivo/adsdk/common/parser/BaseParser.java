// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// base of the SDK's JSON parsers.
package com.vivo.adsdk.common.parser;

import com.vivo.adsdk.common.net.VivoAdParseError;

import org.json.JSONObject;

public abstract class BaseParser {
    public abstract Object doParseData(JSONObject json) throws VivoAdParseError;
}
