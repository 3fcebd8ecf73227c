/*
 * Converts strings to and from Base64 text with the platform default charset; encode trims the
 * trailing line break that the DEFAULT flag adds.
 */
package com.ixvovik.util.encrypt;

public class Base64Utils {

    public static String encode(String text){
        return android.util.Base64.encodeToString(text.getBytes(), android.util.Base64.DEFAULT).trim();
    }

    public static String decode(String text){
        return new String(android.util.Base64.decode(text, android.util.Base64.DEFAULT));
    }

}
