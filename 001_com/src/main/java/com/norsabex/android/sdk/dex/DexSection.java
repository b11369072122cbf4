/*
 * Package-private class with no fields, constructors or methods declared.
 */
package com.norsabex.android.sdk.dex;

class DexSection {
}
