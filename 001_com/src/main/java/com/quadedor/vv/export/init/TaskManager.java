package com.quadedor.vv.export.init;

import android.content.Context;

import java.lang.reflect.Method;

import appcontext.AppContextHolder;
import logging.Logger;

/**
 * Starts the module's init tasks once. The tasks are looked up by class name (they are kept for
 * that) and each gets onInit(context) with the application context.
 */
public class TaskManager {

    private static final String[] TASKS = {
            "com.quadedor.vv.export.init.SmallVideoTask",
            "com.quadedor.vv.export.init.ShareTask",
    };

    private static final TaskManager INSTANCE = new TaskManager();

    private boolean mInitialized;

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (mInitialized) {
            return;
        }
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }
        mInitialized = true;
        for (String name : TASKS) {
            try {
                Object task = Class.forName(name).getDeclaredConstructor().newInstance();
                Method onInit = task.getClass().getMethod("onInit", Context.class);
                onInit.invoke(task, context);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }
}
