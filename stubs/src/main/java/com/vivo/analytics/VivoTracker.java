// Stand-in for the vivo analytics SDK (com.vivo.analytics; no registry serves it; its trace stash and web commands stand in the tree):
// the host app's tracker: the user tag is kept.
package com.vivo.analytics;

public final class VivoTracker {
    private static volatile String sUserTag;

    private VivoTracker() { }

    public static void setUserTag(String userTag) { sUserTag = userTag; }

    public static String getUserTag() { return sUserTag; }
}
