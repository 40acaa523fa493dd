/*
 * Cache contract with locked get, put and clear. peek and putUnlocked are for use between lock and
 * unlock.
 */
package app.weakcache;

public interface ReferenceCache<K, T> {

  void clear();

  T get(K key);

  void lock();

  void trim(int size);

  void put(K key, T value);

  void unlock();

  T peek(K key);

  void putUnlocked(K key, T value);
}
