/*
 * Declares a final class that has no members or behavior.
 */
package com.vivo.aiarch.easyipc.ashmem;

public final class SharedMemoryHelper {
}
