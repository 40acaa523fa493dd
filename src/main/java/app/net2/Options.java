/*
 * Holds typed option values in an array map keyed by Key objects. getValue falls back to the key's
 * default when a key was never set, and updateDigest feeds each stored key and value, in map
 * order, into a MessageDigest through the key. Equality and hash code come from the map alone.
 */
package app.net2;

import java.security.MessageDigest;

import app.collection.ArrayMap;
import app.maps.SimpleArrayMap;

public final class Options implements DeviceUtil {
  public final ArrayMap<Key<?>, Object> values = new SimpleArrayMap<>();

  public static <T> void updateEntry(Key<T> key, Object value, MessageDigest messageDigest) {
    // The unchecked cast relies on set having stored a value of the key's own type.
    key.update((T) value, messageDigest);
  }

  @Override
  public void updateDigest(MessageDigest messageDigest) {
    for (int i = 0; i < values.size(); i++) {
      Key<?> key = values.keyAt(i);
      Object value = values.valueAt(i);
      updateEntry(key, value, messageDigest);
    }
  }

  public <T> T getValue(Key<T> key) {
    // containsKey is used instead of a null check, so an explicitly stored null is returned rather
    // than the default.
    return values.containsKey(key) ? (T) values.get(key) : key.getDefaultValue();
  }

  public void putAll(Options other) {
    values.putAll(other.values);
  }

  public <T> Options set(Key<T> key, T value) {
    values.put(key, value);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{" +
            "values=" + values +
            '}';
  }
}
