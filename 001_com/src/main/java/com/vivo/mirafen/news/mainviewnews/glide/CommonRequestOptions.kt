/*
 * Builds each Glide RequestOptions set lazily, once, on first use, and hands sets out through
 * getters that choose by a feature flag and by SystemPropertyUtil2.isSupportG2(). Every set
 * downsamples with CENTER_OUTSIDE and prefers RGB_565. The sets differ in whether
 * ImageTransformation is applied and with which cornerType. autoClone() makes a shared instance
 * copy itself when a caller modifies it, so callers can chain more options without changing the
 * cached set. The left, middle and right getters check G2 support on every call, but
 * hardwareRequestOptions checks it only once, when its lazy value is first built.
 */
package com.vivo.mirafen.news.mainviewnews.glide

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.util.ImageTransformation
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import mirafen.feature.MiraFenFeatureController

object CommonRequestOptions {

    private val lessMemoryRequestOptions: RequestOptions by lazy {
        RequestOptions()
            .transform(ImageTransformation())
            .downsample(DownsampleStrategy.CENTER_OUTSIDE)
            .format(DecodeFormat.PREFER_RGB_565)
            .autoClone()
    }

    private val hardwareRequestOptions: RequestOptions by lazy {
        var requestOptions: RequestOptions
        // This branch is fixed at first access; with G2 support the result has the same settings
        // as lessMemoryRequestOptions.
        if (SystemPropertyUtil2.isSupportG2()) {
            requestOptions = RequestOptions()
                    .transform(ImageTransformation())
                    .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .autoClone()
        } else {
            // No transformation; a boolean decode option is switched on instead
            requestOptions = RequestOptions()
                    .dontTransform()
                    .downsample(DownsampleStrategy.CENTER_OUTSIDE)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .autoClone()
            // Writes directly into the Options held by this cached instance, letting Glide's
            // downsampler decode to hardware bitmaps where it can.
            requestOptions.getOptions().set(Downsampler.ALLOW_HARDWARE_CONFIG, true)
        }
        requestOptions
    }

    /**
     * The three G2 sets differ only in the cornerType they pass to ImageTransformation: 1, 2 or 3.
     */
    private val G2MemoryLeftRequestOptions: RequestOptions by lazy {
        RequestOptions()
            .transform(ImageTransformation(cornerType = 1))
            .downsample(DownsampleStrategy.CENTER_OUTSIDE)
            .format(DecodeFormat.PREFER_RGB_565)
            .autoClone()
    }

    private val G2MemoryMiddleRequestOptions: RequestOptions by lazy {
        RequestOptions()
            .transform(ImageTransformation(cornerType = 2))
            .downsample(DownsampleStrategy.CENTER_OUTSIDE)
            .format(DecodeFormat.PREFER_RGB_565)
            .autoClone()
    }

    private val G2MemoryRightRequestOptions: RequestOptions by lazy {
        RequestOptions()
            .transform(ImageTransformation(cornerType = 3))
            .downsample(DownsampleStrategy.CENTER_OUTSIDE)
            .format(DecodeFormat.PREFER_RGB_565)
            .autoClone()
    }

    /**
     * Uses the same decode settings without any transformation, and is returned regardless of
     * device or flag.
     */
    private val noTransformRequestOptions: RequestOptions by lazy {
        RequestOptions()
            .dontTransform()
            .downsample(DownsampleStrategy.CENTER_OUTSIDE)
            .format(DecodeFormat.PREFER_RGB_565)
            .autoClone()
    }

    private val findRequestOptions: RequestOptions by lazy {
        RequestOptions()
            .transform(ImageTransformation(cornerType = 4))
            .downsample(DownsampleStrategy.CENTER_OUTSIDE)
            .format(DecodeFormat.PREFER_RGB_565)
            .autoClone()
    }

    /**
     * Matches findRequestOptions, except that adapterG2Corner is turned off.
     */
    private val findAdRequestOptions: RequestOptions by lazy {
        RequestOptions()
            .transform(ImageTransformation(cornerType = 4,adapterG2Corner = false))
            .downsample(DownsampleStrategy.CENTER_OUTSIDE)
            .format(DecodeFormat.PREFER_RGB_565)
            .autoClone()
    }

    /**
     * A disabled feature selects the hardware set. Otherwise the transformed set is used. For
     * example, with the flag disabled on a device without G2 support, the result is untransformed
     * RGB_565 with hardware decoding allowed.
     */
    fun getRequestOptions(): RequestOptions {
        return if (MiraFenFeatureController.getInstance().isFeatureDisabled) {
            hardwareRequestOptions
        } else {
            lessMemoryRequestOptions
        }

    }


    /**
     * On G2 devices this returns the cornerType 1 set. Elsewhere it falls back to
     * getRequestOptions, so the feature flag decides the result.
     */
    fun getLeftRequestOptions(): RequestOptions {
        return if (SystemPropertyUtil2.isSupportG2()) {
            G2MemoryLeftRequestOptions
        } else {
            getRequestOptions()
        }

    }

    fun getMiddleRequestOptions(): RequestOptions {
        return if (SystemPropertyUtil2.isSupportG2()) {
            G2MemoryMiddleRequestOptions
        } else {
            getRequestOptions()
        }

    }


    /**
     * Follows the left and middle getters, using the cornerType 3 set on G2 devices.
     */
    fun getRightRequestOptions(): RequestOptions {
        return if (SystemPropertyUtil2.isSupportG2()) {
            G2MemoryRightRequestOptions
        } else {
            getRequestOptions()
        }

    }

    fun getDontTransformRequestOptions(): RequestOptions {
        return noTransformRequestOptions
    }

    /**
     * Unlike the left, middle and right getters, the find getters ignore both G2 support and the
     * feature flag.
     */
    fun getFindDoubleRequestOptions(): RequestOptions {
        return findRequestOptions
    }

    fun getFindDoubleAdRequestOptions(): RequestOptions {
        return findAdRequestOptions
    }
}
