package com.zalnotix.base.download;

import android.app.Application;
import android.os.Looper;

import com.zalnotix.base.download.error.DownloadError;
import com.zalnotix.base.download.error.MD5Error;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;
import stub.server.FileRoutes;
import stub.server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
    private static final String URL = "http://dl.api.example/files/owlclass-1.2.0.apk";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File dir;
    private byte[] whole;

    @Before
    public void setUp() throws Exception {
        whole = StubServer.start().routes(FileRoutes.class).file("owlclass-1.2.0.apk");
        dir = folder.newFolder("download");
        Application app = RuntimeEnvironment.getApplication();
        Downloader.init(app, dir.getAbsolutePath());
    }

    @Test
    public void downloadResumesAfterACut() throws Exception {
        // what a download cut at 12000 bytes left behind
        try (FileOutputStream out = new FileOutputStream(new File(dir, "resume.apk"))) {
            out.write(whole, 0, 12000);
        }
        DownloadTask task = Downloader.createTask(URL, null, "resume.apk");
        task.setMd5(md5(whole));
        Recorder recorder = new Recorder();
        task.setListener(recorder);
        task.start();
        recorder.await();

        assertNull(recorder.error);
        assertEquals(1, recorder.way);
        assertArrayEquals(whole, Files.readAllBytes(recorder.file.toPath()));
        // progress counts the whole file, starting from the 40% kept on disk
        assertTrue(recorder.progress.toString(), recorder.progress.get(0) > 40);
        assertTrue(task.isFinished());
    }

    @Test
    public void resumeAnsweredWithTheWholeFileReplacesThePart() throws Exception {
        // a host that offers ranges but answers every GET with the whole file (200)
        StubServer.get().on("dl", "whole/*", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK,
                        "application/octet-stream",
                        new ByteArrayInputStream("HEAD".equals(call.method()) ? new byte[0] : whole), whole.length);
                response.addHeader("Accept-Ranges", "bytes");
                return response;
            }
        });
        try (FileOutputStream out = new FileOutputStream(new File(dir, "whole.apk"))) {
            out.write(whole, 0, 12000);
        }
        DownloadTask task = Downloader.createTask("http://dl.api.example/whole/owlclass-1.2.0.apk", null, "whole.apk");
        task.setMd5(md5(whole));
        Recorder recorder = new Recorder();
        task.setListener(recorder);
        task.start();
        recorder.await();

        assertNull(recorder.error);
        assertArrayEquals(whole, Files.readAllBytes(recorder.file.toPath()));
    }

    @Test
    public void md5MismatchIsReportedAsAnError() throws Exception {
        DownloadTask task = Downloader.createTask(URL, null, "bad.apk");
        task.setMd5("00000000000000000000000000000000");
        Recorder recorder = new Recorder();
        task.setListener(recorder);
        task.start();
        recorder.await();

        assertNull(recorder.file);
        assertTrue(recorder.error instanceof MD5Error);
        assertEquals("MD5Error", recorder.type);
        assertFalse("the bad file is deleted", new File(dir, "bad.apk").exists());
    }

    @Test
    public void cancelledTaskStops() throws Exception {
        // the url as the caller wrote it; the manager keeps it normalized
        String url = "HTTP://DL.api.example:80/files/owlclass-1.1.0.apk";
        DownloadTask task = Downloader.createTask(url, null, "cancelled.apk");
        Recorder recorder = new Recorder();
        task.setListener(recorder);
        task.start();
        Downloader.cancelTask(url);
        assertTrue(task.isFinished());

        // a later task still gets a slot and finishes, the cancelled one never calls back
        DownloadTask next = Downloader.createTask(URL, null, "next.apk");
        Recorder nextRecorder = new Recorder();
        next.setListener(nextRecorder);
        next.start();
        nextRecorder.await();
        assertArrayEquals(whole, Files.readAllBytes(nextRecorder.file.toPath()));
        assertFalse(recorder.done);
        assertTrue(recorder.progress.isEmpty());
    }

    private static String md5(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    private static class Recorder implements DownloadListener {
        final List<Integer> progress = new ArrayList<>();
        boolean done;
        File file;
        int way = -1;
        String type;
        DownloadError error;

        @Override
        public void onSuccess(DownloadTask task, File file, boolean fromCache, int way) {
            this.file = file;
            this.way = way;
            done = true;
        }

        @Override
        public void onFail(DownloadTask task, String type, DownloadError error, boolean fromCache) {
            this.type = type;
            this.error = error;
            done = true;
        }

        @Override
        public void onProgress(DownloadTask task, int progress) {
            this.progress.add(progress);
        }

        @Override
        public void onStart(DownloadTask task, String extra) {
        }

        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("download finished", done);
        }
    }
}
