/*
 * Inflates layouts on one shared background thread and hands each result to a listener. inflate
 * takes a request object from a pool, fills it and puts it on a bounded queue. The single
 * InflateThread starts when its class is first used, takes requests in order and inflates them
 * without attaching to the parent. It calls the listener on that background thread, then resets
 * the request and returns it to the pool. Every inflater instance shares the same thread, queue
 * and pool, and each request carries its own inflater, so its views are built with that instance's
 * context.
 */
package com.vivo.hiboard.news.landingpage.newsdetail.inflater;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.util.Pools;

import app.log.AppLog;

import java.util.concurrent.ArrayBlockingQueue;

public final class NewsAsyncLayoutInflator {
    private static final String TAG = "AsyncLayoutInflater";
    LayoutInflater mInflater;
    InflateThread mInflateThread;

    public NewsAsyncLayoutInflator(@NonNull Context context) {
        // Each instance gets its own BasicInflater bound to the given context, while the thread it
        // uses is shared.
        this.mInflater = new NewsAsyncLayoutInflator.BasicInflater(context);
        this.mInflateThread = InflateThread.getInstance();
    }

    @UiThread
    public void inflate(@LayoutRes int resid, @Nullable ViewGroup parent, @NonNull NewsAsyncLayoutInflator.OnInflateFinishedListener callback) {
        if (callback == null) {
            throw new NullPointerException("callback argument may not be null!");
        } else {
            NewsAsyncLayoutInflator.InflateRequest request = this.mInflateThread.obtainRequest();
            request.inflater = this;
            request.resid = resid;
            request.parent = parent;
            request.callback = callback;
            // Blocks the caller while 256 requests are already waiting in the queue.
            this.mInflateThread.enqueue(request);
        }
    }

    public void destory() {
    }

    private static class BasicInflater extends LayoutInflater {
        /**
         * Tried in this order for tags written without a package, such as TextView.
         */
        private static final String[] sClassPrefixList = new String[]{"android.widget.", "android.webkit.", "android.app."};

        BasicInflater(Context context) {
            super(context);
        }

        public LayoutInflater cloneInContext(Context newContext) {
            return new NewsAsyncLayoutInflator.BasicInflater(newContext);
        }

        /**
         * Each prefix is tried in turn, and a ClassNotFoundException moves on to the next one. If
         * none match, the base LayoutInflater lookup is used, which can still throw.
         */
        protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            String[] prefixes = sClassPrefixList;
            int count = prefixes.length;

            for(int index = 0; index < count; ++index) {
                String prefix = prefixes[index];

                try {
                    View view = this.createView(name, prefix, attrs);
                    if (view != null) {
                        return view;
                    }
                } catch (ClassNotFoundException e) {
                    // try the next prefix
                }
            }

            return super.onCreateView(name, attrs);
        }
    }

    private static class InflateThread extends Thread {
        private static final NewsAsyncLayoutInflator.InflateThread sInstance = new NewsAsyncLayoutInflator.InflateThread("mirafen_async_inflate");
        /**
         * Both capacities are 256: the queue bounds pending work, and the pool bounds how many
         * reset requests are kept for reuse.
         */
        private ArrayBlockingQueue<NewsAsyncLayoutInflator.InflateRequest> mQueue = new ArrayBlockingQueue(256);
        private Pools.SynchronizedPool<NewsAsyncLayoutInflator.InflateRequest> mRequestPool = new Pools.SynchronizedPool(256);
        private boolean stop = false;

        public InflateThread(String name) {
            super(name);
        }

        public static NewsAsyncLayoutInflator.InflateThread getInstance() {
            return sInstance;
        }

        public void enqueue(NewsAsyncLayoutInflator.InflateRequest request) {
            try {
                this.mQueue.put(request);
            } catch (InterruptedException e) {
                AppLog.warnWithThrowable("AsyncLayoutInflater", "Failed to enqueue async inflate request", e);
            }

        }

        public NewsAsyncLayoutInflator.InflateRequest obtainRequest() {
            NewsAsyncLayoutInflator.InflateRequest obj = (NewsAsyncLayoutInflator.InflateRequest)this.mRequestPool.acquire();
            // An empty pool yields a new request, so callers always get an object.
            return obj == null ? new NewsAsyncLayoutInflator.InflateRequest() : obj;
        }

        public void releaseRequest(NewsAsyncLayoutInflator.InflateRequest obj) {
            // Fields are cleared before release, so pooled requests hold no views, parents or
            // listeners.
            obj.callback = null;
            obj.inflater = null;
            obj.parent = null;
            obj.resid = 0;
            obj.view = null;
            this.mRequestPool.release(obj);
        }

        /**
         * Loops for the life of the thread; an interrupt only ends the current runInner call.
         */
        public void run() {
            while(true) {
                this.runInner();
            }
        }

        public void runInner() {
            NewsAsyncLayoutInflator.InflateRequest request;
            try {
                request = (NewsAsyncLayoutInflator.InflateRequest)this.mQueue.take();
            } catch (InterruptedException e) {
                AppLog.warnWithThrowable("AsyncLayoutInflater", "runinner", e);
                return;
            }

            try {
                // attachToRoot is false, so parent only supplies layout params and adding the view
                // is left to the listener.
                request.view = request.inflater.mInflater.inflate(request.resid, request.parent, false);
            } catch (Exception e) {
                // On failure the view stays null and the listener is still called, receiving null.
                AppLog.warnWithThrowable("AsyncLayoutInflater", "Failed to inflate resource in the background! Retrying on the UI thread", e);
            }

            AppLog.debugLegacy("AsyncLayoutInflater", "take request:" + request);
            request.callback.onInflateFinishedAsync(request.view, request.resid, request.parent);
            // Released after the callback returns, so the same object may be handed out by the
            // next obtainRequest.
            this.releaseRequest(request);
        }

        static {
            // Runs when InflateThread is first initialized, which happens through the getInstance
            // call in the outer constructor, after sInstance has been assigned.
            sInstance.start();
        }
    }

    private static class InflateRequest {
        NewsAsyncLayoutInflator inflater;
        ViewGroup parent;
        int resid;
        View view;
        NewsAsyncLayoutInflator.OnInflateFinishedListener callback;

        InflateRequest() {
        }
    }

    /**
     * Called on the inflate thread, with a null view when inflation failed.
     */
    public interface OnInflateFinishedListener {
        void onInflateFinishedAsync(@NonNull View view, @LayoutRes int resid, @Nullable ViewGroup parent);
    }
}
