package hashing;

import android.content.Context;

/** The hash a page is told apart by in the events it posts (the hash of its context). */
public class HashHelper {

    private static final HashHelper INSTANCE = new HashHelper();

    public static HashHelper getInstance() {
        return INSTANCE;
    }

    /** Hash of the context; 0 without one. */
    public int getContextHash(Context context) {
        return context == null ? 0 : context.hashCode();
    }
}
