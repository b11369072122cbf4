/*
 * A final class with no members, so there is nothing to call.
 */
package com.quadedor.news.base.utils;

public final class EmptyUtils {
}
