// Stand-in for the vivo browser light-web SDK (com.vivo.browser.lightweb; no registry serves it; its manager and config stand in the tree):
// how a light web page is shown.
package com.vivo.browser.lightweb.styleconfig;

public enum LightWebStyle { FEEDS, CUSTOM_WEB, BROWSER_STYLE_WEB }
