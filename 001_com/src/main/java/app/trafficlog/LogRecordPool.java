/*
 * A bounded free list of LogRecords. obtain reuses a pooled record or creates a new one, and
 * recycle keeps at most capacity records. A reused record still holds its old values until the
 * caller overwrites them.
 */
package app.trafficlog;

import java.util.LinkedList;

class LogRecordPool {
    private final int capacity;
    private final LinkedList<LogRecord> pool = new LinkedList<>();

    public LogRecordPool(int i) {
        this.capacity = i;
    }

    LogRecord obtain() {
        synchronized (this) {
            LogRecord poll = pool.poll();
            if (poll != null) {
                return poll;
            }
            // 对象池为空时才新建对象
            return new LogRecord();
        }
    }

    void recycle(LogRecord record) {
        // Once the pool is full, extra records are simply not kept and are left to garbage
        // collection.
        if (pool.size() < capacity) {
            synchronized (this) {
                // 回收对象
                pool.addLast(record);
            }
        }
    }
}
