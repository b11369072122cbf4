/*
 * Collects runnables with their delays and later posts them all to a Handler, in enqueue order, in
 * one pass. Both methods lock on the instance, so enqueue and flush can run on different threads.
 * flush empties the queue, and the next enqueue starts a fresh array.
 */
package com.vivo.hiboard.ui.widget;

import android.os.Handler;

import java.lang.reflect.Array;

/**
 * 暂存延迟任务，之后一次性投递到 Handler
 */
public class DelayedTaskQueue {
    private DelayedTask[] queue;
    private int size;

    /**
     * Each delay counts from this call, not from enqueue time. With nothing queued, size is 0 and
     * the loop posts nothing.
     */
    public void flush(Handler handler) {
        synchronized (this) {
            DelayedTask[] todo = queue;
            int total = size;
            for (int i = 0; i < total; i++) {
                DelayedTask task = todo[i];
                handler.postDelayed(task.runnable, task.delay);
            }
            queue = null;
            size = 0;
        }
    }

    public void enqueue(Runnable runnable, long delay) {
        DelayedTask task = new DelayedTask(runnable, delay);
        synchronized (this) {
            if(queue == null) queue = new DelayedTask[4];
            // append returns a new array when it grows, so the result must be stored back.
            queue = ArrayUtils.append(queue, size, task);
            size += 1;
        }
    }

    private static class DelayedTask {
        final Runnable runnable;
        final long delay;

        public DelayedTask(Runnable runnable, long delay) {
            this.runnable = runnable;
            this.delay = delay;
        }
    }

    private static class ArrayUtils {
        public static <T> T[] append(T[] array, int currentSize, T element) {
            if (currentSize + 1 > array.length) {
                @SuppressWarnings("unchecked")
                T[] newArray = (T[]) Array.newInstance(array.getClass().getComponentType(),
                        newCapacity(currentSize));
                System.arraycopy(array, 0, newArray, 0, currentSize);
                array = newArray;
            }
            array[currentSize] = element;
            return array;
        }

        public static int newCapacity(int currentSize) {
            // The array starts at capacity 4 and is full at the fifth enqueue (currentSize 4),
            // which grows it to 8. At currentSize 8 it doubles to 16.
            return currentSize <= (1 << 2) ? (1 << 3) : currentSize * 2;
        }
    }
}
