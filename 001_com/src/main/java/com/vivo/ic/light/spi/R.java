package com.vivo.ic.light.spi;

/**
 * 资源类
 */
public final class R {
    private R() {
    }
}
