/*
 * Declares an empty final class that holds no constants, fields or methods.
 */
package com.quadedor.news.dplinks;

public final class DpLinksConstants {}
