package rx.internal;

import g9.e_2;

/**
 * Unbounded non-concurrent list that stores its elements in linked arrays.
 * The last slot of each array holds the link to the next array.
 */
public class LinkedArrayQueue<T> {
    /**
     * Node capacity. This number of objects can be added to each node array before a new node is created.
     */
    public final int capacity;

    /** Index in current array. */
    public int size;

    /** Head of the queue. */
    public final Object[] head;
    /** Tail of the queue, grows away from head. */
    public Object[] tail;

    /**
     * Each node holds capacity + 1 slots, and the extra last slot links to the next node. Capacity
     * 4 gives arrays of length 5.
     */
    public LinkedArrayQueue(int capacity) {
        this.capacity = capacity;
        head = new Object[capacity + 1];
        tail = head;
    }

    @SuppressWarnings("unchecked")
    public <U> boolean forEachWhile(e_2<? super U> observer) {
        Object[] a = head;
        int thisCapacity = capacity;
        while (a != null) {
            for (int i = 0; i < thisCapacity; i++) {
                Object o = a[i];
                if (o == null) {
                    break;
                } else {
                    if (NotificationLite.accept(o, observer)) {
                        return true;
                    }
                }
            }
            // A null slot ends only the current node. The walk then follows the link and stops at
            // a null link or at the first terminal notification.
            a = (Object[]) a[thisCapacity];
        }
        return false;
    }

    /**
     * Adds a new element to the tail of the queue.
     */
    public void add(T o) {
        int t = size;
        int thisCapacity = capacity;
        // size is the index within the tail node, not a total count. When the tail is full, a new
        // node is linked and filling restarts at 0.
        if (t == thisCapacity) {
            Object[] temp = new Object[thisCapacity + 1];
            tail[thisCapacity] = temp;
            tail = temp;
            t = 0;
        }
        tail[t] = o;

        size = t + 1;
    }

    public void setFirst(T o) {
        // Overwrites slot 0 of the head node and leaves size unchanged.
        head[0] = o;
    }
}
