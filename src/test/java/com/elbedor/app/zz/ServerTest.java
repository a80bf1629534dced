package com.elbedor.app.zz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.elbedor.ui.dialog.CustomAlertDialog;
import cn.elbedor.zzkit.ZZConfig;

import com.elbedor.app.zz.activity.home.HomeActivity;
import com.elbedor.app.zz.bean.ZZUser;
import com.elbedor.app.zz.helper.ZZUserHelper;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stub.Store;
import stub.StubServer;

/** Base of the tests that run the app against the stub server, started once on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
        }
        ZZConfig.HOST = server.host();
    }

    /** Creates the user in the store (password "12345") if needed and logs the app in as it. */
    protected ZZUser loginAs(String mobile) {
        Store.User u = server.store.userByMobile(mobile);
        if (u == null) {
            u = server.store.newUser(mobile, "12345");
        }
        Gson gson = new Gson();
        ZZUser user = gson.fromJson(gson.toJson(u), ZZUser.class);
        ZZUserHelper.write(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the step while the app reaches a server that answers every call with success and this data. */
    protected static void whileServerSucceedsWith(String data, Runnable step) throws IOException {
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        byte[] body = ("{\"code\":200,\"message\":\"\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
        other.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        other.start();
        ZZConfig.HOST = "http://127.0.0.1:" + other.getAddress().getPort();
        try {
            step.run();
        } finally {
            ZZConfig.HOST = server.host();
            other.stop(0);
        }
    }

    /** Waits for the app's alert (AgencyHelper's, which it keeps for later screens) and closes it. */
    protected static void alertShownAndClosed() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** A click, then the main looper runs: ButterKnife ignores a click until it has run after the previous one. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The intent of the screen that `from` last started, checked to name the type. */
    protected static Intent nextStarted(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Runs the screen that `from` last started for a result, with the intent it sent, as the system would. */
    protected static <T extends Activity> T runStarted(Activity from, Class<T> type) {
        Intent sent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), sent.getComponent().getClassName());
        return Robolectric.buildActivity(type, sent).setup().get();
    }

    /** Hands the finished screen's result back to `from`, which started it. */
    protected static void returnResult(Activity from, Activity child) {
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The home screen, on the tab of the given radio button. */
    protected static ActivityController<HomeActivity> homeOnTab(int radioId) {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        click(home.get(), radioId);
        return home;
    }

    /** The fragment of this type that the activity holds. */
    protected static <T extends Fragment> T fragment(FragmentActivity host, Class<T> type) {
        return type.cast(host.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** The first view of the tree, depth first, that is wanted; null if none is. */
    protected static View find(View v, Predicate<View> wanted) {
        if (wanted.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), wanted);
            if (found != null) return found;
        }
        return null;
    }

    /** The first view of the tree that shows the text; null if none does. */
    protected static View find(View v, String text) {
        return find(v, x -> x instanceof TextView && text.equals(((TextView) x).getText().toString()));
    }

    /** Clicks the view that shows the text in the latest dialog. */
    protected static void clickInLatestDialog(String text) {
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, view);
        click(view);
    }
}
