/*
 * Writes LogRecords as text lines to one file. The file opens lazily on the first write, and each
 * written record goes back to the pool for reuse. The Date and SimpleDateFormat fields are reused
 * for every line; SimpleDateFormat is not thread-safe, so one thread should drive write.
 */
package app.trafficlog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class LogFileWriter {
    private final File file;
    private final LogRecordPool pool;
    private FileWriter fileWriter;
    private BufferedWriter bufferedWriter;
    /**
     * Month, day and time only, with no year; write appends the milliseconds itself.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * One Date is reused for every record instead of being allocated per line.
     */
    private final Date timestamp = new Date();

    public LogFileWriter(String str, LogRecordPool pool) {
        this.file = new File(str);
        this.pool = pool;
    }

    /**
     * Flushes and closes the buffered writer first, so buffered lines reach the file, then closes
     * the FileWriter. Both fields are set to null, so a later write opens the file again.
     */
    public void close() {
        BufferedWriter bufferedWriter = this.bufferedWriter;
        if (bufferedWriter != null) {
            try {
                bufferedWriter.flush();
                this.bufferedWriter.close();
            } catch (Exception e) {
                LogUtil2.print("FileHelper", "release mBufferWriter failed:" + e.getMessage());
            }
            this.bufferedWriter = null;
        }
        FileWriter fileWriter = this.fileWriter;
        if (fileWriter != null) {
            try {
                fileWriter.close();
            } catch (Exception e2) {
                LogUtil2.print("FileHelper", "release mFileWrite failed:" + e2.getMessage());
            }
            this.fileWriter = null;
        }
    }

    public void write(LogRecord logRecord) {
        try {
            if (this.fileWriter == null) {
                // Opens without append mode, so any existing content at this path is truncated.
                this.fileWriter = new FileWriter(this.file);
            }
            if (this.bufferedWriter == null) {
                this.bufferedWriter = new BufferedWriter(this.fileWriter, 1024);
            }
            this.timestamp.setTime(logRecord.getTimeMillis());
            // A record at ...007 ms with level "i", tag "Net" and message "ok" becomes "MM-dd
            // HH:mm:ss.007 I Net: ok"; %03d pads the milliseconds to three digits.
            String format = String.format(Locale.getDefault(), "%s.%03d %s %s: %s", new Object[]{this.dateFormat.format(this.timestamp), Long.valueOf(this.timestamp.getTime() % 1000), logRecord.getLevel().toUpperCase(), logRecord.getTag(), logRecord.getMessage()});
            this.bufferedWriter.write(format);
            this.bufferedWriter.newLine();
            LogRecordPool logRecordPool = this.pool;
            if (logRecordPool != null) {
                // Recycles the record only after its text is written; if formatting or writing
                // throws, the record is not returned to the pool.
                logRecordPool.recycle(logRecord);
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so the caller moves on to the next record.
            LogUtil2.print("FileHelper", "write failed:" + e.getMessage());
        }
    }
}
