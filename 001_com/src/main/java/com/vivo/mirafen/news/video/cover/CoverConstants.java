/*
 * Declares an empty final class that has no fields or methods.
 */
package com.vivo.mirafen.news.video.cover;

public final class CoverConstants {
}
