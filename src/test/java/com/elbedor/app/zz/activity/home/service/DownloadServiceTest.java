/*
 * Tests a download service under Robolectric against local HTTP servers. One test fetches a file
 * from the shared stub server and compares it byte for byte with a seed resource. The other serves
 * a cut-short body and a 404 from its own throwaway server, then checks the notification and the
 * cached file. Both register an end callback on the service and poll with waitFor, because
 * startDownload returns before the download is over.
 */
package com.elbedor.app.zz.activity.home.service;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.elbedor.app.zz.ServerTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class DownloadServiceTest extends ServerTest {

    @Test
    public void downloadsTheServersFileToTheCacheAndEnds() throws Exception {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        String url = server.host() + "/files/zxk.apk";
        // Goes through the binder returned by onBind, as a bound client would; the file check
        // below reads the cache dir of `service`.
        DownloadService bound = ((DownloadService.DownBinder) service.onBind(new Intent())).getService();
        AtomicBoolean ended = new AtomicBoolean();
        bound.setEndDownload(() -> ended.set(true));
        bound.startDownload(url);
        // Polls until the end callback has set the flag.
        waitFor(ended::get);
        try (InputStream seed = getClass().getResourceAsStream("/seed/zxk.apk")) {
            // The download lands in the cache dir under the last path segment of the URL, zxk.apk.
            assertArrayEquals(seed.readAllBytes(), Files.readAllBytes(new File(service.getCacheDir(), "zxk.apk").toPath()));
        }
    }

    @Test
    public void brokenOrMissingDownloadCancelsItsNotificationAndLeavesNoFile() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress when
        // building the URLs.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/zxk.apk", exchange -> {
            // Announces 100000 bytes but writes only 2048 before closing, so the client sees the
            // body end early.
            exchange.sendResponseHeaders(200, 100000);
            exchange.getResponseBody().write(new byte[2048]);
            exchange.close();
        });
        broken.createContext("/gone.apk", exchange -> {
            // 9 is the byte length of "Not Found".
            exchange.sendResponseHeaders(404, 9);
            exchange.getResponseBody().write("Not Found".getBytes());
            exchange.close();
        });
        broken.start();
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
        AtomicBoolean ended = new AtomicBoolean();
        service.setEndDownload(() -> ended.set(true));
        File apk = new File(service.getCacheDir(), "zxk.apk");
        for (String path : new String[]{"/zxk.apk", "/gone.apk"}) {
            service.startDownload("http://127.0.0.1:" + broken.getAddress().getPort() + path);
            // Right after startDownload exactly one notification is showing.
            assertEquals(1, notifications.size());
            // A failed download must cancel its notification and leave no zxk.apk in the cache,
            // for the short body and the 404 alike.
            waitFor(() -> notifications.size() == 0 && !apk.exists());
        }
        broken.stop(0);
        // Neither failure may fire the end callback.
        assertFalse(ended.get());
    }
}
