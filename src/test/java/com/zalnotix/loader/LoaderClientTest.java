/*
 * Runs LoaderClient against a local VcPieceNode that serves a map of file ids to bytes. startNode
 * starts the node and turns its host string into a Host. Each test builds a client and calls
 * udpRequest with one Recorder acting as both event listener and host listener, then blocks on the
 * Recorder's latches for the outcome. tearDown releases the client before stopping the node, and
 * it runs even when a test fails partway, since both fields are null-checked.
 */
package com.zalnotix.loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalnotix.loader.api.EventListener;
import com.zalnotix.loader.api.HostListener;
import com.zalnotix.loader.api.LoaderClient;
import com.zalnotix.loader.bean.Authority;
import com.zalnotix.loader.bean.Host;
import com.zalnotix.loader.bean.PageBitmap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import stub.server.VcPieceNode;

/**
 * The loader opens a tunnel to a piece node, subscribes the pages of a file and puts the pieces
 * back together.
 */
@RunWith(RobolectricTestRunner.class)
public class LoaderClientTest {

    /**
     * Kept in a field so tearDown can stop it.
     */
    private VcPieceNode node;
    private LoaderClient client;

    @After
    public void tearDown() {
        if (client != null) {
            client.release();
        }
        if (node != null) {
            node.stop();
        }
    }

    /**
     * The node serves only the given id, and its host string is split at the colon into address
     * and port.
     */
    private Host startNode(String fileId, byte[] file) throws Exception {
        node = new VcPieceNode(Collections.singletonMap(fileId, file));
        node.start();
        String[] host = node.getHost().split(":");
        return new Host(host[0], Integer.parseInt(host[1]));
    }

    @Test
    public void udpRequestAssemblesTheFileFromPieces() throws Exception {
        // 3000 bytes in 512-byte pieces: six pieces, the last one short
        byte[] file = new byte[3000];
        // A fixed seed gives the same bytes on every run. The last of the six pieces holds 3000 −
        // 5 × 512 = 440 bytes.
        new Random(7).nextBytes(file);
        Host host = startNode("abc", file);
        Recorder recorder = new Recorder();
        client = new LoaderClient("key", "client-1", 1);

        // SUCCESS is the immediate return value; the bytes themselves are checked afterwards
        // through the recorder's loadSuccess callback.
        assertEquals(LoaderClient.SUCCESS, client.udpRequest("abc", file.length, host, recorder, recorder));

        assertArrayEquals(file, recorder.awaitData());
        // Set from tunnelEnd's endLevel.
        assertEquals(1, recorder.tunnelLevel.get());
    }

    @Test
    public void rejectedSubscribeAsksForAnotherHostAndLoadsNothing() throws Exception {
        // The node knows only "other", so the subscribe for "abc" is refused.
        Host host = startNode("other", new byte[100]);
        Recorder recorder = new Recorder();
        client = new LoaderClient("key", "client-1", 1);

        // The return value is not checked here; the refusal shows up only through replaceHost.
        client.udpRequest("abc", 1000, host, recorder, recorder);

        // Blocks up to 10 s for replaceHost and returns the reason it received.
        assertEquals("订阅被拒绝", recorder.awaitReplaceReason());
        // loadSuccess never ran, so no bytes were recorded.
        assertNull(recorder.data.get());
    }

    /**
     * Records callbacks arriving from the loader's threads, so the fields are atomic, and each
     * latch counts down once so the test can wait for it. The await methods return whatever was
     * stored after at most 10 s, or null if the callback never came.
     */
    private static class Recorder implements EventListener, HostListener {
        final CountDownLatch loaded = new CountDownLatch(1);
        final CountDownLatch replaced = new CountDownLatch(1);
        final AtomicReference<byte[]> data = new AtomicReference<>();
        final AtomicReference<String> replaceReason = new AtomicReference<>();
        final AtomicInteger tunnelLevel = new AtomicInteger();

        byte[] awaitData() throws InterruptedException {
            // The await result is ignored; on timeout data is still null and the caller's
            // assertion fails.
            loaded.await(10, TimeUnit.SECONDS);
            return data.get();
        }

        String awaitReplaceReason() throws InterruptedException {
            replaced.await(10, TimeUnit.SECONDS);
            return replaceReason.get();
        }

        @Override
        public Host replaceHost(int taskId, String fileId, String ip, int port, String reason) {
            // Keeps the first reason if replaceHost is called more than once.
            replaceReason.compareAndSet(null, reason);
            replaced.countDown();
            // Returning null offers no replacement host.
            return null;
        }

        @Override
        public void loadStart(int taskId, Authority authority, String fileId) {
        }

        @Override
        public void loadSuccess(int taskId, Authority authority, String fileId, byte[] bytes) {
            data.set(bytes);
            loaded.countDown();
        }

        @Override
        public void tunnelStart(int taskId, Authority authority, String fileId) {
        }

        @Override
        public void tunnelEnd(int taskId, Authority authority, String fileId, int endLevel, long costTime) {
            // Keeps the level of the most recent tunnelEnd.
            tunnelLevel.set(endLevel);
        }

        @Override
        public void subscribeStart(int taskId, Authority authority, String fileId, PageBitmap pageBitmap) {
        }

        @Override
        public void subscribeEnd(int taskId, Authority authority, String fileId, PageBitmap pageBitmap, int endLevel, String endDesc, long costTime) {
        }

        @Override
        public void bitmapStart(int taskId, Authority authority, String fileId, PageBitmap pageBitmap) {
        }

        @Override
        public void onBitmapEnd(int taskId, Authority authority, String fileId, PageBitmap pageBitmap, int endLevel, String endDesc, long costTime) {
        }

        @Override
        public void receivedPacket(int taskId, Authority authority, String fileId, PageBitmap pageBitmap, int pktIndex, long totalRate, long validRate, int downloadLength) {
        }
    }
}
