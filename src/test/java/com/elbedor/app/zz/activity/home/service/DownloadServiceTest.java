package com.elbedor.app.zz.activity.home.service;

import android.content.Intent;

import com.elbedor.app.zz.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertArrayEquals;

public class DownloadServiceTest extends ServerTest {

    @Test
    public void downloadsTheServersFileToTheCacheAndEnds() throws Exception {
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        String url = server.host() + "/files/zxk.apk";
        DownloadService bound = ((DownloadService.DownBinder) service.onBind(new Intent())).getService();
        AtomicBoolean ended = new AtomicBoolean();
        bound.setEndDownload(() -> ended.set(true));
        bound.startDownload(url);
        waitFor(ended::get);
        try (InputStream seed = getClass().getResourceAsStream("/seed/zxk.apk")) {
            assertArrayEquals(seed.readAllBytes(), Files.readAllBytes(new File(service.getCacheDir(), "zxk.apk").toPath()));
        }
    }
}
