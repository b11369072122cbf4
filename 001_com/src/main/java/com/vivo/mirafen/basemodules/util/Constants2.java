package com.vivo.mirafen.basemodules.util;

/**
 * 常量类.
 */
public final class Constants2 {
}
