/*
 * Collects web-page preload requests and runs them in one batch with the right cookie and headers.
 * Each queue call records whether the request is foreground or background and adds a deferred
 * task. commit then reads the cookie and headers for only the modes that were used, on a pool
 * thread. It then posts the queued tasks to the main thread, and each task hands its URL to
 * IndexPreloadTool. The preload switch in RenreNiaConfigFastStore is checked when queueing, when
 * committing, on the worker and on the main thread, so turning it off at any point stops the
 * batch.
 */
package com.vivo.turbo.core;

import com.vivo.turbo.sp.RenreNiaConfigFastStore;
import com.vivo.turbo.utils.TurboLog;

import threading.MainThreadExecutor;
import threading.TurboThreadPool;
import renrenia.preload.IndexPreloadTool;

import java.util.ArrayList;
import java.util.HashMap;

public class ConfigLoadBuilder {

    /**
     * Filled by queue and run by commit; nothing here clears it, so a second commit runs every
     * earlier task again.
     */
    private final ArrayList<Runnable> preLoadTasks = new ArrayList<>();
    
    /**
     * These flags tell commit which cookie and header sets it must fetch; a mode with no queued
     * tasks is never asked for.
     */
    private boolean hasForeground = false;
    private boolean hasBackground = false;
    
    private HashMap<String,String> foregroundHeaders;
    private HashMap<String,String> backgroundHeaders;
    
    private String backgroundCookie;
    private String foregroundCookie;
    
    public ConfigLoadBuilder() {
    
    }
    
    public void commit(){
        TurboLog.d2("RenreNiaLoadBuilderForConfig","commit ");
        // An empty batch does nothing; the enable check comes first, so isUsePreLoad is not read
        // when the store is disabled.
        if (RenreNiaConfigFastStore.getInstance().isEnabled() && !preLoadTasks.isEmpty()) {
            if(!RenreNiaConfigFastStore.getInstance().isUsePreLoad()){
                return;
            }
            TurboThreadPool.execute(new Runnable() {
                @Override
                public void run() {

                    // The switch is checked again on the worker because it may have changed since
                    // commit queued this runnable.
                    if(!RenreNiaConfigFastStore.getInstance().isUsePreLoad()){
                        return;
                    }
                    try{
                        if(hasBackground){

                            backgroundCookie = WebCacheConfiguration.getInstance().cookieProvider.getCookie(false);
                            backgroundHeaders = WebCacheConfiguration.getInstance().headerProvider.getHeaders(false);
                        }
                        if(hasForeground){

                            foregroundCookie = WebCacheConfiguration.getInstance().cookieProvider.getCookie(true);
                            foregroundHeaders = WebCacheConfiguration.getInstance().headerProvider.getHeaders(true);
                        }
                    }catch(Throwable e){
                        TurboLog.e("RenreNiaLoadBuilderForConfig","cookie or agent get error, commit fail");
                        e.printStackTrace();
                        return;
                    }

                    // Tasks are read through the outer instance, so requests queued before the
                    // main-thread post runs are included too.
                    final ConfigLoadBuilder config = ConfigLoadBuilder.this;
                   //保证主线程
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            // This third check lets preloading be switched off after the
                            // credentials were fetched but before any request starts.
                            if(RenreNiaConfigFastStore.getInstance().isUsePreLoad()){
                                for (Runnable loadTask : config.preLoadTasks) {
                                    loadTask.run();
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    public void queue(final String url, final String refer, final boolean foreground){
        if (RenreNiaConfigFastStore.getInstance().isUsePreLoad()) {
            if(foreground){
                hasForeground = true;
            }else{
                hasBackground = true;
            }
            preLoadTasks.add(new Runnable() {
                @Override
                public void run() {
                    // Cookie and headers are read when the task runs, not when it is queued, so it
                    // gets the values commit fetched for its mode.
                    IndexPreloadTool.enqueueIndexPreload(url, refer, foreground
                            ? foregroundCookie : backgroundCookie,foreground
                            ? foregroundHeaders : backgroundHeaders);
                }
            });
        }
    }
}
