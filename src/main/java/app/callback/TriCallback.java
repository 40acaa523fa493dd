/*
 * Callback that receives three values of independent types.
 */
package app.callback;

public interface TriCallback<T1, T2, T3> {
  void accept(T1 a, T2 b, T3 c);
}
