/*
 * Callback that receives two values of independent types.
 */
package app.callback;

public interface BiCallback<T1, T2> {
  void accept(T1 a, T2 b);
}
