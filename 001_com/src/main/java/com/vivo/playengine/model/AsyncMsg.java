/*
 * Describes one unit of work posted to an Android Handler: its task, id, name, start and end
 * markers, a link to a following message, and whether it may be cancelled once started. Every
 * instance takes an index from a process-wide counter, so indexes rise in creation order from 1.
 * createMessage wraps the instance in a Message whose what code depends on the cancel setting.
 */
package com.vivo.playengine.model;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

public class AsyncMsg {

    /**
     * Shared across all instances; addAndGet makes the first index 1.
     */
    private static final AtomicInteger TOTAL_INDEX = new AtomicInteger(0);

    private Runnable task;

    private boolean isStart;

    private boolean isEnd;

    private String id;

    private String name;

    private boolean cancelableWhenStart;

    private int index;

    /**
     * Leaves task null; the chained constructors set cancelableWhenStart to true.
     */
    public AsyncMsg(String id, String name) {
        this(id, null, true, name);
    }

    /**
     * volatile, so a flag set on one thread is seen by other threads that call isExecuted.
     */
    private volatile boolean isExecuted;

    private AsyncMsg mNextMsg;

    /**
     * The what code is the hashCode of getCancelId() when cancelable, otherwise of getId(). For id
     * "a" and cancelable, what is "a_C".hashCode(). A null id throws only in the non-cancelable
     * case, because getCancelId yields "null_C".
     */
    public Message createMessage(Handler handler) {
        int what = isCancelableWhenStart() ? getCancelId().hashCode() : getId().hashCode();
        return Message.obtain(handler, what, this);
    }

    public String getCancelId() {
        return getId() + "_C";
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public AsyncMsg getNextMsg() {
        return mNextMsg;
    }

    public Runnable getTask() {
        return task;
    }

    public boolean isCancelableWhenStart() {
        return cancelableWhenStart;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isExecuted() {
        return isExecuted;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setCancelableWhenStart(boolean cancelableWhenStart) {
        this.cancelableWhenStart = cancelableWhenStart;
    }

    public void setEnd(boolean end) {
        isEnd = end;
    }

    public void setExecuted(boolean executed) {
        isExecuted = executed;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextMsg(AsyncMsg nextMsg) {
        mNextMsg = nextMsg;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public void setTask(Runnable task) {
        this.task = task;
    }

    /**
     * Defaults isStart and isEnd to false and, through the five-argument constructor, sets
     * cancelableWhenStart to true.
     */
    public AsyncMsg(String id, Runnable task, String name) {
        this(id, task, false, false, name);
    }

    public AsyncMsg(String id, Runnable task, boolean cancelableWhenStart, String name) {
        this(id, task, false, false, cancelableWhenStart, name);
    }

    public AsyncMsg(String id, Runnable task, boolean isStart, boolean isEnd, String name) {
        this(id, task, isStart, isEnd, /* cancelableWhenStart= */ true, name);
    }

    public AsyncMsg(
            String id,
            Runnable task,
            boolean isStart,
            boolean isEnd,
            boolean cancelableWhenStart,
            String name) {
        this.id = id;
        this.task = task;
        this.isStart = isStart;
        this.isEnd = isEnd;
        this.cancelableWhenStart = cancelableWhenStart;
        this.name = name;
        this.index = TOTAL_INDEX.addAndGet(1);
    }


}
