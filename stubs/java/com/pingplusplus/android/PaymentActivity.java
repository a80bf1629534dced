package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Ping++ payment screen (billing, not served by any registry). Whatever charge the
 * app hands over (extra "com.pingplusplus.android.PaymentActivity.CHARGE"), it answers unpaid:
 * RESULT_OK with "pay_result" = "fail". It never pays.
 */
public class PaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("pay_result", "fail");
        setResult(RESULT_OK, result);
        finish();
    }
}
