/*
 * Download listener with four steps: prepare (url, filename, total length), progress in bytes,
 * completion, failure.
 */
package app.callback;

public interface DownloadListener {
  void prepare(String url, String filename, long totalLength);

  void download(long downloaded);

  void complete(String filename);

  void fail(String error);
}
