/*
 * Weak-reference cache keyed by primitive long in a LongKeyMap, guarded by one ReentrantLock. Each
 * interface method taking a Long unboxes it and delegates to a long variant. Locked variants
 * acquire the lock, while the peek and store variants expect the caller to hold it through lock()
 * and unlock(). Collected values read back as null.
 */
package app.weakcache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantLock;

import app.collection.LongKeyMap;

public class LongKeyReferenceCache<T> implements ReferenceCache<Long, T> {
  public final LongKeyMap<Reference<T>> cache = new LongKeyMap<>();
  public final ReentrantLock lock = new ReentrantLock();

  /**
   * This resizes the map without taking the lock.
   */
  @Override
  public void trim(final int size) {
    cache.setCapacity(size);
  }

  @Override
  public void clear() {
    lock.lock();
    try {
      cache.clear();
    } finally {
      lock.unlock();
    }
  }

  /**
   * A null key throws NullPointerException on unboxing.
   */
  @Override
  public T get(Long key) {
    return getLocked(key);
  }

  public T getLocked(long key) {
    lock.lock();
    Reference<T> ref = null;
    try {
      ref = cache.get(key);
    } finally {
      lock.unlock();
    }

    // The dereference happens outside the lock, so the value may already be collected.
    return (ref != null) ? ref.get() : null;
  }

  /**
   * The caller must hold the lock via lock() to read consistently.
   */
  public T peekUnlocked(long key) {
    final Reference<T> ref = cache.get(key);
    return (ref != null) ? ref.get() : null;
  }

  @Override
  public T peek(Long key) {
    return peekUnlocked(key);
  }

  @Override
  public void put(Long key, T value) {
    putLocked(key, value);
  }

  public void putLocked(long key, T value) {
    lock.lock();
    try {
      cache.put(key, new WeakReference<>(value));
    } finally {
      lock.unlock();
    }
  }

  /**
   * This is meant to run between lock() and unlock().
   */
  public void storeUnlocked(long key, T value) {
    cache.put(key, new WeakReference<>(value));
  }

  @Override
  public void putUnlocked(Long key, T value) {
    storeUnlocked(key, value);
  }

  /**
   * Reentrant, so putLocked and getLocked still work while this is held.
   */
  @Override
  public void lock() {
    lock.lock();
  }

  @Override
  public void unlock() {
    lock.unlock();
  }
}
