/*
 * Key names whose string values match their field names exactly.
 */
package com.ixvovik.connector.constant;

public class KEY {
    public static final String data = "data";
    public static final String userLanguage = "userLanguage";
    public static final String accessToken = "accessToken";
}
