/*
 * Checks StringCipher: crypt seals and opens TEXT with each of the flags 16, 32 and 48, and
 * cryptWithKeys round-trips with a key and salt. A change in either the key or the salt makes
 * opening return "".
 */
package com.lordara.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The project's cipher: each flag and each key pair round-trips; the wrong key gives "".
 */
@RunWith(RobolectricTestRunner.class)
public class StringCipherTest {

    /**
     * The text mixes JSON quotes, asterisks and non-ASCII characters, so a round trip must keep
     * all of them.
     */
    private static final String TEXT = "{\"uid\":\"12**34\",\"name\":\"小明\"}";

    @Test
    public void roundTripForEachFlag() {
        for (int flag : new int[]{16, 32, 48}) {
            String sealed = StringCipher.crypt(true, TEXT, flag);
            // Sealed output must differ from the input, so a crypt that returned its input
            // unchanged fails here.
            assertNotEquals(TEXT, sealed);
            assertEquals(TEXT, StringCipher.crypt(false, sealed, flag));
        }
    }

    @Test
    public void keysRoundTripAndWrongKeyGivesEmpty() {
        String sealed = StringCipher.cryptWithKeys(true, TEXT, "secret", "salt");
        assertEquals(TEXT, StringCipher.cryptWithKeys(false, sealed, "secret", "salt"));
        // A single letter's case changed in the key is enough to give "".
        assertEquals("", StringCipher.cryptWithKeys(false, sealed, "secreT", "salt"));
        assertEquals("", StringCipher.cryptWithKeys(false, sealed, "secret", "salt2"));
    }
}
