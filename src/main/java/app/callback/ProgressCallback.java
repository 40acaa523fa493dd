/*
 * Makes progress abstract, so every implementer of ResultCallback2 must handle percentage updates.
 */
package app.callback;

public interface ProgressCallback<T> extends ResultCallback2<T> {
  @Override
  void progress(int percentage);
}
