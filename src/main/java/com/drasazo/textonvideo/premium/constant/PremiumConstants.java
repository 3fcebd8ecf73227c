/*
 * Product id strings; the sale dialog queries and purchases only the yearly subscription id.
 */
package com.drasazo.textonvideo.premium.constant;

public class PremiumConstants {
    public static final String ITEM_SUBSCRIBE_YEARLY = "diamond_yearly";
    public static final String ITEM_SUBSCRIBE_MONTHLY = "diamond_monthly";
    public static final String ITEM_SUBSCRIBE_LIFETIME = "premium_lifetime";
}
