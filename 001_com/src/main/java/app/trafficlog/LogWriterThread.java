/*
 * Consumer thread for one recording session. It blocks on the queue, writes each record through
 * its own LogFileWriter, and stops at the finished marker, then closes the file.
 */
package app.trafficlog;

import java.util.concurrent.BlockingQueue;

class LogWriterThread extends Thread {
    private final LogFileWriter writer;
    private final BlockingQueue<LogRecord> queue;

    public LogWriterThread(String str, BlockingQueue<LogRecord> queue, LogRecordPool pool) {
        this.writer = new LogFileWriter(str, pool);
        this.queue = queue;
    }

    @Override
    public void run() {
        BlockingQueue<LogRecord> blockingQueue = this.queue;
        if (blockingQueue != null) {
            while (true) {
                try {
                    // take waits while the queue is empty. An interrupt throws here, is logged,
                    // and the loop goes on waiting.
                    LogRecord take = blockingQueue.take();
                    if (take.isFinished()) {
                        break;
                    }
                    this.writer.write(take);
                } catch (Exception e) {
                    LogUtil2.print("RecorderThread", "release mFileWrite failed:" + e.getMessage());
                }
            }
            // Reached only through the marker's break, since every exception is caught inside the
            // loop.
            this.writer.close();
        }
    }
}
