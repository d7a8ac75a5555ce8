/*
 * Base class for a download way: once a subclass has fetched a file, it calls verifyFile. That
 * checks the file against the task's expected MD5 if one is set, otherwise against its package
 * name if one is set, and otherwise accepts it. Each outcome is posted as a message to the
 * TaskInfo handler. When a DownloadRecord is supplied, an HttpSuccess or HttpFail event also goes
 * to DownloadReporter. Subclasses share the same TaskInfo and read and write its fields.
 */
package com.zalnotix.base.download.api.impl;

import android.text.TextUtils;

import com.lordara.base.utils.FileUtils;
import com.lordara.base.utils.Md5Utils;
import com.zalnotix.base.download.api.impl.model.TaskInfo;
import com.zalnotix.base.download.core.DownloadWay;
import com.zalnotix.base.download.downloader.DownloadRecord;
import com.zalnotix.base.download.downloader.DownloadReporter;
import com.zalnotix.base.download.util.DownloadUtils;
import com.zalnotix.base.download.util.FileChecker;
import com.zalnotix.base.download.error.DownloadError;
import com.zalnotix.base.download.error.MD5Error;
import com.zalnotix.base.download.error.PackageError;
import com.zalnotix.base.download.http_download_report.event.HttpFail;
import com.zalnotix.base.download.http_download_report.event.HttpSuccess;

import java.io.File;

public abstract class AbstractDownloadWay implements DownloadWay {

    /**
     * Default log tag; a subclass may append a suffix to it, as the P2P way does.
     */
    protected String tag = "FileDownloader";
    protected TaskInfo taskInfo;

    // 消息发送
    protected void sendMessage(int what, Object msg) {
        sendMessage(what, 0, 0, msg);
    }

    protected void sendMessage(int what, int arg1, int arg2, Object msg) {
        // obtainMessage fills what, arg1, arg2 and obj, and sendToTarget queues the message on the
        // handler's own thread, so results are handled there in posting order.
        taskInfo.handler.obtainMessage(what, arg1, arg2, msg).sendToTarget();
    }

    public AbstractDownloadWay(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    // 校验文件
    protected void verifyFile(DownloadRecord downloadRecord, File file, int way) {
        // MD5 takes precedence: when both an MD5 and a package name are set, only the MD5 is
        // checked.
        if (TextUtils.isEmpty(taskInfo.md5)) {
            verifyPackageName(downloadRecord, file, way);
        } else {
            verifyMd5(downloadRecord, file, way);
        }
    }

    // 校验 md5
    private void verifyMd5(DownloadRecord downloadRecord, File file, int way) {
        if (FileChecker.checkMd5(file, taskInfo.md5)) {
            onFileVerified(downloadRecord, file, way);
        } else {
            String filePath = file.getAbsolutePath();
            // The failure text records the URL, the actual size, the actual MD5 and the expected
            // MD5, to show why the check failed.
            String rawError = "url is " + taskInfo.url + " \n"
                    + "file md5 is not right "
                    + ", fileSize = " + FileUtils.getFileSize(filePath)
                    + " fileMd5 = " + Md5Utils.getFileMd5(file.getAbsolutePath())
                    + " checkMd5 = " + taskInfo.md5 + "\n cause by null";
            notifyFailure(downloadRecord, new MD5Error(DownloadUtils.formatMessage(rawError)));
            // 校验不通过，删除文件
            FileUtils.delete(filePath);
        }
    }

    // 校验包名
    private void verifyPackageName(DownloadRecord downloadRecord, File file, int way) {
        if (!TextUtils.isEmpty(taskInfo.packageName)) {
            if (FileChecker.checkPackageName(taskInfo.context, file, taskInfo.packageName)) {
                onFileVerified(downloadRecord, file, way);
            } else {
                String filePath = file.getAbsolutePath();
                String rawError = "url is " + taskInfo.url + " \n"
                        + "file package name is not right "
                        + ", fileSize = " + FileUtils.getFileSize(filePath)
                        + " checkPackage = " + taskInfo.packageName + "\n cause by null";
                notifyFailure(downloadRecord, new PackageError(DownloadUtils.formatMessage(rawError)));
                // 校验不通过，删除文件
                FileUtils.delete(filePath);
            }
        } else {
            // With no package name either, the file is accepted without any check.
            onFileVerified(downloadRecord, file, way);
        }
    }

    // 通知下载完成并上报
    private void onFileVerified(DownloadRecord downloadRecord, File file, int way) {
        // Message 258 carries the way in arg1 and the verified file in obj; the success report
        // follows the message.
        sendMessage(258, way, 0, file);
        notifySuccess(downloadRecord);
    }

    // 通知下载错误并上报
    protected void notifyFailure(DownloadRecord downloadRecord, DownloadError error) {
        sendMessage(259, error);
        // A null record skips the report, but the handler still receives the failure message.
        if (downloadRecord != null) {
            DownloadReporter.getInstance().report(new HttpFail(downloadRecord, error));
        }
    }

    // 通知下载成功并上报
    protected void notifySuccess(DownloadRecord downloadRecord) {
        if (downloadRecord != null) {
            // The record is stamped with the current time just before the event is built. This
            // method posts no message, so calling it directly only reports.
            downloadRecord.setTime(System.currentTimeMillis());
            DownloadReporter.getInstance().report(new HttpSuccess(downloadRecord));
        }
    }
}
