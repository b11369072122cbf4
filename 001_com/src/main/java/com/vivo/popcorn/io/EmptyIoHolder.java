/*
 * An empty final class with no fields, methods or constructors.
 */
package com.vivo.popcorn.io;

public final class EmptyIoHolder {

}
