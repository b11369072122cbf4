// Stand-in for the vivo ad SDK (com.vivo.adsdk; not served by any registry):
// page-load progress of an ad landing page.
package com.vivo.adsdk.ads.api;

import com.vivo.ic.webkit.WebView;

public interface IProgressListener {
    void onProgressChanged(WebView webView, int progress);
}
