/*
 * Hands out 64-bit numeric ids from one shared snowflake-style worker held by a lazily created
 * singleton. Each id packs the milliseconds since a fixed offset, a datacenter number, a machine
 * number and a per-millisecond sequence, so ids from this worker increase over time.
 */
package com.vivo.mirafen.card.cardimpl.customcard.favorite;

/**
 * @Description: 收藏夹生成id
 */

public class IdGenerator {
    private static IdGenerator INSTANCE;
    // 共用一个 worker，同一毫秒内生成的 id 依靠序列号区分
    private final IdWorker worker = new IdWorker(2, 3);

    private IdGenerator() {
    }

    /**
     * Creates the instance on the first call, taking the lock only while it is still null.
     */
    public static IdGenerator getInstance() {
        if (INSTANCE == null) {
            synchronized (IdGenerator.class) {
                if (INSTANCE == null) {
                    INSTANCE = new IdGenerator();
                }
            }
        }
        return INSTANCE;
    }

    public Long nextId() {
        return worker.nextId();
    }



    private static class IdWorker {
        private long sequence = 0L;

        private long datacenterId;
        private long machineId;

        private long lastTimestamp = -1L;

        private IdWorker(long datacenterId, long machineId) {
            // Both numbers must fit in 5 bits, 0 to 31, so that once shifted they stay inside
            // their own fields.
            if (datacenterId > 31 || datacenterId < 0) {
                throw new IllegalArgumentException("datacenterId can't be greater than MAX_DATACENTER_NUM or less than 0");
            }
            if (machineId > 31 || machineId < 0) {
                throw new IllegalArgumentException("machineId can't be greater than MAX_MACHINE_NUM or less than 0");
            }
            this.datacenterId = datacenterId;
            this.machineId = machineId;
        }

        private long timeGen() {
            return System.currentTimeMillis();
        }

        private long tilNextMillis() {
            long timestamp = timeGen();
            while (timestamp <= lastTimestamp) {
                timestamp = timeGen();
            }
            return timestamp;
        }

        private synchronized long nextId() {
            long timestamp = timeGen();

            // A clock reading earlier than the last id's time makes this throw instead of risking
            // a repeated id.
            if (timestamp < lastTimestamp) {
                throw new RuntimeException("Clock moved backwards.  Refusing to generate id");
            }

            // Within one millisecond the sequence counts up in 12 bits. After 4095 it wraps to 0
            // and the method waits for the next millisecond, so at most 4096 ids share a
            // timestamp.
            if (timestamp == lastTimestamp) {
                sequence = (sequence + 1) & 4095;
                if (sequence == 0) {
                    timestamp = tilNextMillis();
                }
            } else {
                sequence = 0L;
            }

            lastTimestamp = timestamp;

            // The timestamp offset starts at bit 22, the datacenter sits in bits 17 to 21, the
            // machine in bits 12 to 16, and the sequence in bits 0 to 11. With datacenter 2 and
            // machine 3, the middle fields are 2 << 17 = 262144 and 3 << 12 = 12288.
            return ((timestamp - 1480166465631L) << 22)
                    | (datacenterId << 17)
                    | (machineId << 12)
                    | sequence;
        }
    }
}
