/*
 * Declares an empty final class with no fields or methods.
 */
package com.torviria.resmap.bridge;

public final class DeformerWallpaperProcessor {
}
