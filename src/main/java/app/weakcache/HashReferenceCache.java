/*
 * Maps keys to weak references, so cached values can be garbage collected and then read back as
 * null while their entries stay in the map. One ReentrantLock guards get, put and clear. peek and
 * putUnlocked skip the lock, and callers are meant to bracket them with lock() and unlock().
 */
package app.weakcache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

public class HashReferenceCache<K, T> implements ReferenceCache<K, T> {

  public final HashMap<K, Reference<T>> map = new HashMap<>();
  public final ReentrantLock lock = new ReentrantLock();

  @Override
  public void putUnlocked(K key, T value) {
    map.put(key, new WeakReference<>(value));
  }

  @Override
  public T peek(K key) {
    final Reference<T> ref = map.get(key);
    return (ref != null) ? ref.get() : null;
  }

  @Override
  public void clear() {
    lock.lock();
    try {
      map.clear();
    } finally {
      lock.unlock();
    }
  }

  @Override
  public void trim(int size) {
  }

  /**
   * The reference is read under the lock but dereferenced after release. Null means either no
   * entry or a collected value.
   */
  @Override
  public T get(K key) {
    lock.lock();
    Reference<T> ref = null;
    try {
      ref = map.get(key);
    } finally {
      lock.unlock();
    }
    return (ref != null) ? ref.get() : null;
  }

  /**
   * This exposes the internal lock, and every call must be matched by unlock(). Because the lock
   * is reentrant, the locked methods still work while it is held.
   */
  @Override
  public void lock() {
    lock.lock();
  }

  @Override
  public void put(K key, T value) {
    lock.lock();
    try {
      map.put(key, new WeakReference<>(value));
    } finally {
      lock.unlock();
    }
  }

  @Override
  public void unlock() {
    lock.unlock();
  }
}
