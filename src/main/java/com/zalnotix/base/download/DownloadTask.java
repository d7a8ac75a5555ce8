/*
 * Wraps a download as a Runnable that forwards every call to a DefaultDownloadDelegate. Callers
 * configure it through the chained setters, then start() hands the delegate to Downloader, whose
 * manager later runs this task on an executor thread, where run() drives the actual download. The
 * on* methods let download code push progress, finished files and errors back through the
 * delegate. pause() and cancel() lock on the task so the two never interleave.
 */
package com.zalnotix.base.download;

import android.content.Context;

import com.zalnotix.base.download.api.impl.DefaultDownloadDelegate;
import com.zalnotix.base.download.core.DownloadDelegate;
import com.zalnotix.base.download.error.DownloadError;
import com.zalnotix.p2p.P2PParams;

import java.io.File;

import okhttp3.OkHttpClient;

public class DownloadTask implements Runnable {
  private DownloadDelegate delegate;

  public DownloadTask(Context context, OkHttpClient client) {
    // Passing this lets the delegate hand back its wrapper, which the manager relies on when it
    // queues and runs the task for a submitted delegate.
    delegate = new DefaultDownloadDelegate(context, client, this);
  }

  public void setListener(DownloadListener mListener) {
    delegate.setListener(mListener);
  }

  public DownloadTask setResumable(boolean resumable) {
    delegate.setResumable(resumable);
    return this;
  }

  public DownloadTask setPackageName(String pkgName) {
    delegate.setPackageName(pkgName);
    return this;
  }

  public DownloadTask setUrl(String url) {
    delegate.setUrl(url);
    return this;
  }

  public int getType() {
    return delegate.getType() ;
  }
  public String getUrl() {
    return delegate.getUrl();
  }

  public boolean isFinished() {
    return delegate.isFinished();
  }

  public void run() {
    // Drops the executor thread to background priority before the blocking download, so it
    // competes less with the UI thread.
    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
    delegate.download();
  }

  public DownloadTask setP2pParams(P2PParams params) {
    delegate.setP2pParams(params);
    return this;
  }

  public void setMd5(String md5) {
    delegate.setMd5(md5);
  }

  public String getFilePath() {
    return delegate.getFilePath();
  }

  public String getTag() {
    return delegate.getTag();
  }

  public DownloadTask setP2pEnabled(boolean p2pEnabled) {
    delegate.setP2pEnabled(p2pEnabled);
    return this;
  }

  public void setError(DownloadError type) {
    delegate.setError(type);
  }

  public DownloadTask setFileName(String fileName) {
    delegate.setFileName(fileName);
    return this;
  }

  public synchronized void pause() {
    delegate.pause();
  }

  public void onProgress(int progress) {
    delegate.onProgress(progress);
  }

  public void onDownloaded(File file, int way) {
    delegate.onDownloaded(file, way);
  }

  public DownloadTask setPriority(int priority) {
    delegate.setPriority(priority);
    return this;
  }

  public void onError(DownloadError error) {
    delegate.onError(error);
  }

  public synchronized void cancel() {
    delegate.cancel();
  }

  /**
   * Queues the task with the manager; it runs when one of the slots is free.
   */
  public void start() {
    Downloader.addTask(delegate);
  }
}
