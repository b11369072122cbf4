/*
 * Builds two transformations that differ only in the boolean argument, and checks that they are
 * neither equal nor give the same disk cache key.
 */
package com.vivo.mirafen.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;

/** Images cut with and without corner adaptation are cached apart, so one never stands in for the other. */
@RunWith(RobolectricTestRunner.class)
public class ImageTransformationTest {

    @Test
    public void cornerAdaptationSeparatesCacheEntries() throws Exception {
        // Both use the same 4 and 24, so any difference found below comes from the boolean alone.
        ImageTransformation rounded = new ImageTransformation(4, true, 24);
        ImageTransformation plain = new ImageTransformation(4, false, 24);

        assertFalse(rounded.equals(plain));
        assertNotEquals(diskKey(rounded), diskKey(plain));
    }

    private static String diskKey(ImageTransformation transformation) throws Exception {
        // Feeds the key bytes into a SHA-256 digest and writes the result as a hex number.
        // BigInteger drops leading zeros, which does not matter here because only equality is
        // compared.
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        transformation.updateDiskCacheKey(digest);
        return new java.math.BigInteger(1, digest.digest()).toString(16);
    }
}
