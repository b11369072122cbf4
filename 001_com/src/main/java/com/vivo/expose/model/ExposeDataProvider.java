/*
 * Supplies the ExposeAppData of one exposure; ExposeRecorder passes it on to the listener.
 */
package com.vivo.expose.model;

import androidx.annotation.NonNull;

/**
 * 提供一次曝光的数据
 */
public interface ExposeDataProvider {
    @NonNull
    ExposeAppData getExposeAppData();
}
