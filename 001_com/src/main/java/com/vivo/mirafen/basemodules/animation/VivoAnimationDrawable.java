/*
 * Plays a frame-by-frame bitmap animation as a Drawable, decoding upcoming frames on background
 * DecoderThread workers while the current frame is drawn. Frames are resource ids, either set all
 * at once or appended with per-frame durations through addFrame. startPlayback decodes the first
 * frame synchronously, allocates a ring of reusable bitmaps of that size and schedules run. Each
 * run invalidates the drawable and reschedules itself. Each draw takes the bitmap from one worker,
 * queues the frame prefetchDistance ahead on another, and advances three ring indices. release
 * stops the schedule and joins and drops the workers.
 */
package com.vivo.mirafen.basemodules.animation;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import app.log.AppLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VivoAnimationDrawable extends Drawable implements Runnable {

    private static final String TAG = "VivoAnimationDrawable";
    /**
     * Upper bound accepted by startDecoderThreads; a requested count outside 1..8 keeps the
     * current threadCount.
     */
    private static final int MAX_DECODE_THREAD_NUM = 8;
    private Context context;
    private Paint paint = null;
    /**
     * Ring of optionsCount decode options whose inBitmap is the reusable target a worker decodes
     * into; because the ring index moves every draw, the slot handed to a worker is not the one
     * whose bitmap that draw paints.
     */
    private BitmapFactory.Options[] decodeOptions = null;
    private Bitmap currentBitmap;
    /**
     * When non-null, takes precedence over framePaths in both draw and startPlayback.
     */
    private int[] frameIds = null;
    /**
     * Fixed by the first startPlayback that finds frames; every frame index wraps at this value.
     */
    private int frameCount = 0;
    private long drawStartTime = 0;
    private long drawEndTime = 0;
    private List<String> framePaths = null;
    /**
     * How many frames ahead of the drawn one each draw queues; always optionsCount - 1, e.g. 1
     * with the default two slots.
     */
    private int prefetchDistance;
    private int threadCount;
    private int optionsCount;
    /**
     * drawingFrameId is the frame drawn next, threadIndex the worker receiving the next request,
     * optionsIndex the slot that request uses; draw advances all three by one, each wrapping at
     * its own count.
     */
    private int drawingFrameId;
    private int threadIndex;
    private int optionsIndex;
    private DecoderThread[] decoderThreads;
    private ResourceLoader resourceLoader;
    /**
     * One weak self reference shared by all workers, so a worker sees a collected drawable as null
     * and ends its loop.
     */
    private final WeakReference<VivoAnimationDrawable> selfRef;
    private boolean running;
    private boolean wasRunning;
    /**
     * Set once startPlayback finds at least one frame; after that startPlayback only resumes
     * scheduling.
     */
    private boolean started;
    private int frameIntervalMs;
    /**
     * 0 plays forever; otherwise draw stops once loopsDone reaches it.
     */
    private int loopCount;
    private int loopsDone;
    /**
     * Parallel lists filled by addFrame: index i holds a frame's resource id and its display time
     * in ms, and any durations replace the fixed frameIntervalMs.
     */
    private List<Integer> frameIdList;
    private List<Integer> frameDurationList;

    public VivoAnimationDrawable() {
        selfRef = new WeakReference<>(this);
        threadCount = 1;
        optionsCount = 2;

        // One worker and two option slots give a prefetch distance of one, so each draw queues the
        // very next frame.
        prefetchDistance = optionsCount - 1;
        drawingFrameId = 0;
        threadIndex = 0;
        optionsIndex = prefetchDistance;
        decoderThreads = null;
        resourceLoader = null;
        running = false;
        wasRunning = false;
        started = false;
        currentBitmap = null;
        frameIntervalMs = 16; // 60fps
        loopCount = 0;
        loopsDone = 0;
        frameIdList = new ArrayList<>();
        frameDurationList = new ArrayList<>();
        AppLog.debugLegacy(TAG, "VivoAnimationDrawable constructor version:" + "1.0.0.5");
    }

    /**
     * The loader is created only on first use, so the context passed on later calls is ignored;
     * nulling framePaths makes draw decode by id.
     */
    public void setFrameIds(Context context, int[] frameIds){
        if (resourceLoader == null) {
            resourceLoader = new ResourceLoader(context, false);
        }
        this.frameIds = frameIds;
        this.framePaths = null;
    }

    /**
     * Only the first call that finds no loader stores the context and empties both lists;
     * startPlayback later copies the id list into frameIds.
     */
    public void addFrame(Context context, int frameId, int duration) {
        if (resourceLoader == null) {
            this.context = context;
            resourceLoader = new ResourceLoader(context, false);
            frameIdList.clear();
            frameDurationList.clear();
        }
        frameIdList.add(frameId);
        frameDurationList.add(duration);
    }

    /**
     * Requires startDecoderThreads to have run, since decoderThreads is indexed directly. Every
     * worker is told to exit before any is joined, so they wind down together before options and
     * bitmaps are dropped.
     */
    public void release() {
        unscheduleSelf(this);
        wasRunning = running;
        running = false;

        int i;
        for (i = 0; i < threadCount; i++) {
            decoderThreads[i].requestExit();
        }

        // awaitTermination notifies the worker's lock, waking a worker parked in decodeLoop so it
        // can reach the exitRequested check.
        for (i = 0; i < threadCount; i++) {
            decoderThreads[i].awaitTermination();
            decoderThreads[i] = null;
        }

        for (i = 0; i < optionsCount; i++) {
            decodeOptions[i].inBitmap = null;
            decodeOptions[i] = null;
        }

        decoderThreads = null;
        paint = null;
        decodeOptions = null;
        currentBitmap = null;
        frameIds = null;
        this.framePaths = null;
    }

  @Override
    public void draw(Canvas canvas) {
        // Paints the frame a worker already decoded, queues the frame prefetchDistance ahead, then
        // advances the rings. With three workers just after startPlayback (drawingFrameId 0,
        // threadIndex 2, optionsIndex 2) it shows worker 0's frame 0, asks worker 2 for frame 2
        // into slot 2, and leaves threadIndex 0, optionsIndex 0, drawingFrameId 1. The paint is
        // made here, so earlier setAlpha or setColorFilter calls are dropped.
        if (paint == null) {
            paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        }

        if (running == false) {
            return;
        }

        // Wrapped once, e.g. frame 9 of 10 with distance 1 gives 10, which becomes 0.
        int decodingFrameId = drawingFrameId + prefetchDistance;

        if (decodingFrameId >= frameCount) {
            decodingFrameId -= frameCount;
        }

        // The worker after threadIndex got its request threadCount-1 draws ago (with one worker,
        // the same worker), so it holds the oldest queued frame, the one now due.
        int obtainingBitmapThreadId = threadIndex + 1;
        if (obtainingBitmapThreadId >= threadCount) {
            obtainingBitmapThreadId -= threadCount;
        }
      if (AppLog.logEnabled) {
            drawStartTime = System.currentTimeMillis();
      }
        try {
            // getBitmap(false) does not wait: it returns whatever the worker last stored, null
            // before its first decode.
            currentBitmap = decoderThreads[obtainingBitmapThreadId].getBitmap(false);
        } catch (InterruptedException ignored) {
        }
        if (currentBitmap != null) {
            canvas.drawBitmap(currentBitmap, null, getBounds(), paint);
        }
        if (frameIds != null) {
            // Decoding into this slot's inBitmap lets BitmapFactory reuse that bitmap instead of
            // allocating one per frame.
            decoderThreads[threadIndex].requestFrame(frameIds[decodingFrameId], decodeOptions[optionsIndex]);
        } else {
            decoderThreads[threadIndex].requestFile(framePaths.get(decodingFrameId), decodeOptions[optionsIndex]);
        }
      if (AppLog.logEnabled) {
            drawEndTime = System.currentTimeMillis();
            AppLog.debugLegacy(TAG, "VivoAnimationDrawable onDraw mDrawingFrameId:" + drawingFrameId + ", decodingFrameId:" + decodingFrameId +
                    ", obtainingBitmapThreadId:" + obtainingBitmapThreadId + ", mThreadIndex:" + threadIndex +
                    ", mFrameCount:" + frameCount + ", mThreadsCount:" + threadCount + ", mBitmap:" + currentBitmap +
                    ", mBitmapAndOptionDecodingIndex:" + optionsIndex + ", decode take time:" + (drawEndTime - drawStartTime) + ", version:" + "1.0.0.5");
      }

        threadIndex++;
        if (threadIndex >= threadCount) {
            threadIndex -= threadCount;
        }

        optionsIndex++;
        if (optionsIndex >= optionsCount) {
            optionsIndex -= optionsCount;
        }

        // Passing the last frame counts a loop; with loopCount 3 the third wrap stops scheduling
        // and leaves drawingFrameId at 0.
        drawingFrameId++;
        if (drawingFrameId >= frameCount) {
            loopsDone++;
            drawingFrameId -= frameCount;

            if (loopCount != 0 && loopsDone >= loopCount) {
                wasRunning = running;
                running = false;
                unscheduleSelf(this);
            }
        }
        wasRunning = running;
  }

    public void setLoopCount(int loopCount) {
        // Negative counts clamp to 0, which draw treats as endless looping.
        this.loopCount = (loopCount < 0) ? 0 : loopCount;
    }

    /**
     * Runs only while no workers exist. Option slots grow to at least one per worker, so 4 workers
     * give 4 slots and a prefetch distance of 3.
     */
    public void startDecoderThreads(int threadCount) {
        if(decoderThreads != null) {
            return;
        }
        if ((threadCount >= 1) && (threadCount <= MAX_DECODE_THREAD_NUM)) {
            this.threadCount = threadCount;
        }

        if (optionsCount < this.threadCount) {
            optionsCount = this.threadCount;
        }

        decoderThreads = new DecoderThread[this.threadCount];

        int i;
        for (i = 0; i < this.threadCount; i++) {
            // Workers start idle and block in decodeLoop until a request arrives.
            decoderThreads[i] = new DecoderThread(selfRef, i);
            decoderThreads[i].start();
        }

        decodeOptions = new BitmapFactory.Options[optionsCount];

        for (i = 0; i < optionsCount; i++) {
            decodeOptions[i] = new BitmapFactory.Options();
        }
    }

    /**
     * Copies addFrame's list into frameIds and ensures one worker exists. On the first call with
     * frames it decodes frame drawingFrameId synchronously to learn the bitmap size, gives every
     * slot a same-sized bitmap, pre-queues the frames before the first draw-queued one, and
     * schedules run. Later calls only resume a paused animation.
     */
    public void startPlayback() {
        if (!frameIdList.isEmpty()){
            int[] ids = new int[frameIdList.size()];
            for(int i = 0; i< frameIdList.size(); i++){
                ids[i] = frameIdList.get(i);
            }
            setFrameIds(context, ids);
        }

        if (decoderThreads == null) {
            startDecoderThreads(1);
        }

        if (((frameIds != null) || (framePaths != null)) && (started == false)) {
            if (frameIds != null) {
                frameCount = frameIds.length;
            } else {
                frameCount = framePaths.size();
            }
            if (frameCount > 0) {
                started = true;
                prefetchDistance = optionsCount - 1;

                if (frameIds != null) {
                    decoderThreads[0].requestFrame(frameIds[drawingFrameId % frameCount], decodeOptions[0]);
                } else {
                    decoderThreads[0].requestFile(framePaths.get(drawingFrameId % frameCount), decodeOptions[0]);
                }
                try {
                    // Blocks until worker 0 finishes; this bitmap supplies width, height and
                    // config for every slot.
                    decodeOptions[0].inBitmap = decoderThreads[0].getBitmap(true);
                    // A failed first decode returns before any slot bitmap is made or run is
                    // scheduled.
                    if (decodeOptions[0].inBitmap == null)
                    {
                        AppLog.error(TAG, "VivoAnimationDrawable start mBitmapOptions[" + 0 + "].inBitmap is null");
                        return;
                    }
                } catch (InterruptedException ignored) {
                }
                // The next draw queues into the last slot on worker prefetchDistance, wrapped; one
                // worker with distance 1 gives threadIndex 0.
                optionsIndex = prefetchDistance;
                threadIndex = prefetchDistance;
                if (prefetchDistance >= threadCount) {
                    threadIndex -= threadCount;
                }
                int i;
                // Slot 0 is replaced too; the bitmap just decoded stays with worker 0 and is what
                // the first draw shows.
                for (i = 0; i <= prefetchDistance; i++) {
                    decodeOptions[i].inBitmap = Bitmap.createBitmap(decodeOptions[0].inBitmap.getWidth(),
                            decodeOptions[0].inBitmap.getHeight(), decodeOptions[0].inBitmap.getConfig());
                }
                if (frameIds != null) {
                    // Workers 1 to prefetchDistance-1 get the frames following the first; with the
                    // default single worker this loop does nothing.
                    for(i = 1; i < prefetchDistance; i++) {
                        decoderThreads[i].requestFrame(frameIds[(drawingFrameId + i) % frameCount], decodeOptions[i]);
                    }
                } else {
                    for(i = 1; i < prefetchDistance; i++) {
                        decoderThreads[i].requestFile(framePaths.get((drawingFrameId + i)%frameCount), decodeOptions[i]);
                    }
                }

                startAnimation();
            }

        } else if (started && (running == false)) {
            startAnimation();
        }

    }

    private void startAnimation() {
        wasRunning = running;
        running = true;
        // Restarting the loop counter means a resumed animation gets its full loopCount again.
        loopsDone = 0;

        int time = 0;
        if (frameDurationList.isEmpty()) {
            time = frameIntervalMs;
        } else {
            // Durations are indexed by frame position and must line up with the frameIds built
            // from the same addFrame calls.
            time = frameDurationList.get(drawingFrameId);
        }
        scheduleSelf(this, SystemClock.uptimeMillis() + time);
    }

    /**
     * Keeps rings and workers, so startPlayback resumes from drawingFrameId.
     */
    public void pause() {
        unscheduleSelf(this);

        if (running) {
            wasRunning = running;
            running = false;
        }
    }

    @Override
    public void run() {
        // One tick: request a redraw and book the next tick after the current frame's duration;
        // unscheduling first keeps at most one tick pending.
        unscheduleSelf(this);
        invalidateSelf();
        int time = 0;
        if (frameDurationList.isEmpty()) {
            time = frameIntervalMs;
        } else {
            time = frameDurationList.get(drawingFrameId);
        }
        scheduleSelf(this, SystemClock.uptimeMillis() + time);
    }

    @Override
    public void setAlpha(int alpha) {
        if (paint != null) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (paint != null) {
            paint.setColorFilter(cf);
            invalidateSelf();
        }
    }

    @Override
    public int getOpacity() {
        // Reported translucent whatever the frame content.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Decodes either from app resources or from assets, chosen once by isAsset; only the matching
     * source is set and the other stays null.
     */
    static class ResourceLoader {

        private Resources resources = null;
        private AssetManager assets = null;

        ResourceLoader(Context context, boolean isAsset) {
            if (context != null) {
                if (isAsset) {
                    assets = context.getAssets();
                } else {
                    resources = context.getResources();
                }
            }
        }

        Bitmap decodeResourceById(int resId, BitmapFactory.Options options) {
            return BitmapFactory.decodeResource(resources, resId, options);
        }

        Bitmap decodeAssetFile(String filePath, BitmapFactory.Options options) throws IOException {
            InputStream is = assets.open(filePath);
            return BitmapFactory.decodeStream(is, null, options);
        }
    }

    /**
     * Single-request decode worker guarded by lock; a new request overwrites any pending one.
     * needDecode marks a pending request, decoded a finished one, and exited the end of run.
     */
    static class DecoderThread extends Thread {

        private WeakReference<VivoAnimationDrawable> owner;
        private final Object lock = new Object();
        private int frameId;
        private int threadId;
        private String fileName;
        private boolean needDecode;
        private boolean decoded;
        private boolean exitRequested;
        private boolean exited;
        private Bitmap decodedBitmap;
        private BitmapFactory.Options decodeOptions;

        public DecoderThread(WeakReference<VivoAnimationDrawable> owner, int id) {
            frameId = -1;
            fileName = null;
            needDecode = false;
            decoded = false;
            exitRequested = false;
            exited = false;
            decodedBitmap = null;
            decodeOptions = null;

            this.owner = owner;
            threadId = id;
            setName("DecoderThread " + threadId);
        }

    /**
     * Holds lock for the whole loop and releases it only while waiting, so requests and waiting
     * readers get in only between decodes. The wait is skipped when a request came first, so none
     * is lost; a collected owner wakes waiters and ends the loop.
     */
    private void decodeLoop() throws IOException, InterruptedException {
        synchronized (lock) {
            while (!exitRequested) {
                if (needDecode == false) {
                    lock.wait();
                }
                VivoAnimationDrawable animDrawable = owner.get();

                if (animDrawable == null) {
                    lock.notifyAll();
                    return;
                } else {
                    // A file name wins; a frame id of -1 means nothing was requested and stores
                    // null.
                    if (fileName != null) {
                        decodedBitmap = animDrawable.resourceLoader.decodeAssetFile(fileName, decodeOptions);
                    } else {
                        if (frameId != -1) {
                            decodedBitmap = animDrawable.resourceLoader.decodeResourceById(frameId, decodeOptions);
                        } else {
                            decodedBitmap = null;
                        }
                    }
                    decoded = true;
                    needDecode = false;
                    lock.notifyAll();
                }
            }
        }
    }

        /**
         * Blocks until run's finally sets exited; interrupts are swallowed and each wake is
         * logged.
         */
        public void awaitTermination() {
            synchronized(lock) {
                lock.notifyAll();

                while(exited != true) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ignored) {
                    }
                    AppLog.info("DecoderThread", "tid=" + getId() +
          " awaitTerminationDone" + " mThreadId:" + threadId +
          ", mFrameId:" + frameId +
          ", mFileName:" + fileName +
          ", mExit:" + exitRequested +
          ", mNeedDecode:" + needDecode +
          " mDecoded:" + decoded +
          ", mExited:" + exited);
                }
            }
        }

        /**
         * Replaces any pending request and clears the file name; decoded stays false until this
         * decode finishes.
         */
        public void requestFrame(int frameId, BitmapFactory.Options options) {
            synchronized(lock) {
                this.frameId = frameId;
                fileName = null;
                needDecode = true;
                decoded = false;
                decodeOptions = options;
                lock.notifyAll();
            }
        }

        public void requestFile(String fileName, BitmapFactory.Options options) {
            synchronized(lock) {
                this.fileName = fileName;
                frameId = -1;
                needDecode = true;
                decoded = false;
                decodeOptions = options;
                lock.notifyAll();
            }
        }

        /**
         * With wait, blocks until decoded is true; without, returns the last stored bitmap at
         * once, outside the lock.
         */
        public Bitmap getBitmap(boolean wait) throws InterruptedException {
            if (wait == true) {
                synchronized(lock) {
                    while(decoded == false) {
                        lock.wait();
                    }
                }
            }

            return decodedBitmap;
        }

        public void requestExit() {
            // Only sets the flag; the worker sees it after its current wait or decode ends.
            exitRequested = true;
        }

        @Override
        public void run() {
            // Every exit path, including an IOException from an asset, sets decoded and exited and
            // wakes waiters, so getBitmap(true) and awaitTermination return.
            try {
                decodeLoop();
            } catch (InterruptedException ignored) {
            } catch (IOException ignored) {
            } finally {
                synchronized (lock) {
                    decoded = true;
                    exited = true;
                    lock.notifyAll();
                }
                owner = null;
            }
        }

    }
}
