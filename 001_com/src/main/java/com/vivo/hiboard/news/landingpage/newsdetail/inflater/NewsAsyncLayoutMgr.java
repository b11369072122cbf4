/*
 * Keeps pools of layout views that were inflated ahead of time and asynchronously, so a screen can
 * take a ready view instead of inflating on the main thread. getInstance maps each context, by
 * class name and identity hash, to one Instance, and destory removes it and marks it destroyed.
 * Instance.inflate runs inflateInner once per requested copy; each call queues a latch, inflates
 * against a MutableContextWrapper around the application context, and its callback appends the
 * finished view to that resource's queue under mLock. getPreInflateViewWithoutWait takes the head
 * view through handleAsyncView, which dequeues it and, for replenished resources, schedules one
 * more inflation a second later; it then repoints the wrapper's base context to the caller and
 * falls back to a synchronous inflate when nothing is ready. Low-memory clearing and
 * reStartAsyncInflate empty and later refill only the replenished pools.
 */
package com.vivo.hiboard.news.landingpage.newsdetail.inflater;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.MutableContextWrapper;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.MainThreadUtils;
import com.vivo.mirafen.news.utils.NewsDataReportHelper;

import app.log.AppLog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public class NewsAsyncLayoutMgr {

    /**
     * Keyed by token(); getInstance reads it once without the class lock, but every write happens
     * inside synchronized (NewsAsyncLayoutMgr.class).
     */
    private static Map<String, Instance> mInstances = new HashMap<>();

    @UiThread
    public static void destory(@NonNull Activity context) {
        // After removal, the instance's destroyed flag makes pending inflate callbacks drop their
        // views, and a later getInstance for the same context builds a fresh Instance.
        synchronized (NewsAsyncLayoutMgr.class) {
            String token = token(context);
            Instance instance = mInstances.remove(token);
            AppLog.debugLegacy(token, "browser async mgr destory:" + instance);
            if (instance != null) {
                instance.destory();
            }
        }
    }

    @UiThread
    public static Instance getInstance(@NonNull Context context) {
        String token = token(context);
        Instance mgr = mInstances.get(token);
        // Double-checked creation: the unlocked check skips the lock on the common path, and the
        // re-check inside it stops two callers from both installing an Instance; a destroyed
        // instance still in the map is replaced.
        if (mgr == null || mgr.mDestory ) {
            synchronized (NewsAsyncLayoutMgr.class) {
                mgr = mInstances.get(token);
                if (mgr == null || mgr.mDestory) {
                    mgr = new Instance();
                    AppLog.debugLegacy(token, "browser async mgr create:" + mgr);
                    mInstances.put(token, mgr);
                }
            }
        }
        return mgr;
    }

    private static String token(@NonNull Context context) {
        // For example, a context whose class name is x.MainActivity and whose hashCode is 255 maps
        // to "x.MainActivity@ff", so two live objects of the same class get separate instances.
        return context.getClass().getName() + "@" + Integer.toHexString(context.hashCode());
    }

    private NewsAsyncLayoutMgr() {
    }

    public static class Instance {
        private static final String TAG = "AsyncLayMgr";
        private static boolean sLog = false;
        /**
         * One FIFO of latches per layout id; each inflateInner adds one, counted down when its
         * view arrives, and handleAsyncView polls the head together with the head view.
         */
        private SparseArray<LinkedList<CountDownLatch>> mLatches = new SparseArray<>();
        /**
         * Finished views per layout id in arrival order; the head is the one handed out.
         */
        private SparseArray<LinkedList<View>> mRootViews = new SparseArray<>();
        /**
         * Layouts whose pool is refilled after every take; the low-memory clear and the restart
         * act only on these.
         */
        private Set<Integer> mResNeedReplenish = new HashSet<>();
        private final Object mLock = new Object();
        /**
         * Volatile because the inflate callback and other threads read it outside mLock.
         */
        private volatile boolean mDestory = false;
        /**
         * Set by clearCachedViewWhenLowMemory and consumed by reStartAsyncInflate, so a restart
         * refills only after a clear.
         */
        private volatile boolean mHasClearCached = false;

        private Instance() {
        }

        @UiThread
        public void inflate(@NonNull Context context, @LayoutRes int resource, @Nullable ViewGroup root) {
            inflate(context, resource, root, 1, false);
        }

        @UiThread
        public void inflate(@NonNull Context context, @LayoutRes int resource, @Nullable ViewGroup root, int count, boolean replenish) {
            // Returns early while at least one finished view is already pooled, so count only
            // applies to an empty pool; inflations still in flight are not counted, so repeated
            // calls before the first view arrives each start count more.
            if (context == null || mDestory || (mRootViews.get(resource) != null && !mRootViews.get(resource).isEmpty())) {
                return;
            }
            // Registered before inflating so that the first take already schedules a refill.
            if (replenish) {
                mResNeedReplenish.add(resource);
            }
            // A count of zero or less starts no inflation.
            for (int i = 0; i < count ; i++) {
                inflateInner(context, resource, root);
            }
        }

        private NewsAsyncLayoutInflator getInflater(Context context) {
            NewsAsyncLayoutInflator inflator = new NewsAsyncLayoutInflator(context);
            return inflator;
        }

        @NonNull
        @UiThread
        public View getPreInflateViewWithoutWait(Context context, @LayoutRes int resource, ViewGroup root, boolean attachToRoot, @IdRes int childid) {
            View view = null;
            View peekView = getPeekView(resource);
            if (peekView != null) {
                // With a child id, the pooled view is used only if it contains a view with that
                // id; otherwise view stays null and the synchronous path runs.
                if (childid != View.NO_ID) {
                    if (peekView.findViewById(childid) != null) {
                        log(resource, "find view");
                        AppLog.debugLegacy("AsyncLayMgr", "found target preload view");
                        //  通过 handleAsyncView 触发下一个async ing
                        view = handleAsyncView(peekView, resource, root, attachToRoot);
                    }
                    log(resource, "check child id,find none!!!");
                } else {
                    AppLog.debugLegacy("AsyncLayMgr", "found target preload view");

                    view = handleAsyncView(peekView, resource, root, attachToRoot);
                }
            }
            // Reached when the pool was empty or the child-id check failed.
            if (view == null) {
                AppLog.debugLegacy("AsyncLayMgr", AppContextProvider.getContext().getResources().getResourceName(resource) + " preloadView get null from preloadTask, wait for preload by inflate self");
                view = LayoutInflater.from(context).inflate(resource, root, attachToRoot);
            } else {
                //  预加载的view是用application的context创建的，这里替换为当前传入的context
                if (view.getContext() instanceof MutableContextWrapper) {
                    ((MutableContextWrapper) view.getContext()).setBaseContext(context);
                }
                // Covers the case where the inflated view's context is a ContextThemeWrapper
                // around the MutableContextWrapper; its inner base is repointed the same way.
                if (view.getContext() instanceof ContextThemeWrapper) {
                    if (((ContextThemeWrapper) view.getContext()).getBaseContext() instanceof  MutableContextWrapper) {
                        ((MutableContextWrapper) ((ContextThemeWrapper) view.getContext()).getBaseContext()).setBaseContext(context);
                    }
                }
                AppLog.debugLegacy("AsyncLayMgr", AppContextProvider.getContext().getResources().getResourceName(resource) + " preloadView get from preloadTask");

            }
            return view;
        }

        /**
         * Counts only views whose inflation has finished.
         */
        public boolean isPreInflateViewExist(int resId) {
            return (mRootViews.get(resId) != null && !mRootViews.get(resId).isEmpty());
        }

        /**
         * Empties the replenished pools and also forgets the replenish set, so later takes
         * schedule no refills and reStartAsyncInflate finds nothing to refill.
         */
        public void clearPreInflateView() {
            synchronized (mLock) {
                for (int drawerRes : mResNeedReplenish) {
                    if (isPreInflateViewExist(drawerRes)) {
                        mRootViews.get(drawerRes).clear();
                    }
                }
                mResNeedReplenish.clear();
            }
        }

        /**
         * Unlike clearPreInflateView, keeps the replenish set and raises mHasClearCached so
         * reStartAsyncInflate can rebuild the same pools.
         */
        public void clearCachedViewWhenLowMemory() {
            AppLog.debugLegacy("AsyncLayMgr", "clearCachedViewWhenLowMemory");
            synchronized (mLock) {
                for (int drawerRes : mResNeedReplenish) {
                    if (isPreInflateViewExist(drawerRes)) {
                        mRootViews.get(drawerRes).clear();
                    }
                }
                mHasClearCached = true;
            }
        }

        public void reStartAsyncInflate(Context context) {
            AppLog.debugLegacy("AsyncLayMgr", "reStartAsyncInflate");
            try {
                synchronized (mLock) {
                    // Clearing the flag inside the lock means a second call before the next
                    // low-memory clear does nothing.
                    if (mHasClearCached) {
                        AppLog.debugLegacy("AsyncLayMgr", "reStartAsyncInflate done");
                        mHasClearCached = false;
                        for (int drawerRes : mResNeedReplenish) {
                            if (!isPreInflateViewExist(drawerRes)) {
                                int finalDrawerRes = drawerRes;
                                // One inflation per empty replenished pool, delayed 1000 ms,
                                // against the application context and with no parent.
                                MainThreadUtils.postDelayed2(() -> inflateInner(context.getApplicationContext(),
                                        finalDrawerRes, null), 1000);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                AppLog.errorWithThrowable("AsyncLayMgr", "reStartAsyncInflate", e);
            }
        }

        //  已经拿到preView，准备使用
        private View handleAsyncView(View view, @LayoutRes int resource, ViewGroup root, boolean attachToRoot) {
            log(resource, "handle async infalte");
            // Reports each hit on the pool under the layout's resource name.
            NewsDataReportHelper.INSTANCE.reportPreInflateLayoutTimeOut(false, AppContextProvider.getContext().getResources().getResourceName(resource));
            synchronized (mLock) {
                // Latch and view are dequeued together so both queues stay aligned per resource.
                pollLatchAndView(resource);
                // mLatches.size() is the number of resource keys in the array, not the latch count
                // of this resource.
                if (!mResNeedReplenish.contains(resource) && mLatches.size() == 0) {
                    log(resource, "remove views and mLatches!");
                    mRootViews.remove(resource);
                    mLatches.remove(resource);
                }
            }
            // mLatches里每次 size-1，判断是否还有需要再加载，如果要，则进行，
            if (mResNeedReplenish.contains(resource)) {
                // One refill per take keeps the pool size steady; inflateInner wraps
                // getApplicationContext() of the view's context, so the refill still inflates
                // against the application context.
                MainThreadUtils.postDelayed2(() -> inflateInner(view.getContext(), resource, root), 1000);
            }
            return checkParentAttach(view, root, attachToRoot);
        }

        private void pollLatchAndView(@LayoutRes int resource) {
            LinkedList<CountDownLatch> latches = mLatches.get(resource);
            if (latches != null) {
                latches.poll();
            }
            LinkedList<View> rootViews = mRootViews.get(resource);
            if (rootViews != null) {
                rootViews.poll();
            }
        }

        /**
         * Copies the root's own layout params into a new instance, using AbsListView.LayoutParams
         * when the root is an AbsListView; with attachToRoot the view is added, otherwise it only
         * receives the params.
         */
        private View checkParentAttach(View view, ViewGroup root, boolean attachToRoot) {
            if (root != null && view != null) {
                ViewGroup.LayoutParams params = root.getLayoutParams();
                if (attachToRoot) {
                    if (params != null) {
                        if (root instanceof AbsListView) {
                            AbsListView.LayoutParams paramsInstance = new AbsListView.LayoutParams(params);
                            root.addView(view, paramsInstance);
                        } else {
                            ViewGroup.LayoutParams paramsInstance = new ViewGroup.LayoutParams(params);
                            root.addView(view, paramsInstance);
                        }
                    } else {
                        root.addView(view);
                    }
                } else if (params != null) {
                    if (root instanceof AbsListView) {
                        view.setLayoutParams(new AbsListView.LayoutParams(params));
                    } else {
                        view.setLayoutParams(new ViewGroup.LayoutParams(params));
                    }
                }
            }
            return view;
        }

        private void destory() {
            // Done under mLock so an inflate callback running at the same time either adds its
            // view before the clear or sees mDestory and drops it.
            synchronized (mLock) {
                mDestory = true;
                mRootViews.clear();
                mLatches.clear();
            }
        }

        @UiThread
        private void inflateInner(Context context, @LayoutRes int resource, @Nullable ViewGroup root) {
            if (context == null) {
                AppLog.debugLegacy("AsyncLayMgr", "ctx is null or ctx.getapplicationContext is null");
                return;
            }
            // ContextWrapper delegates getApplicationContext() to its base, so a wrapper without a
            // base is rejected here.
            if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() == null) {
                AppLog.debugLegacy("AsyncLayMgr", "ContextWrapper#mBase is null");
                return;
            }
            LinkedList<CountDownLatch> handle = mLatches.get(resource);
            if (handle == null) {
                handle = new LinkedList<>();
                mLatches.put(resource, handle);
            }
            // The latch is queued before inflation starts and released by the callback.
            CountDownLatch latch = new CountDownLatch(1);
            handle.add(latch);
            // Inflating against a MutableContextWrapper lets getPreInflateViewWithoutWait later
            // swap its base from the application context to the caller's context.
            getInflater(new MutableContextWrapper(context.getApplicationContext())).inflate(resource, root, (view, resId, parent) -> {
                synchronized (mLock) {
                    if (!mDestory) {
                        LinkedList<View> lists = mRootViews.get(resId);
                        if (lists == null) {
                            lists = new LinkedList<>();
                            mRootViews.put(resId, lists);
                        }
                        lists.add(view);
                    }
                }
                // Counted down even when the instance was destroyed and the view dropped.
                latch.countDown();
            });
        }

        /**
         * Returns the oldest pending latch for a layout, or null when none was ever queued.
         */
        private CountDownLatch getPeekLatch(@LayoutRes int resource) {
            LinkedList<CountDownLatch> lists = mLatches.get(resource);
            if (lists != null) {
                return lists.peek();
            }
            return null;
        }

        private View getPeekView(@LayoutRes int resource) {
            LinkedList<View> lists = mRootViews.get(resource);
            if (lists != null) {
                return lists.peek();
            }
            return null;
        }

        private static void log(int resource, String method) {
            // sLog starts false, so these messages are off unless that flag is changed.
            if (sLog) {
                AppLog.debugLegacy(TAG, "layout:" + AppContextProvider.getContext().getResources().getResourceName(resource) + " " + method);
            }
        }
    }
}
