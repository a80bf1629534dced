package com.pingplusplus;

/**
 * Stand-in for the Ping++ payment SDK (billing, not served by any registry): only the key that the
 * app assigns. No payment is ever made; see com.pingplusplus.android.PaymentActivity.
 */
public class Pingpp {
    public static String apiKey;
}
