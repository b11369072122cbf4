/*
 * Callback for an ad request, reporting the loaded count on success or a bare failure.
 */
package com.quadedor.news.adbiz;

import androidx.annotation.Keep;

@Keep
public interface IKNJalveZaRequestCallback {
    void onAdsSuccess(int count);

    void onAdsFail();
}
