/*
 * Downloads one task's URL over HTTP with OkHttp in two asynchronous steps. startDownload checks
 * the network and save directory, then enqueues a HEAD request. Its callback reads Accept-Ranges
 * and Content-Length and decides whether to reuse a verified local file, resume a partial one, or
 * start over, then enqueues a GET from the chosen offset. The GET callback streams the body into
 * the save file, giving byte counts to the DownloadListener and whole-percent changes and success
 * to the DownloadWayListener. totalFileSize, responseCode and call are shared by both callbacks,
 * which run on OkHttp threads, and cancel stops whichever call is current.
 */
package com.zalnotix.base.download.api.impl;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lordara.base.bean.HttpStatusCode;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.FileUtils;
import com.lordara.base.utils.LogUtils;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.StorageUtils;
import com.zalnotix.base.download.Downloader;
import com.zalnotix.base.download.api.impl.model.TaskInfo;
import com.zalnotix.base.download.downloader.DownloadListener;
import com.zalnotix.base.download.error.DownloadError;
import com.zalnotix.base.download.error.HttpError;
import com.zalnotix.base.download.error.HttpHeadError;
import com.zalnotix.base.download.error.HttpIOError;
import com.zalnotix.base.download.error.HttpStatusCodeError;
import com.zalnotix.base.download.error.IOError;
import com.zalnotix.base.download.util.DownloadUtils;
import com.zalnotix.base.download.util.FileChecker;
import com.zalnotix.base.http.net.interceptor.InterceptorProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 通过http下载
 */

public class DownloadWayHttp extends AbstractDownloadWay {

    /**
     * Base client. When Downloader.isEnabled() is true, a derived client with an extra network
     * interceptor is built from it for each request, and this one is left as is.
     */
    private OkHttpClient httpClient;
    private DownloadListener listener;
    /**
     * Most recently enqueued call: first the HEAD, which the GET then replaces, so cancel()
     * reaches whichever stage is running.
     */
    private Call call = null;
    /**
     * Expected full file length in bytes. The HEAD callback sets it from Content-Length (-1 when
     * the header is absent or unparsable) and the GET callback may overwrite it. prepareSaveFile
     * and tryUseLocalFile read it, so during startDownload it is still 0.
     */
    private long totalFileSize = 0;
    private DownloadWayListener progressListener;
    /**
     * Status of the latest GET response, used only in error messages; before any GET response
     * arrives it holds 0.
     */
    private int responseCode;
    /**
     * Size of the copy buffer for the response body; the constructor always replaces the default.
     */
    private int bufferSize = 2048;

    public DownloadWayHttp(TaskInfo info, DownloadListener listener, OkHttpClient httpClient, int bufferSize) {
        super(info);
        this.listener = listener;
        this.httpClient = httpClient;
        this.bufferSize = bufferSize;
        // Suffix marks log lines written by this class.
        this.tag += "_DownloadWayHttp";
    }

    /**
     * 对url 进行处理，追加from_base参数
     */
    private String addFromParam(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl != null) {
            return httpUrl.newBuilder().addQueryParameter("from_base", String.valueOf(10105)).toString();
        }

