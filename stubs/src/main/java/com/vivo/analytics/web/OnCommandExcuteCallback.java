// Stand-in for the vivo analytics SDK (com.vivo.analytics; no registry serves it; its trace stash and web commands stand in the tree):
// what a web command tells its bridge: whether the page's script errors are caught here or by a function of the page.
package com.vivo.analytics.web;

public interface OnCommandExcuteCallback {
    void catchErrorByLocal();

    void catchErrorByWeb(String webCatchErrorFunc);
}
