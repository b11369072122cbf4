// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// parser of the SDK's own ad answers (same reading as CommonNativeInfoAdParser).
package com.vivo.adsdk.common.parser;

public class AdParser extends CommonNativeInfoAdParser {
    public AdParser(int adType, boolean fromOutside) { super(adType, fromOutside); }
}
