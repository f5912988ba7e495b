/*
 * Circular store whose synchronized methods share the slot array, the read and write positions and
 * the count.
 */
package app.util2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Ring buffer that can resize. If more elements are added than capacity, will override old values
 */
public final class RingBuffer<T> {
    private T[] elements = null;

    private int readIndex;
    private int writeIndex;

    private int count;


    public RingBuffer(int capacity) {
        resize(capacity);
    }

    public synchronized Collection<T> toList() {
        List<T> elements = new ArrayList<>();
        int i = readIndex;
        int j = 0;
        while (j < this.elements.length && this.elements[i] != null) {
            elements.add(this.elements[i]);
            i = (i + 1) % this.elements.length;
            j++;
        }
        return elements;
    }

    /**
     * When full, the write overwrites the oldest slot and readIndex moves past it. With capacity
     * 3, adding a, b, c, d leaves slots d, b, c, and toList yields b, c, d.
     */
    public synchronized void add(T element) {
        elements[writeIndex] = element;
        writeIndex = (writeIndex + 1) % elements.length;
        if (count == elements.length) {
            readIndex = (readIndex + 1) % elements.length;
        } else {
            count++;
        }
    }

    public synchronized void resize(int size) {
        // Asking for the same size keeps the contents; any other size drops all of them.
        if (elements != null && elements.length == size) return;
        elements = (T[]) new Object[size];
        readIndex = 0;
        writeIndex = 0;
        count = 0;
    }
}
