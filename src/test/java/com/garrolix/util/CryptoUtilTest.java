/*
 * Checks that text encrypted with CryptoUtil comes back hex-encoded and decrypts to the same text
 * with the same key. A different key must not give the plain text back, input that is not hex
 * decrypts to null, and equal input under one key gives equal cipher text.
 */
package com.garrolix.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

    @Test
    public void encryptedTextDecryptsBackWithTheSameKeyOnly() {
        // The plain text mixes multi-byte characters with ASCII and quotes, so the round trip
        // tests character encoding as well as the cipher.
        String plain = "{\"title\":\"今天 weather\",\"n\":1}";
        String hex = CryptoUtil.encrypt(plain, "YOUR_DES_KEY");
        assertTrue(hex.matches("[0-9a-f]+"));
        assertNotEquals(plain, hex);
        assertEquals(plain, CryptoUtil.decryptHexToString(hex, "YOUR_DES_KEY"));
        assertEquals(plain, CryptoUtil.decryptHex(hex, "YOUR_DES_KEY"));
        assertNotEquals(plain, CryptoUtil.decryptHexToString(hex, "OTHERKEY"));
        // Input that is not hex gives null rather than throwing.
        assertNull(CryptoUtil.decryptHexToString("not hex", "YOUR_DES_KEY"));
    }

    @Test
    public void theStoredPasswordCheckComparesEqualCipherTexts() {
        // The old-password check encrypts the typed password again and compares it with the stored one.
        assertEquals(CryptoUtil.encrypt("secret1", "ENCRYPT_KEY_PLACEHOLDER"),
                CryptoUtil.encrypt("secret1", "ENCRYPT_KEY_PLACEHOLDER"));
        // Different passwords under the same key must give different cipher text, so that
        // comparing the stored and typed values tells them apart.
        assertNotEquals(CryptoUtil.encrypt("secret1", "ENCRYPT_KEY_PLACEHOLDER"),
                CryptoUtil.encrypt("secret2", "ENCRYPT_KEY_PLACEHOLDER"));
    }
}
