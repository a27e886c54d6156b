/*
 * Callbacks for a download's start, progress (current of max), completion and failure.
 */
package cn.velvator.lw.net;

public interface FileDownloadListener {
  String onDownloadBegin();

  void onDownloadUpdate(long max, long current);

  void onDownloadComplete();

  void onDownloadFailed();
}
