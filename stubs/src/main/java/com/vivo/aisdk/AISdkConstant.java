// Stand-in for the vivo AI SDK (com.vivo.aisdk; no registry serves it; its awareness/scene frames stand in the tree):
// the SDK's constants the tree reads.
package com.vivo.aisdk;

public final class AISdkConstant {
    /** Image format when settings name none. */
    public static final String DEFAULT_FORMAT = "jpeg";

    /** Codes an init answers with. */
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_SERVICE_NOT_EXIST = 300;

    private AISdkConstant() { }
}
