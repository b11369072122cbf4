/*
 * Serves image bytes for a URL, first from a Glide disk cache and otherwise from an OkHttp
 * download whose stream copies each byte it returns into a new cache entry. The wrapping stream
 * and DataCacheWriterCompat work across two threads. The thread reading the stream writes each
 * chunk into a FileOutputStream. A pool thread inside DiskCache.put opens that file, then blocks
 * until the reader reaches end of stream, closes it, or 90 s pass. A lock object and volatile
 * fields carry this hand-off, and the entry counts as successful only when the stream hit its end
 * before being closed. If diskCache is null, the method returns null.
 */
package com.vivo.mirafen.news.glide

import androidx.annotation.WorkerThread
import app.log.AppLog
import model.GlideCacheKey
import app.util3.IoUtils
import com.bumptech.glide.load.engine.cache.DiskCache
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

object GlideHelper {
    private const val TAG = "GlideHelper"
    /**
     * Core size 0 with a SynchronousQueue means every task gets a thread at once instead of
     * waiting in a queue, which matters because each cache write can hold its thread for up to
     * WRITER_TIMEOUT; idle threads end after 60 s.
     */
    private val executorService: ExecutorService = ThreadPoolExecutor(
        0, Int.MAX_VALUE, 60, TimeUnit.SECONDS,
        SynchronousQueue(), DefaultThreadFactory()
    )
    private val okHttpClient: Call.Factory = OkHttpClient.Builder().build()
    /**
     * Longest time a cache-writer thread waits for the download stream to finish before the entry
     * is closed as failed.
     */
    private const val WRITER_TIMEOUT = 90000L // 90s

    var diskCache: DiskCache? = null

    @WorkerThread
    fun getResourceInputStream(url: String): InputStream? {
        // Local copy so the null check and every later use see the same cache even if the property
        // is reassigned meanwhile.
        val diskCache = diskCache
        if (diskCache != null) {
            val glideCacheKey = GlideCacheKey(url)
            val fromCache = diskCache.get(glideCacheKey)
            if (fromCache != null) {
                // A zero-length entry counts as broken, so it is deleted and the image is
                // downloaded again.
                if (fromCache.length() > 0) {
                    AppLog.error(TAG, "Glide disk cache hit: $url")
                    return FileInputStream(fromCache)
                } else {
                    AppLog.error(TAG, "Glide disk cache invalid and delete it: $url")
                    diskCache.delete(glideCacheKey)
                }
            }

            var inputStream: InputStream? = null
            try {
                val request = Request.Builder().url(url).build()
                val response = okHttpClient.newCall(request).execute()
                AppLog.debugLegacy(TAG, "Glide OkHttp execute response : " + response.isSuccessful + " - " + url)
                if (response.isSuccessful) {
                    // An unsuccessful response, a null body or a caught exception leaves
                    // inputStream null, so the method returns null.
                    inputStream = response.body?.byteStream()
                }
            } catch (e: Exception) {
                AppLog.errorWithThrowable(TAG, "Glide okhttp request error $url", e)
            }

            if (inputStream != null) {
                return object : FilterInputStream(inputStream) {
                    var dataCacheWriter: DataCacheWriterCompat

                    init {
                        dataCacheWriter = DataCacheWriterCompat(diskCache, glideCacheKey)
                    }

                    @Throws(IOException::class)
                    override fun close() {
                        super.close()
                        // Only the first close call takes effect, so after a full read this does
                        // nothing, while closing before end of stream marks the entry failed.
                        dataCacheWriter.close(false)
                    }

                    @Throws(IOException::class)
                    override fun read(buffer: ByteArray?, byteOffset: Int, byteCount: Int): Int {
                        val read = super.read(buffer, byteOffset, byteCount)
                        if (read != -1) {
                            dataCacheWriter.write(buffer, byteOffset, read)
                        } else {
                            // Reaching end of stream is the only place that marks the cache write
                            // successful.
                            dataCacheWriter.close(true)
                        }
                        return read
                    }

                    @Throws(IOException::class)
                    override fun read(): Int {
                        val single = ByteArray(1)
                        val read = read(single, 0, 1)
                        // Goes through the three-argument read so this byte is cached too; the
                        // mask turns a signed byte such as -1 into 255.
                        return if (read <= 0) -1 else single[0].toInt() and 0xFF
                    }

                    @Throws(IOException::class)
                    override fun skip(n: Long): Long {
                        if (n <= 0) return 0
                        // Skipped bytes are read rather than dropped so the cached copy stays
                        // complete; at most 8192 bytes per call, so n = 20000 returns up to 8192
                        // and callers must repeat.
                        val skipBuffer = ByteArray(minOf(n, 8192L).toInt())
                        val read = read(skipBuffer, 0, skipBuffer.size)
                        return if (read <= 0) 0 else read.toLong()
                    }
                }
            }
        }
        return null
    }

