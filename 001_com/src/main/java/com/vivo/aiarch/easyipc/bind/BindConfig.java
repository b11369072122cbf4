/*
 * Declares a final class with no fields, methods or state.
 */
package com.vivo.aiarch.easyipc.bind;

public final class BindConfig {
}
