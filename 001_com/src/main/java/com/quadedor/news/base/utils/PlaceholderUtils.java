/*
 * A final class with no members, so it offers nothing to call.
 */
package com.quadedor.news.base.utils;

public final class PlaceholderUtils {
}
