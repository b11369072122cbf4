/*
 * Runs a callback while this process holds an OS file lock on a named file under the app work
 * directory, so separate processes can take turns at the same work. lockAndRun opens the file,
 * takes the lock in the chosen mode and calls onLocked. Its finally block then releases the lock
 * and closes the channel and the file, so the lock lasts only for the callback.
 */
package com.android.gdt.qone.x;

import com.android.gdt.qone.af.Logger;
import com.android.gdt.qone.ae.StringUtils2;
import com.android.gdt.qone.w.AppConfig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public final class FileLocker {
    public FileLock lock;
    public FileChannel channel;
    public RandomAccessFile file;

    public final void release() {
        try {
            if (this.lock != null) {
                this.lock.release();
            }
            if (this.channel != null) {
                this.channel.close();
            }
            if (this.file != null) {
                this.file.close();
            }
        } catch (IOException e) {
            Logger.logException(e);
        }
    }

    // Mode 1: try an exclusive lock, 2: wait for a shared lock, 3: wait for an exclusive lock.
    public final boolean lockAndRun(String str, LockCallback lockCallback, int i) {
        boolean z = false;
        // An invalid name returns false before any file is opened.
        if (!StringUtils2.isValid(str)) {
            return false;
        }
        String absolutePath = new File(AppConfig.getWorkDir(), str).getAbsolutePath();
        try {
            // The "rw" mode creates the file when it is absent; its content is never read or
            // written, because it exists only to carry the lock.
            this.file = new RandomAccessFile(absolutePath, "rw");
            this.channel = this.file.getChannel();
            if (this.channel != null) {
                if (i == 1) {
                    // tryLock returns null instead of waiting when another process holds the lock,
                    // so mode 1 skips the callback and returns false.
                    this.lock = this.channel.tryLock();
                } else if (i == 2) {
                    // Shared lock over the whole possible range; several holders may share it, but
                    // it waits while an exclusive lock is held.
                    this.lock = this.channel.lock(0, Long.MAX_VALUE, true);
                } else if (i == 3) {
                    this.lock = this.channel.lock();
                }
            }
            if (this.lock != null) {
                lockCallback.onLocked();
                z = true;
            }
        } catch (Exception e) {
            // Failures while opening, locking or running the callback are logged with the mode,
            // and the method returns false.
            Logger.logFormat("lock", "except %d, %s", i, e.getMessage());
        } finally {
            release();
        }
        return z;
    }
}
