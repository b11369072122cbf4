// Stand-in for the native-library loader shipped with the maker's patch SDK (com.vivo.patch):
// loads the named library from the app; a library that is not there ends in a RuntimeException.
package com.vivo.patch;

import android.content.Context;

public final class ReLinker {
    private ReLinker() {}

    public static void g(Context context, String library) {
        try {
            System.loadLibrary(library);
        } catch (UnsatisfiedLinkError e) {
            throw new RuntimeException("Could not load library " + library, e);
        }
    }
}
