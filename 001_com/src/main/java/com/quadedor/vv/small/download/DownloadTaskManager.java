package com.quadedor.vv.small.download;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Running downloads of the short-video pages, grouped by the hash code of the page that started
 * them, so a closing page cancels its own downloads.
 */
public class DownloadTaskManager {

    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    private final Map<Integer, List<Future<?>>> mTasks = new HashMap<>();

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addTask(int ownerHash, Future<?> task) {
        if (task == null) {
            return;
        }
        List<Future<?>> list = mTasks.get(ownerHash);
        if (list == null) {
            list = new ArrayList<>();
            mTasks.put(ownerHash, list);
        }
        list.add(task);
    }

    /** Cancels every unfinished download of the page. */
    public void cancelTasks(int ownerHash) {
        List<Future<?>> list;
        synchronized (this) {
            list = mTasks.remove(ownerHash);
        }
        if (list == null) {
            return;
        }
        for (Future<?> task : list) {
            if (!task.isDone()) {
                task.cancel(true);
            }
        }
    }

    public void cancelByHash(int ownerHash) {
        cancelTasks(ownerHash);
    }

    /** Cancels the unfinished downloads of every page. */
    public void cancelAll() {
        List<Integer> owners;
        synchronized (this) {
            owners = new ArrayList<>(mTasks.keySet());
        }
        for (Integer owner : owners) {
            cancelTasks(owner);
        }
    }
}
