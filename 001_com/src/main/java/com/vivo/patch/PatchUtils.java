/*
 * Exposes one native method, bspatch, which takes old, new and patch file paths and returns an
 * int.
 */
package com.vivo.patch;

public class PatchUtils {

    public static native int bspatch(String oldPath, String newPath, String patchPath);

}
