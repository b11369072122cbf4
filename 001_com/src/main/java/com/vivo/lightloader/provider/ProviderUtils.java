/*
 * An empty final class that holds no members and cannot be subclassed.
 */
package com.vivo.lightloader.provider;

public final class ProviderUtils {

}