        return url;
    }

    /**
     * get的方式
     * 主要处理了文件的写入，更新回调触发等
     */
    private class GetCallback implements Callback {

        private DownloadListener downloader;
        /** 下载起始位置  */
        private long startOffset = 0;

        /**
         * downloadFileFrom is the byte offset sent in the Range header, or 0 when the whole file
         * was requested.
         */
        public GetCallback(DownloadListener downloader, long downloadFileFrom) {
            this.downloader = downloader;
            this.startOffset = downloadFileFrom;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            String errMsg = e.toString();
            // No response exists here, so HttpStatusCode derives the status code from the
            // exception text.
            int httpStatusCode = HttpStatusCode.getExceptionCode(errMsg);

            String errStr = " url(get) is " + taskInfo.url + "\n"
                    + " http request fail"
                    + "\n http status code is " + httpStatusCode
                    + "\n errMsg is " + errMsg
                    + "\n cause by " + (e.getCause() == null ? "null" : e.getCause().toString());
            notifyFailure(downloader, new HttpError(DownloadUtils.formatMessage(errStr), httpStatusCode));
        }

        @Override
        public void onResponse(Call call, Response responseGet) {
            InputStream is = null;
            OutputStream fos = null;
            ResponseBody responseBody = null;

            try {
                // Stored in the outer field so later error messages for this request, including
                // those from prepareSaveFile, carry it.
                responseCode = responseGet.code();
                responseBody = responseGet.body();

                // Only 200 (whole body) and 206 (partial body) are written; for any other status
                // the error is reported and the body is closed unread.
                if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                    reportStatusError();

                    closeBody(responseBody);

                    return;
                }

                long responseLength = responseBody.contentLength();
                Logger.info(tag, "onResponse " + responseBody);
                Logger.info(tag, "onResponse length " + responseLength);

                // For 200 the body is the whole file. For 206 the body is only the remainder, so
                // the HEAD total is kept when known: HEAD said 1000, resuming at 400 gives a
                // 600-byte body, and totalFileSize stays 1000.
                totalFileSize = responseCode == HttpURLConnection.HTTP_OK ? responseLength : (totalFileSize >= 0 ? totalFileSize : responseLength);

                // Reports this response's body length, not the full file size, narrowed to int.
                downloader.setTotalSize((int) responseLength);

                // A negative length, such as an unknown body length, stops the download, because
                // progress needs a total.
                if (totalFileSize < 0) {
                    throw new IOException("mTotalFileSize <= 0 , can't download file");
                }

                // Re-resolves the directory and rechecks free space against the now-known total;
                // on failure prepareSaveFile has already notified the listener.
                File saveFile = prepareSaveFile();
                if (saveFile == null) {
                    throw new IOException("Fail to create the path of save file , can't download file");
                }

                // If the server ignores Range and answers 200, append is false and the file is
                // rewritten from byte 0, with currentSize starting at 0.
                boolean append = startOffset > 0 && responseCode == HttpURLConnection.HTTP_PARTIAL;
                // Bytes already on disk; when appending this equals the resume offset, so progress
                // counts them as done.
                long temLength = append ? saveFile.length() : 0;

                Logger.info(tag, "onResponse file length " + temLength + "  " + totalFileSize);

                is = responseBody.byteStream();
                // Appends only when resuming from a positive offset with a 206 response, so new
                // bytes follow the partial content. Otherwise the file is truncated.
                fos = new FileOutputStream(saveFile, append);

                byte[] buf = new byte[bufferSize];
                int len = 0;
                int temProgress = 0;

                Logger.info(tag, taskInfo.url + " write data to " + saveFile.getAbsolutePath());

                long currentSize = temLength;
                // 本次请求已写入的字节数
                int downloadedSize = 0;

                try {
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);

                        downloadedSize += len;
                        // Receives the running byte count for this request only, without the bytes
                        // written before resuming.
                        downloader.onProgress(downloadedSize);

                        currentSize += len;
                        // Percent of the whole file, resumed bytes included: 400 on disk plus 200
                        // read of 1000 gives 60. The listener fires only when this integer
                        // changes.
                        int progress = (int) ((currentSize / (float) totalFileSize) * 100);
                        if (progress != temProgress) {
                            temProgress = progress;
                            if (progressListener != null) {
                                progressListener.onProgress(temProgress);
                            }
                        }
                    }

                    Logger.info(tag, "onResponse final size " + saveFile.length());

                    // Fires once the body is read to its end without an IO error; the final length
                    // is only logged, not compared with totalFileSize.
                    if (progressListener != null) {
                        progressListener.onSuccess(saveFile.getAbsolutePath());
                    }
                } catch (IOException e) {
                    String errStr = " url is " + taskInfo.url + "\n"
                            + " writing data to file fail "
                            + "\n errMsg is " + e.toString()
                            + "\n cause by " + (e.getCause() == null ? null : e.getCause().toString())
                            + "\n http status code is " + responseCode;
                    // A read or write failure mid-transfer becomes HttpIOError. The partial file
                    // stays on disk, so a later HEAD stage can resume from its length.
                    notifyFailure(downloader, new HttpIOError(DownloadUtils.formatMessage(errStr), responseCode));
                }
            } catch (Exception e) {
                String errStr = " url is " + taskInfo.url + "\n"
                        + " downloading fail  "
                        + "\n errMsg is " + e.toString()
                        + "\n cause by " + (e.getCause() == null ? null : e.getCause().toString())
                        + "\n http status code is " + responseCode;
                // Everything else lands here, including the IOExceptions thrown above and runtime
                // errors, and is reported as HttpError.
                notifyFailure(downloader, new HttpError(DownloadUtils.formatMessage(errStr), responseCode));
            } finally {
                // Runs on every path, including the early return for a bad status.
                closeStreams(is, fos, responseBody);
            }
        }

        /**
         * Closes each resource in its own try so a failure closing one does not skip the rest;
         * close errors are ignored.
         */
        private void closeStreams(InputStream is, OutputStream fos, ResponseBody responseBody) {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
            }

            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }

            closeBody(responseBody);
        }

        private void reportStatusError() {
            String errStr = " url(get) is " + taskInfo.url
                    + "\n http status code is not 200/206 , so will not download file \n http status code is "
                    + responseCode
                    + "\n code dec is " + HttpStatusCode.getHttpStatusMsg(responseCode);
            notifyFailure(downloader, new HttpStatusCodeError(DownloadUtils.formatMessage(errStr), responseCode));
        }
    }

    /**
     * 首先下发一个head命令，主要是检测url的有效性，以及获取http的返回头字段
     * 比如是否支持断点续传，以及文件长度等。
     *
     * 接下来就是断点续传以及文件下载的逻辑。。。
     */
    private class HeadCallback implements Callback {
        /**
         * The file from startDownload; it may be deleted here when the HEAD fails with code 416 or
         * when the GET has to start from 0.
         */
        private File saveFile;
        private boolean acceptsRanges;

        public HeadCallback(File saveFile) {
            this.saveFile = saveFile;
        }

        /**
         * 主要是获取是否支持断点续传
         */
        private boolean parseAcceptRanges(Response responseHead) {
            try {
                // Resume support is assumed only for the exact value bytes; a missing header gives
                // false.
                String acceptRanges = responseHead.header("Accept-Ranges");
                return TextUtils.equals("bytes", acceptRanges);
            } catch (NumberFormatException e) {
                Logger.error(tag, "Fail to get Accept-Ranges from header , errMsg : " + e.toString());
                e.printStackTrace();
            }

            return false;
        }

        /**
         * 对http返回的头部的文件长度处理
         */
        private long parseContentLength(Response responseHead) {
            try {
                String contentLengthStr = responseHead.header("Content-Length");
                // A missing header makes Long.valueOf throw NumberFormatException, so it yields
                // -1, the same as a non-numeric value.
                return Long.valueOf(contentLengthStr);
            } catch (NumberFormatException e) {
                Logger.error(tag, "Fail to get Content-Length from header , errMsg : " + e.toString());
                e.printStackTrace();
            }

            return -1;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            String errMsg = e.toString();
            int httpStatusCode = HttpStatusCode.getExceptionCode(errMsg);

            // For code 416 the local file is deleted, so no later attempt resumes from it.
            if (httpStatusCode == 416) {
                LogUtils.debug(tag, "The local file has error , will delete it ! ");

                if (saveFile != null) {
                    FileUtils.delete(saveFile.getAbsolutePath());
                }
            }

            String errStr = " url(head) is " + taskInfo.url + "\n"
                    + " http request fail"
                    + "\n http status code is " + httpStatusCode
                    + "\n errMsg is " + errMsg
                    + "\n cause by " + (e.getCause() == null ? "null" : e.getCause().toString());
            // A failed HEAD ends the task; no GET is sent.
            notifyFailure(listener, new HttpError(DownloadUtils.formatMessage(errStr), httpStatusCode));
        }

        @Override
        public void onResponse(Call call, Response responseHead) {
            // Sets the shared totalFileSize before resolveResumeOffset and the GET callback read
            // it.
            acceptsRanges = parseAcceptRanges(responseHead);

            totalFileSize = parseContentLength(responseHead);

            // Closed right away since a HEAD response has nothing to read.
            closeBody(responseHead.body());

            resolveResumeOffset(responseHead);
        }

        /**
         * 根据本地文件与服务端返回的文件长度确定续传的起始位置，再发起get请求
         */
        private void resolveResumeOffset(Response responseHead) {
            long currentOffset = 0;

            Logger.info(tag, "onResponse length " + totalFileSize
                    + " rspCode : " + responseHead.code()
                    + " mHasAcceptRangesBytes : " + acceptsRanges);

            // Reuse or resume is tried only when the server shows range support (206 to the
            // bytes=0- probe, or Accept-Ranges: bytes) and gives a positive length.
            boolean hasContentLengthAndIsFromHead = (responseHead.code() == 206
                    || acceptsRanges) && totalFileSize > 0;

            if (!hasContentLengthAndIsFromHead) {
                Logger.info(tag, "Fail to get file length, download from the beginning!");
            } else {
                // A complete, verified local file finishes the task here with no GET.
                if (tryUseLocalFile(saveFile, listener)) {
                    Logger.debug(tag, "The file is exiting, u get file from local!");
                    return;
                } else if (FileUtils.exists(saveFile)) {
                    currentOffset = saveFile.length();
                    // A local file at least as long as the total cannot be a valid prefix, so the
                    // download restarts: 1200 bytes on disk with a total of 1000 gives offset 0.
                    boolean breakUnpoint = (currentOffset >= totalFileSize);
                    if (breakUnpoint) {
                        Logger.error(tag, "The local file size >= The http total file size , will download from the beginning!");
                        currentOffset = 0;
                    }

                    Logger.info(tag, "The file contains partial content[" + currentOffset + "/" + totalFileSize + "]");
                } else {
                    Logger.info(tag, "The file is not created, download from the beginning!");
                }
            }

            // Whenever the GET starts from 0, any existing file is deleted first, including one
            // that failed the checks in tryUseLocalFile.
            final boolean downloadFileInvalid = (currentOffset <= 0)
                    && (saveFile != null)
                    && FileUtils.exists(saveFile);
            if (downloadFileInvalid) {
                String saveFilePath = saveFile.getAbsolutePath();
                FileUtils.delete(saveFilePath);

                Logger.error(tag, "downloadFileFrom <= 0 and delete old file : " + saveFilePath);
            }

            // Also reached without range support, which always requests from 0.
            requestFromOffset(listener, currentOffset);
        }
    }

    /**
     * Used by both callbacks; a null body is skipped and close errors are ignored.
     */
    private void closeBody(ResponseBody body) {
        try {
            if (body != null) {
                body.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 准备好存储文件
     */
    @Nullable
    private File prepareSaveFile() {
        // Writes the resolved directory back into taskInfo, so every later call sees it.
        initSavePath();
        if (TextUtils.isEmpty(taskInfo.savePath)) {
            String errStr = " url is " + taskInfo.url
                    + "\n initing default save path fail , sd and data can't use!\n http status code is " + responseCode
                    + "\n cause by null";
            notifyFailure(listener, new IOError(DownloadUtils.formatMessage(errStr), responseCode));
            return null;
        }

        FileUtils.mkdirs(taskInfo.savePath);
        if (!FileUtils.isDirExists(taskInfo.savePath)) {
            String errStr = " url is " + taskInfo.url
                    + "\n creating save path fail , The save path is " + taskInfo.savePath
                    + "\n http status code is " + responseCode
                    + "\n cause by null";
            notifyFailure(listener, new IOError(DownloadUtils.formatMessage(errStr), responseCode));
            return null;
        }

        // Needs totalFileSize bytes free. During startDownload that is still 0, and the GET
        // callback repeats this check with the real total.
        if (!StorageUtils.hasEnoughSpace(taskInfo.savePath, totalFileSize)) {
            String errStr = " url is " + taskInfo.url
                    + "\n storage not enough \n path is " + taskInfo.savePath
                    + "\n totalFileSize is " + totalFileSize
                    + "\n availableBytes is " + StorageUtils.getAvailableBytes(taskInfo.savePath)
                    + "\n http status code is " + responseCode
                    + "\n cause by null";
            notifyFailure(listener, new IOError(DownloadUtils.formatMessage(errStr), responseCode));
            return null;
        }

        // Built from taskInfo the same way on every call, so both stages and tryUseLocalFile use
        // the same path.
        File file = new File(taskInfo.savePath, taskInfo.fileName);
        return file;
    }

    private void initSavePath() {
        taskInfo.savePath = DownloadUtils.resolveDir(taskInfo.context, taskInfo.savePath);
    }

    private boolean checkNetworkConnected(DownloadListener downloader) {
        boolean networkConnected = NetworkUtils.isConnected(taskInfo.context);
        if (!networkConnected) {
            String errStr = " url is " + taskInfo.url
                    + " \n errMsg is network not connected , can't download!";
            notifyFailure(downloader, new HttpError(DownloadUtils.formatMessage(errStr), responseCode));
            return false;
        }

        return true;
    }

    @Override
    public void startDownload(DownloadWayListener progressListener) {
        // Stored before any request so the GET callback can report progress and success to it;
        // onStart fires even if the checks below fail.
        this.progressListener = progressListener;
        if (progressListener != null) {
            progressListener.onStart();
        }

        Logger.info(tag, taskInfo.url + " download with http...");
        if (!checkNetworkConnected(listener)) {
            return;
        }

        File saveFile = prepareSaveFile();
        if (saveFile == null) {
            return;
        }

        // Each request checks Downloader.isEnabled() on its own, so the HEAD and the GET can use
        // differently built clients.
        if (Downloader.isEnabled()) {
            OkHttpClient loaderHttpClient = httpClient.newBuilder()
                    .addNetworkInterceptor(InterceptorProvider.getInstance().getNetworkInterceptor()).build();

            call = loaderHttpClient.newCall(buildHeadRequest());
        } else {
            call = httpClient.newCall(buildHeadRequest());
        }

        try {
            // enqueue returns at once; HeadCallback carries on with the download on an OkHttp
            // thread.
            call.enqueue(new HeadCallback(saveFile));
        } catch (Exception e) {
            // enqueue can throw at once, for example when the call was already executed; the fixed
            // code is passed as the error's status code.
            reportException(listener, e, 596);
        }
    }

    private void reportException(DownloadListener listener, Exception e, int code) {
        DownloadError error = null;
        String errStr = e.toString();
        // Chosen only by exception type and message text: an IllegalArgumentException mentioning
        // header becomes HttpHeadError, anything else HttpError.
        boolean headerError =  e instanceof IllegalArgumentException
                && errStr.contains("header");
        if (headerError) {
            error = new HttpHeadError(errStr, code);
        } else {
            error = new HttpError(errStr, code);
        }

        notifyFailure(listener, error);
    }

    private Request buildHeadRequest() {
        // Range bytes=0- asks for the whole file but lets a range-capable server answer 206, which
        // resolveResumeOffset counts as resume support.
        return new Request.Builder().url(addFromParam(taskInfo.url))
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                .addHeader("Range", "bytes=0-")
                .addHeader("Connection", "close")
                .head()
                .build();
    }

    private Request buildRangeRequest(long start) {
        Request.Builder builder = new Request.Builder()
                .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                .addHeader("Connection", "close")
                .url(addFromParam(taskInfo.url));

        // Range is set only for a positive offset, so a fresh download is a plain GET expecting
        // 200.
        if (start > 0) {
            builder.header("Range", "bytes=" + start + "-");
        }

        // An explicit Accept-Encoding stops OkHttp from requesting gzip and unpacking it, so body
        // bytes and Content-Length match the stored file and the Range offset.
        builder.addHeader("Accept-Encoding", "identity");

        return builder.build();
    }

    /**
     * downloadFileFrom is the local length to resume from, or 0 for a full download; it sets both
     * the Range header and whether GetCallback appends.
     */
    private void requestFromOffset(DownloadListener listener, long downloadFileFrom) {
        if (Downloader.isEnabled()) {
            OkHttpClient loaderHttpClient = httpClient.newBuilder()
                    .addNetworkInterceptor(InterceptorProvider.getInstance().getNetworkInterceptor()).build();

            call = loaderHttpClient.newCall(buildRangeRequest(downloadFileFrom));
        } else {
            call = httpClient.newCall(buildRangeRequest(downloadFileFrom));
        }

        try {
            call.enqueue(new GetCallback(listener, downloadFileFrom));
        } catch (Exception e) {
            reportException(listener, e, 596);
        }
    }

    @Override
    public void cancel() {
        // Cancels only the call now stored; OkHttp then surfaces the cancellation to that call's
        // callback as an IOException.
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * 检测本地文件的大小、md5等合法性，如果合法直接使用本地文件
     * 并通知上层
     */
    @Override
    public boolean tryUseLocalFile(File saveFile, DownloadListener listener) {
        // All three must hold: the file exists, its size matches the HEAD's totalFileSize, and
        // FileChecker accepts it for the task's md5 and package name.
        if (FileUtils.exists(saveFile)
                && FileChecker.checkSize(saveFile, totalFileSize)
                && FileChecker.verify(taskInfo.context, saveFile, taskInfo.md5, taskInfo.packageName, true)) {

            // Passes the file to verifyFile with offset 0 and returns true, which makes
            // resolveResumeOffset skip the GET.
            verifyFile(listener, saveFile, 0);
            return true;
        }

        return false;
    }
}
