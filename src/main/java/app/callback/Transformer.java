/*
 * Maps a value to another value of the same type.
 */
package app.callback;

public interface Transformer<T> {
  T transform(T val);
}
