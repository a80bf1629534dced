package com.elbedor.app.zz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.elbedor.zzkit.ZZConfig;

import com.elbedor.app.zz.bean.ZZUser;
import com.elbedor.app.zz.helper.ZZUserHelper;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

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
}