    private class DefaultThreadFactory : ThreadFactory {
        private val group: ThreadGroup
        private val threadNumber = AtomicInteger(1)
        private val namePrefix: String

        init {
            val s = System.getSecurityManager()
            group = if (s != null) s.threadGroup else Thread.currentThread().threadGroup
            namePrefix = "glide-wrapper-thread-"
        }

        override fun newThread(r: Runnable): Thread {
            // Threads are named glide-wrapper-thread-1, -2 and so on, and are forced to non-daemon
            // at normal priority.
            val t = Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0)
            if (t.isDaemon) t.isDaemon = false
            if (t.priority != Thread.NORM_PRIORITY) t.priority = Thread.NORM_PRIORITY
            return t
        }
    }

    // 尽量流式写入文件
    class DataCacheWriterCompat(private val diskCache: DiskCache, private var key: GlideCacheKey) {
        // 1. 成功关闭
        // 2. 超过90s
        @Volatile
        private var output: FileOutputStream? = null

        /**
         * Null until the first close call, whose value then stays fixed.
         */
        @Volatile
        private var successful: Boolean? = null
        /**
         * Kotlin's Any has no wait or notify, so the instance is viewed as java.lang.Object to use
         * its monitor.
         */
        private val lock = this as Object

        @Volatile
        private var forceInvalid = false

        private val writer = object : DiskCache.Writer {
            @Throws(FileNotFoundException::class)
            override fun write(file: File): Boolean {
                if (checkValid()) {
                    // Publishing the stream lets write calls on the reading thread start sending
                    // bytes to the file.
                    output = FileOutputStream(file)
                    notifyWakesUp()
                    synchronized(lock) {
                        if (checkValid()) {
                            try {
                                // Sleeps until close signals or the timeout passes; an interrupt
                                // abandons the entry.
                                lock.wait(WRITER_TIMEOUT)
                            } catch (e: Exception) {
                                return false
                            }
                        }
                    }

                    // After a timeout successful is still null, so the output is closed as failed.
                    close(successful?:false)
                }
                return successful ?: false
            }
        }

        init {
            executorService.execute {
                if (checkValid()) {
                    AppLog.debugLegacy(TAG, "start disk cache Image: " + key.cacheKeyString())
                    // Glide calls writer.write with a file to fill and commits the entry only when
                    // it returns true.
                    diskCache.put(key, writer)
                }
            }
        }

        private fun notifyWakesUp() {
            synchronized(lock) {
                lock.notifyAll()
            }
        }

        fun checkValid(): Boolean {
            return !forceInvalid
        }

        fun close(successful: Boolean) {
            if (this.successful == null) {
                this.successful = successful
                notifyWakesUp()
                IoUtils.closeQuietly(output)
                output = null
                if (successful && checkValid()) {
                    AppLog.debugLegacy(TAG, "InputStream write image success：" + key.cacheKeyString())
                } else {
                    AppLog.debugLegacy(TAG, "InputStream write image failed：" + key.cacheKeyString())
                }
            }
        }

        @Throws(IOException::class)
        fun write(buffer: ByteArray?, byteOffset: Int, byteCount: Int) {
            if (checkValid()) {
                if (output == null) {
                    synchronized(lock) {
                        try {
                            // Gives the pool thread up to 10 ms to open the file before this chunk
                            // is checked.
                            lock.wait(10)
                        } catch (e: Exception) {
                            // ignore
                        }
                    }
                }
                val output = output
                // With no file open yet, caching is abandoned: later chunks are skipped and a late
                // writer.write returns false, so no partial image is committed.
                output?.write(buffer, byteOffset, byteCount) ?: run { forceInvalid = true }
            }
        }
    }
}
