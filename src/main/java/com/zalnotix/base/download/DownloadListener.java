/*
 * Callbacks through which a DownloadTask reports its lifecycle, each carrying the task so one
 * listener can tell several downloads apart.
 */
package com.zalnotix.base.download;

import com.zalnotix.base.download.error.DownloadError;

import java.io.File;

public interface DownloadListener {
  void onSuccess(DownloadTask task, File file, boolean fromCache, int way);

  void onFail(DownloadTask task, String type, DownloadError error, boolean fromCache);

  void onProgress(DownloadTask task, int progress);

  void onStart(DownloadTask task, String extra);
}
