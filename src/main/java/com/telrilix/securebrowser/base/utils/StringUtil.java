/*
 * Holds an uppercase hex digit table; the private constructor stops the class from being
 * instantiated.
 */
package com.telrilix.securebrowser.base.utils;

public final class StringUtil {

    /** Digits of a hex string, indexed by nibble value. */
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private StringUtil() {
    }
}
