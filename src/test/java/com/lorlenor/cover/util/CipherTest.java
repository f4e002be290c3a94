package com.lorlenor.cover.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CipherTest {

    @Test
    public void encryptGivesUppercaseHexThatDecryptsBack() throws Exception {
        String hex = DesCipher.encrypt("secret-key", "launch 12:00");
        assertTrue(hex.matches("[0-9A-F]+"));
        assertEquals(32, hex.length());
        assertEquals("launch 12:00", DesCipher.decrypt("secret-key", hex));
    }

    @Test
    public void decodeTakesOnlyMarkedStrings() {
        assertEquals("abc", StringDecoder.decode("xabcy"));
        assertEquals("", StringDecoder.decode("abc"));
        assertEquals("", StringDecoder.decode(null));
    }
}
