package app.callback;

public interface ResultCallback2<T> {
  // 进度条，取值 [0-100]; callers that show no progress need not implement it
  default void progress(int percentage) {
  }

  /**
   * The code is an Integer rather than an int, so implementations may receive null.
   */
  void fail(Integer code, String msg);

  void success(T data);
}
