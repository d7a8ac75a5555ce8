/*
 * Static entry point over one DownloadManagerImpl created when the class loads. init must run
 * first, so the manager has a context and HTTP client to give each new task. After that, tasks are
 * created by URL, submitted, scheduled and cancelled through it. The enabled flag is only stored
 * and returned here.
 */
package com.zalnotix.base.download;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalnotix.base.download.api.impl.DownloadManagerImpl;
import com.zalnotix.base.download.core.DownloadDelegate;
import com.zalnotix.base.download.core.DownloadManager;
import com.zalnotix.p2p.P2PParams;

import java.util.concurrent.atomic.AtomicBoolean;

public class Downloader {
  private static AtomicBoolean enabled = new AtomicBoolean(false);
  private static DownloadManager manager = new DownloadManagerImpl();

  public static void init(@NonNull Context context) {
    manager.initialize(context);
  }

  public static DownloadTask newTask(@NonNull String url) {
    return manager.createTask(url, null, null);
  }

  public static String getDownloadDir() {
    return manager.getDownloadDir();
  }

  public static boolean isEnabled() {
    return enabled.get();
  }

  public static void init(@NonNull Context context, @Nullable String downloadDir) {
    manager.initialize(context, downloadDir);
  }

  public static Context getContext() {
    return manager.getContext();
  }

  public static DownloadTask createTask(@NonNull String url, P2PParams params, String fileName) {
    return manager.createTask(url, params, fileName);
  }

  /**
   * addTask and schedule both lock on the Downloader class, so a submission and a scheduling pass
   * never run at the same time.
   */
  public static synchronized void addTask(DownloadDelegate task) {
    manager.submit(task);
  }

  public static synchronized void schedule() {
    manager.schedule();
  }

  public static void cancelTask(String url) {
    manager.cancelTask(url);
  }

  public static void setEnabled(boolean enabled) {
    Downloader.enabled.set(enabled);
  }
}
