/*
 * Downloads files over HTTP into memory with OkHttp and retries failed attempts, with no limit,
 * until a final result or cancellation. download registers the file id, fires onStart and hands
 * off to enqueueRequest; its asynchronous callback passes a 2xx body to readBody, reports a 400 or
 * 404 as a finish with no data, or goes to retryDownload, which sleeps and re-enters
 * enqueueRequest. readBody fills a byte array sized by Content-Length and reports progress,
 * success or another retry. openStream is a separate blocking path that returns a stream wrapper
 * which collects the bytes and checks their MD5. cancelAll sets the shared cancelled flag, which
 * the request, read and stream loops check, and cancels this instance's tagged calls.
 */
package com.zalnotix.vc.cdn;

import android.os.SystemClock;

import com.lordara.base.utils.Md5Utils;
import com.zalnotix.vc.bean.DownloadBean;
import com.zalnotix.vc.util.LogUtil;
import com.zalnotix.vc.util.OkHttpUtil;
import com.zalnotix.vc.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class CdnDownloader {

    /**
     * Ids currently in flight, guarded by this object's lock; an id stays here across retries and
     * leaves only on a final result or cancelAll, so repeat download calls for it are ignored
     * meanwhile.
     */
    private List<String> downloadingIds = new ArrayList<>();
    /**
     * Set by cancelAll and never reset here, so after cancellation this instance starts no new
     * request or retry.
     */
    private volatile boolean cancelled = false;
    private OkHttpClient httpClient = OkHttpUtil.INSTANCE.getHttpClient();
    /**
     * Tag put on every request so cancelAll can pick this instance's calls out of the client's
     * dispatcher; it is built from the creation time, so instances made at different milliseconds
     * get different tags.
     */
    private String requestTag = "CdnDownloader_" + SystemClock.elapsedRealtime();


    /**
     * Backoff grows by two seconds per attempt and caps at eight: the first retry waits 2s, then
     * 4s, 6s, and 8s from the fourth on. The sleep runs on the calling thread, which for the
     * asynchronous paths is the OkHttp callback thread; an interrupt only cuts the wait short.
     * bytes carries an array that readBody may reuse.
     */
    private void retryDownload(final String fileId, final String url, final int currentRetryCount, final long startTime, final DownloadCallback callback, byte[] bytes) {
        final int retryCount = currentRetryCount + 1;
        final int sleepSecond = Math.min(8, 2 * retryCount);
        try {
            LogUtil.e("CdnDownloader", "请求 fileId=" + fileId + ", url=" + url + " 失败，" + sleepSecond + "s 后重试");
            TimeUnit.SECONDS.sleep(sleepSecond);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        enqueueRequest(fileId, url, retryCount, startTime, callback, bytes);
    }

    private synchronized void addDownloadingId(String id) {
        downloadingIds.add(id);
    }

    private synchronized void removeDownloadingId(String id) {
        downloadingIds.remove(id);
    }

    public synchronized boolean isDownloading(String id) {
        return downloadingIds.contains(id);
    }

    /**
     * The start time taken here is kept through all retries, so the duration given to onSuccess
     * covers every attempt.
     */
    public void download(final String fileId, final String url, final DownloadCallback callback) {
        if (isDownloading(fileId)) {
            return;
        }

        addDownloadingId(fileId);

        LogUtil.d("CdnDownloader", "download ：" + url);
        callback.onStart(fileId, url);
        enqueueRequest(fileId, url, 0, SystemClock.elapsedRealtime(), callback, null);
    }

    private void enqueueRequest(final String fileId, final String url, final int currentRetryCount,
                                final long startTime, final DownloadCallback callback, final byte[] bytes) {
        // Checked again before each attempt so a retry scheduled before cancelAll sends nothing.
        if (cancelled) {
            return;
        }

        Request request = new Request.Builder()
                .tag(requestTag)
                .url(url)
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (!cancelled) {
                    // Network failures pass null, so the next attempt allocates a fresh array.
                    retryDownload(fileId, url, currentRetryCount, startTime, callback, null);
                }
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (cancelled) {
                    return;
                }
                ResponseBody body = response.body();

                if (response.isSuccessful() && body != null) {
                    readBody(fileId, url, body, currentRetryCount, startTime, callback, bytes);
                } else if (response.code() == 404 || response.code() == 400){
                    removeDownloadingId(fileId);
                    // Clamped to at least 1 ms.
                    long duration = Math.max(1, SystemClock.elapsedRealtime() - startTime);
                    callback.onSuccess(fileId, 0, url, null, duration, currentRetryCount, response.code() + "");
                } else {
                    // Other codes, such as 500, close the body before retrying so the connection
                    // is released.
                    if (body != null) {
                        body.close();
                    }
                    retryDownload(fileId, url, currentRetryCount, startTime, callback, bytes);
                }
            }
        });
    }

    private void readBody(final String fileId, final String url, ResponseBody body, int currentRetryCount, long startTime, final DownloadCallback callback, byte[] tempBytes) {
        long bodyLength = body.contentLength();


        // A missing (-1) or zero Content-Length, or one too large for an int array, counts as a
        // failure and is retried, because the body is read into one array of exactly that size.
        if (bodyLength <= 0 || bodyLength > Integer.MAX_VALUE) {
            StreamUtil.closeQuietly(body.byteStream());
            retryDownload(fileId, url, currentRetryCount, startTime, callback, tempBytes);
            return;
        }
        int contentLength = (int) bodyLength;
        // Reuses the previous attempt's array only when its length matches; each attempt writes
        // from offset 0, so old bytes are overwritten.
        if (tempBytes == null || tempBytes.length != contentLength) {
            tempBytes = new byte[contentLength];
        }
        final byte[] bytes = tempBytes;
        byte[] buffer = new byte[2048];

        InputStream inputStream = body.byteStream();
        int totalReadLength = 0;
        try {
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                // Guards the array bound: with a Content-Length of 5000 and 4096 bytes already
                // read, a 2048-byte chunk exceeds the 904 left, so -1 marks the attempt as failed.
                if (len > bytes.length - totalReadLength) {
                    // 数据长度与 Content-Length 不符，请求失败，重试
                    totalReadLength = -1;
                    break;
                }
                System.arraycopy(buffer, 0, bytes, totalReadLength, len);
                totalReadLength += len;
                callback.onProgress(fileId, contentLength, totalReadLength);

                // Stopping mid-body leaves the count short, which routes to retryDownload, where
                // enqueueRequest then returns because cancelled is set.
                if (cancelled) {
                    break;
                }
            }
        } catch (IOException e) {
            LogUtil.e("CdnDownloader", "cdn download exception", e);
            // 出现异常，请求失败，重试
        } finally {
            StreamUtil.closeQuietly(inputStream);
        }

        // Success needs the exact byte count; an IOException, an early end of stream, an overflow
        // (-1) or a cancel all fall to the retry branch.
        if (totalReadLength != contentLength) {
            // 下载出现异常，请求失败，重试
            retryDownload(fileId, url, currentRetryCount, startTime, callback, bytes);
        } else {
            LogUtil.d("CdnDownloader", "请求成功: " + fileId);
            long duration = Math.max(1, SystemClock.elapsedRealtime() - startTime);
            removeDownloadingId(fileId);
            callback.onSuccess(fileId, contentLength, url, bytes, duration, currentRetryCount, "请求成功");
        }
    }

    /**
     * Blocking: loops on OkHttpUtil.getResponse until a response comes back, with the same
     * 2s-per-attempt backoff capped at 8s but no wait before the first try. Returns null when
     * cancelled, with no response, on 400 or 404, or with no body; other status codes still yield
     * a stream.
     */
    public InputStream openStream(final String url, final DownloadBean bean) {
        OkHttpClient httpClient = this.httpClient;
        Response response = null;
        int currentRetryCount = 0;
        while (response == null && httpClient.equals(this.httpClient)) {
            if (cancelled) {
                return null;
            }

            final int sleepSecond = Math.min(currentRetryCount * 2, 8);
            if (sleepSecond > 0) {
                try {
                    LogUtil.e("CdnDownloader", "请求数据流 url=" + url + "失败，" + sleepSecond + "s 后重试");
                    TimeUnit.SECONDS.sleep(sleepSecond);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            response = OkHttpUtil.getResponse(httpClient, url);
            currentRetryCount++;
        }

        if (response == null) {
            return null;
        }

        final ResponseBody body = response.body();
        if (response.code() == 404 || response.code() == 400 || body == null) {
            return null;
        }

        final InputStream is = body.byteStream();
        final ByteArrayOutputStream fos = new ByteArrayOutputStream();
        // Reads pass straight through; only the array form of read copies the bytes, and only
        // while bean.vd() is false.
        return new InputStream() {
            @Override
            public int available() throws IOException {
                return is.available();
            }

            @Override
            public int read() throws IOException {
                return is.read();
            }

            @Override
            public String toString() {
                return is.toString();
            }

            @Override
            public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
                int len = is.read(buffer, byteOffset, byteCount);
                if (!bean.vd()) {
                    if (len >= 0) {
                        fos.write(buffer, byteOffset, len);
                    } else {
                        byte[] allData = fos.toByteArray();

                        String md5 = Md5Utils.md5(allData);
                        LogUtil.d("CdnDownloader", "数据流下载完成， url: " + url + " md5: " + md5);
                        if (md5.equals(bean.getFileId())) {
                            bean.setData(allData);
                        }
                    }
                }
                return len;
            }

            @Override
            public void close() throws IOException {
                is.close();
                fos.close();
            }
        };
    }

    /**
     * The flag is set before taking the lock so callbacks already running see it; only calls
     * carrying this instance's tag are cancelled, since the dispatcher belongs to a client
     * obtained from OkHttpUtil.
     */
    public void cancelAll() {
        cancelled = true;
        synchronized (this) {
            downloadingIds.clear();

            Dispatcher dispatcher = httpClient.dispatcher();
            for (Call call : dispatcher.queuedCalls()) {
                if (call != null && requestTag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
            for (Call call : dispatcher.runningCalls()) {
                if (call != null && requestTag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }

    /**
     * onStart fires once per accepted download, onProgress after each chunk with the
     * Content-Length and bytes so far, and onSuccess once on a final result, including the 400/404
     * case with null bytes.
     */
    public interface DownloadCallback {
        void onStart(String fileId, String url);

        void onProgress(String fileId, int total, int current);

        void onSuccess(String fileId, int length, String url, byte[] bytes, long costTime, int retryCount, String status);
    }
}
