/*
 * Checks EncryptUtils' MD5 hex helpers against known digests. sencryptMD5ToString gives lowercase
 * hex for a String or for UTF-8 bytes, and encryptMD5ToString gives the same digest in uppercase.
 */
package com.lorlenix.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The MD5 hex that derives the app secret from the game id and signs every request. */
@RunWith(RobolectricTestRunner.class)
public class EncryptUtilsTest {

    @Test
    public void md5HexOfKnownTextAndBytes() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtils.sencryptMD5ToString("abc"));
        assertEquals("9e107d9d372bb6826bd81d3542a419d6",
                EncryptUtils.sencryptMD5ToString("The quick brown fox jumps over the lazy dog".getBytes(StandardCharsets.UTF_8)));
        // This is the same digest as for "abc" above, written in uppercase hex.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", EncryptUtils.encryptMD5ToString("abc"));
    }

    @Test
    public void emptyInputHasNoDigest() {
        // Empty and null input both give null instead of a hex string, so callers must handle a
        // missing digest.
        assertNull(EncryptUtils.sencryptMD5ToString(""));
        assertNull(EncryptUtils.sencryptMD5ToString((byte[]) null));
    }
}
