/*
 * String product identifiers for three purchase options: monthly, yearly and lifetime.
 */
package com.drasazo.textonvideo.constant;

public class SubscriptionConstants {

    // product ids
    public static final String ITEM_SUBSCRIBE_MONTHLY = "diamond_monthly";
    public static final String ITEM_SUBSCRIBE_YEARLY = "diamond_yearly";
    public static final String ITEM_SUBSCRIBE_LIFETIME = "premium_lifetime";
}
