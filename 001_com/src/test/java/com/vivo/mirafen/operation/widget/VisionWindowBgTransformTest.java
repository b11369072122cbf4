/*
 * Checks that two transforms built with different constructor arguments are unequal and write
 * different bytes into a disk cache key, so an image cache keeps their outputs apart.
 */
package com.vivo.mirafen.operation.widget;

import static org.junit.Assert.assertNotEquals;

import java.security.MessageDigest;

import org.junit.Test;

/** The short video card and the vision window blur their backgrounds with different settings. */
public class VisionWindowBgTransformTest {

    @Test
    public void differentSettingsKeepApartInTheImageCache() throws Exception {
        VisionWindowBgTransform shortVideo = new VisionWindowBgTransform(30, 0.23636363f, 0.10909091f);
        VisionWindowBgTransform visionWindow = new VisionWindowBgTransform(50, 0.5909090909f, 0.276515151515f);

        assertNotEquals(shortVideo, visionWindow);
        MessageDigest first = MessageDigest.getInstance("SHA-256");
        MessageDigest second = MessageDigest.getInstance("SHA-256");
        shortVideo.updateDiskCacheKey(first);
        visionWindow.updateDiskCacheKey(second);
        // Digests are wrapped in non-negative BigIntegers because byte arrays have no value
        // equality of their own.
        assertNotEquals(new java.math.BigInteger(1, first.digest()), new java.math.BigInteger(1, second.digest()));
    }
}
