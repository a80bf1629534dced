/*
 * Robolectric tests of the launch screen. It requests the phone-state permission, waits two
 * seconds, and then opens SplashActivity on a first run or the home screen on later runs; two
 * refusals close it. answer delivers a permission result in the form the system uses.
 * openedAfterTwoSeconds advances the main looper two seconds and drains what was started. The
 * tests run without the stub server.
 */
package com.elbedor.app.zz.activity.start;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.elbedor.app.aphone.cn.directseller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import cn.elbedor.zzkit.ZZConfig;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * HomeActivity is compared by class name only.
     */
    private static final String HOME = "com.elbedor.app.zz.activity.home.HomeActivity";
    private static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};

    /** Answers the pending permission request as the system does. */
    private static void answer(Activity activity, int result) {
        // Robolectric records the pending permission request as an activity started for a result,
        // and the screen's request code must be 100.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, asked.requestCode);
        // The result uses the extra names the platform gives a permission answer. Delivered as an
        // activity result, it reaches the screen's permission callback.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PHONE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, data);
    }

    /** The screen started after the 2 s wait (permission requests aside), or null. */
    private static Intent openedAfterTwoSeconds(Activity activity) {
        // Only delayed work due within two seconds runs, so the screen's wait has ended and
        // anything later has not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent opened = null;
        // The queue is drained. Intents without a component, such as permission requests, are
        // skipped, and the last explicit one is kept.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                opened = i;
            }
        }
        return opened;
    }

    @Test
    public void firstRunAsksPermissionShowsIntroThenHome() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The permission is granted before it is answered, so any later check by the screen finds
        // it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        answer(start, PackageManager.PERMISSION_GRANTED);

        Intent splashIntent = openedAfterTwoSeconds(start);
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        // The launch screen must finish itself once it hands over to the intro.
        assertTrue(start.isFinishing());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        ViewPager pager = (ViewPager) splash.findViewById(R.id.splash_view_pager);
        // There is one intro page per image in ZZConfig.SPLASH_IMAGE_RESOURCE.
        int last = ZZConfig.SPLASH_IMAGE_RESOURCE.length - 1;
        assertEquals(last + 1, pager.getAdapter().getCount());
        // The pager jumps without animation, and idling lets it lay out the pages around the last
        // one.
        pager.setCurrentItem(last, false);
        shadowOf(Looper.getMainLooper()).idle();
        View enter = null;
        // Only the attached pages around the current one are pager children. Of these, exactly one
        // may show the enter button.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = ((ViewGroup) pager.getChildAt(i)).findViewById(R.id.enter_home);
            if (button.getVisibility() == View.VISIBLE) {
                assertNull("only the last page has the button", enter);
                enter = button;
            }
        }
        enter.performClick();
        assertEquals(HOME, shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunOpensHomeWithTheLaunchExtras() {
        // Storing "first" as false in the "start" preferences marks a later run. commit writes it
        // before the screen is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("start", 0).edit().putBoolean("first", false).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        // The push extras on the launch intent must be passed on to the home screen unchanged.
        Intent launch = new Intent().putExtra(JPushInterface.EXTRA_EXTRA, "{\"message\":\"x\"}");
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();

        Intent home = openedAfterTwoSeconds(start);
        // With the permission already granted, no request is made.
        assertNull(shadowOf(start).getLastRequestedPermission());
        assertEquals(HOME, home.getComponent().getClassName());
        assertEquals("{\"message\":\"x\"}", home.getStringExtra(JPushInterface.EXTRA_EXTRA));
    }

    @Test
    public void permissionRefusedTwiceClosesTheScreen() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // After the first refusal the screen asks again and stays open; after the second it
        // finishes and opens nothing.
        answer(start, PackageManager.PERMISSION_DENIED);
        assertFalse(start.isFinishing());
        answer(start, PackageManager.PERMISSION_DENIED);
        assertTrue(start.isFinishing());
        assertNull(openedAfterTwoSeconds(start));
    }
}
