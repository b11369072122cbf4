/*
 * Final class with no members, constructors or logic of its own.
 */
package com.vivo.mirafen.basemvvm;

public final class MvvmConstants {
}
