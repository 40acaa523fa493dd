/*
 * Final generic class with one static method taking a ResultCallback2 and an int.
 */
package app.callback;

public final class CallbackHelper<T> {

  public static void report(ResultCallback2 callback, int err) {

  }

}
