// Stand-in for ExoPlayer 2.17 with the vivo fork additions (Google Maven only; refused here):
// obfuscated name of its Log (c = i).
package com.google.android.exoplayer2.util;

public final class l_2 {
    private l_2() {}
    public static void c(String tag, String msg) { android.util.Log.i(tag, String.valueOf(msg)); }
}
