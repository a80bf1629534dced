package com.elbedor.app.zz;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.elbedor.app.zz.activity.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (README: mvn test -Dtest=Launch): runs StartActivity with the
 * phone permission granted, lets its launch run and prints the screen that opened.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent opened = shadowOf(start).getNextStartedActivity();
        System.out.println("Screen opened: " + opened.getComponent().getShortClassName());
    }
}
