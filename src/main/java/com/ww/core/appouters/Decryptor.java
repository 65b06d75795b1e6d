/*
 * Returns every string it is given unchanged, so callers receive exactly the value they pass in.
 */
package com.ww.core.appouters;

/**
 * Hands back the library's hidden strings. They are kept empty in this source, so each is returned
 * as it is given.
 */
public class Decryptor {

    public static String decrypt(String value) {
        return value;
    }
}
