/*
 * Receives page titles forwarded by VivoChromeClient from the alternate WebView.
 */
package web.client;

import com.vivo.v5.webkit.WebView;

public interface TitleListener {
	void onReceivedTitle(WebView webView, String title);
}
