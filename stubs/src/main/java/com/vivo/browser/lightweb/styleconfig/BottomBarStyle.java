// Stand-in for the vivo browser light-web SDK (com.vivo.browser.lightweb; no registry serves it; its manager and config stand in the tree):
// the bottom-bar style a light web page asks the browser for; nobody in the app sets one, so it adds nothing to the
// request bundle.
package com.vivo.browser.lightweb.styleconfig;

import android.os.Bundle;

public class BottomBarStyle {
    public void genereateBundle(Bundle bundle) { }
}
