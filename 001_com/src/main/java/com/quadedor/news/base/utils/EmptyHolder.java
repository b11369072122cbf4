/*
 * Declares an empty final class with no fields or methods.
 */
package com.quadedor.news.base.utils;

public final class EmptyHolder {
}
