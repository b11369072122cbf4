/*
 * Marker interface for parsed dex results; it declares no members.
 */
package com.norsabex.android.sdk.dex;

public interface DexFile2 {
}
