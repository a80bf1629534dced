package cn.elbedor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elbedor.app.zz.activity.home.HomeActivity;
import com.elbedor.app.zz.activity.start.StartActivity;

/**
 * Opened from a push notification: hands the push extras to the running home screen, or starts
 * the app with them (the launch passes them on to home), then closes.
 */
public class PushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, HomeActivity.isAlive() ? HomeActivity.class : StartActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }
}
