/*
 * Drives HomeActivity: switching tabs with its radio buttons, restoring after recreate, pressing
 * back twice to exit, the update dialog, and push notifications routed through ZZPushReceiver and
 * PushActivity. Row 0 of the stub store's version table decides whether an update is offered;
 * home() sets it before building the activity, and closeHome sets it back with no forced update
 * after each test. The controller field holds the home screen a test built through home(), so
 * closeHome can pause, stop and destroy it.
 */
package com.elbedor.app.zz.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;

import com.elbedor.app.zz.ServerTest;
import com.elbedor.app.zz.activity.WebActivity;
import com.elbedor.app.zz.activity.article.ArticleDetailActivity;
import com.elbedor.app.zz.activity.start.StartActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.elbedor.ui.activity.PushActivity;
import cn.elbedor.ui.broadcast.ZZPushReceiver;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends ServerTest {

    private ActivityController<HomeActivity> controller;

    private static void release(String version, int forceUpdate) {
        // The release row is changed in place, and the app sees the change on its next version
        // check.
        JsonObject release = server.store.table("version").get(0);
        release.addProperty("version", version);
        release.addProperty("forceUpdate", forceUpdate);
    }

    /** Home against a server whose release is the given version (the app is 4.1.7). */
    private HomeActivity home(String version, int forceUpdate) {
        release(version, forceUpdate);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        return controller.get();
    }

    @After
    public void closeHome() {
        // Resetting the release after every test keeps a newer or forced version from carrying
        // into later tests that share the stub store.
        release("4.1.7", 0);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static Dialog updateDialog() {
        // Every shown dialog is scanned, not only the latest, since another dialog may be shown
        // after the update prompt; the array lets the lambda hand back what it found.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && find(d.getWindow().getDecorView(), "更新提示") != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void showsTheArticleTabAndEachRadioShowsItsTab() {
        HomeActivity home = home("4.1.7", 0);
        // The two arrays pair by index, so the topic radio is expected to show videoFragment and
        // the circle radio topicNewFragment.
        Fragment[] tabs = {home.articleFragment, home.leaderFragment, home.videoFragment, home.topicNewFragment,
                home.userFragment};
        RadioButton[] radios = {home.articleRadioButton, home.leaderRadioButton, home.topicRadioButton,
                home.circleRadioButton, home.userRadioButton};
        // The sequence visits every tab and returns to 0, so a tab is both hidden and shown again;
        // at each step all five fragments are checked, with only the clicked one visible.
        for (int shown : new int[]{0, 1, 2, 3, 4, 0}) {
            click(radios[shown]);
            for (int j = 0; j < 5; j++) {
                assertEquals("tab " + j, shown == j, !tabs[j].isHidden());
            }
        }
    }

    @Test
    public void recreatedHomeShowsTheTabOfItsRadioAlone() {
        click(home("4.1.7", 0).leaderRadioButton);
        // recreate destroys the activity and rebuilds it from saved state; the restored fragment
        // manager holds the old fragments, so exactly one must be left showing, before and after a
        // further click.
        controller.recreate();
        HomeActivity home = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shownTabs(home));
        assertFalse(home.leaderFragment.isHidden());
        click(home.articleRadioButton);
        assertEquals(1, shownTabs(home));
    }

    private static long shownTabs(HomeActivity home) {
        // Null entries in getFragments are skipped, and only fragments that are added and not
        // hidden count.
        return home.getSupportFragmentManager().getFragments().stream().filter(f -> f != null && f.isAdded() && !f.isHidden()).count();
    }

    @Test
    public void backTwiceExits() {
        HomeActivity home = home("4.1.7", 0);
        // The first back leaves the activity running and the second finishes it.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void newerVersionOffersTheUpdate() {
        // 4.1.10 is newer than 4.1.7 only when the parts are compared as numbers; compared as text
        // it would sort first.
        HomeActivity home = home("4.1.10", 0);
        Dialog dialog = updateDialog();
        assertTrue(find(dialog.getWindow().getDecorView(), "取消").isShown());
        // The update button opens the download file's URL in a view intent and closes the dialog.
        find(dialog.getWindow().getDecorView(), "更新").performClick();
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.host() + "/files/zxk.apk", browser.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateCannotBeCancelled() {
        // With forceUpdate 1 the cancel button is absent or hidden, and back leaves the dialog
        // showing.
        home("5.0", 1);
        Dialog dialog = updateDialog();
        View cancel = find(dialog.getWindow().getDecorView(), "取消");
        assertTrue(cancel == null || !cancel.isShown());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    /** Opens a push notification whose message is the scheme, as the push service does. */
    private Intent push(String scheme) {
        JsonObject extra = new JsonObject();
        extra.addProperty("message", scheme);
        Intent notification = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra.toString());
        // The receiver starts PushActivity on the application; building that intent shows it
        // finishing at once, and the intent it started next is what this returns.
        new ZZPushReceiver().onReceive(RuntimeEnvironment.getApplication(), notification);
        Intent toPush = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PushActivity push = Robolectric.buildActivity(PushActivity.class, toPush).setup().get();
        assertTrue(push.isFinishing());
        return shadowOf(push).getNextStartedActivity();
    }

    @Test
    public void openedPushSchemesAct() {
        HomeActivity home = home("4.1.7", 0);
        // newIntent hands the forwarded intent to the running home screen, which acts on its
        // scheme.
        controller.newIntent(push("action=openView&target=articleDetail&articleId=3"));
        Intent article = nextStarted(home, ArticleDetailActivity.class);
        assertEquals(3, article.getIntExtra("articleId", 0));

        controller.newIntent(push("action=openView&target=home&tab=1&category=1"));
        // Idling the looper lets the tab switch run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.leaderRadioButton.isChecked());
        assertFalse(home.leaderFragment.isHidden());
        assertTrue(home.articleFragment.isHidden());

        controller.newIntent(push("action=openWebView&url=" + server.host() + "/page"));
        Intent web = nextStarted(home, WebActivity.class);
        assertEquals(server.host() + "/page", web.getStringExtra("url"));

        controller.newIntent(push("action=openBrowser&url=" + server.host() + "/page"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void pushWithoutHomeStartsTheApp() {
        // With isAlive false the push goes to StartActivity, carrying the original extra with the
        // scheme.
        HomeActivity.isAlive = false;
        Intent start = push("action=openView&target=articleDetail&articleId=3");
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(start.getStringExtra(JPushInterface.EXTRA_EXTRA).contains("articleId=3"));

        // A message that is not a scheme starts nothing.
        Intent connect = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"message\":\"connect\"}");
        new ZZPushReceiver().onReceive(RuntimeEnvironment.getApplication(), connect);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
