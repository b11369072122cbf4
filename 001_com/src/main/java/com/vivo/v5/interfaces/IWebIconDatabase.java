package com.vivo.v5.interfaces;

import androidx.annotation.Keep;

/**
 * Favicon store of the web view core.
 */
@Keep
public interface IWebIconDatabase {
    void open(String path);

    void close();

    void removeAllIcons();
}
