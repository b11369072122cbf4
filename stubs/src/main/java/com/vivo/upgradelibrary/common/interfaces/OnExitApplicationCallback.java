// Stand-in for the vivo upgrade library's exit callback (no registry serves it): told when a forced upgrade makes the
// host quit.
package com.vivo.upgradelibrary.common.interfaces;

public interface OnExitApplicationCallback {
    void onExitApplication();
}
