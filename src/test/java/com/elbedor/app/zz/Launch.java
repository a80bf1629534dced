/*
 * Follows the chain of activities the start screen opens, creating each one from the Intent it was
 * started with, and builds a trail of their class names. On a screen with the intro pager it jumps
 * to the last page and clicks the visible enter button, which starts the next screen for the loop
 * to pick up. When the chain ends on a screen with the home tab group, the checked tab's label is
 * added.
 */
package com.elbedor.app.zz;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elbedor.app.aphone.cn.directseller.R;
import com.elbedor.app.zz.activity.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric (see README): runs StartActivity with the phone permission
 * granted against the server at ZZConfig.HOST, lets its launch run (on a first run the intro's
 * enter button is pressed) and prints the screens that opened.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        // The permission is granted before the activity is built, so StartActivity's permission
        // check already sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
        StringBuilder shown = new StringBuilder("StartActivity");
        // Advances the main looper by two seconds of virtual time, so delayed work on the start
        // screen runs and can start the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Each pass takes the intent the latest screen started; the loop ends when a screen starts
        // nothing.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            shown.append(" -> ").append(screen.getClass().getSimpleName());
            ViewPager intro = (ViewPager) screen.findViewById(R.id.splash_view_pager);
            if (intro != null) {
                // Jumps without smooth scrolling; idle then runs the pending work so the last
                // page's views exist.
                intro.setCurrentItem(intro.getAdapter().getCount() - 1, false);
                shadowOf(Looper.getMainLooper()).idle();
                for (int i = 0; i < intro.getChildCount(); i++) {
                    View enter = intro.getChildAt(i).findViewById(R.id.enter_home);
                    // Only the enter button that is shown gets clicked; those on pages off screen
                    // are skipped.
                    if (enter.isShown()) {
                        enter.performClick();
                    }
                }
            }
        }
        RadioGroup tabs = (RadioGroup) screen.findViewById(R.id.home_radio_group);
        if (tabs != null) {
            // A real one-second wait; idle then runs whatever was posted to the main looper in the
            // meantime, before the checked tab is read.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            shown.append(", tab ").append(((RadioButton) screen.findViewById(tabs.getCheckedRadioButtonId())).getText());
        }
        System.out.println("Screens opened: " + shown);
    }
}
