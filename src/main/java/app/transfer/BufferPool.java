package app.transfer;

import java.util.Arrays;

public final class BufferPool {
    public PooledBuffer[] buffers;
    public volatile int poolSize;
    public final int bufferSize;

    public BufferPool(int bufferSize) {
        this(bufferSize, 0);
    }

    public BufferPool(int bufferSize, int initialSize) {
        this.bufferSize = bufferSize;
        // Ten buffers are always added, so the default constructor creates 10.
        this.poolSize = initialSize + 10;
        buffers = new PooledBuffer[this.poolSize];
        for (int i = 0; i < poolSize; i++) {
            buffers[i] = new PooledBuffer(bufferSize);
        }
    }

    public synchronized PooledBuffer acquire(int size) {
        // The first slot whose buffer capacity is at least size is handed out and its slot
        // cleared.
        for (int i = 0; i < poolSize; i++) {
            PooledBuffer buffer = buffers[i];
            if (buffer != null && buffer.getData().length >= size) {
                buffers[i] = null;
                return buffer;
            }
        }
        // Example: with bufferSize 4096, a request for 100 gets 4096 bytes, while a request for
        // 8000 gets exactly 8000.
        if (size <= bufferSize) {
            return new PooledBuffer(bufferSize);
        }

        return new PooledBuffer(size);
    }

    public synchronized void release(PooledBuffer buffer) {
        // The position is reset first, so the stored buffer reads as free for later releases.
        buffer.reset();
        for (int i = 0; i < poolSize; i++) {
            if (buffers[i] == null || buffers[i].getPosition() == 0) {
                buffers[i] = buffer;
                return;
            }
        }

        // With no free slot the buffer is appended, and the array doubles when full.
        int newSize = poolSize + 1;
        if (newSize > buffers.length) {
            PooledBuffer[] newArr = Arrays.copyOf(buffers, buffers.length * 2);
            this.buffers = newArr;
        }
        buffers[poolSize++] = buffer;
    }

    public class PooledBuffer {
        public byte[] data;
        public int position;

        public PooledBuffer(int bufferSize) {
            this.data = new byte[bufferSize];
            this.position = 0;
        }

        public void advance(int increment) {
            this.position += increment;
        }

        public int getPosition() {
            return position;
        }

        public byte[] getData() {
            return data;
        }

        public void reset() {
            position = 0;
        }

        /**
         * Java throws ArrayIndexOutOfBoundsException once position reaches data.length.
         */
        public void write(byte b) {
            data[position++] = b;
        }

        /**
         * Sets the byte at the given position in the buffer. The position moves to index + 1 if that is past the
         * current position.
         *
         * @param b     the byte value to be written
         * @param index the index in the buffer where the byte should be placed
         */
        public void writeAt(byte b, int index) {
            data[index] = b;
            int oldPos = position;
            int newPos = index + 1;
            // Example: at position 3, writing at index 7 gives 8, while writing at index 1 keeps
            // 3.
            position = newPos <= oldPos ? oldPos : newPos;
        }

    }
}
