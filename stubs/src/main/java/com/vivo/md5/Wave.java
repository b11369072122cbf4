// Stand-in for the vivo signature library (com.vivo.md5.Wave; a native signing library, no registry serves it): the
// native signer is absent, so no value is made: a(...) throws (callers keep their fallback).
package com.vivo.md5;

import android.content.Context;

import java.util.List;

public final class Wave {
    private Wave() { }

    public static String a(Context context, List<String> values) {
        throw new UnsupportedOperationException("signing library not available");
    }
}
