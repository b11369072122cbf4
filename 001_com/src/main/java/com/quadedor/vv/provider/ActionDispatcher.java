/*
 * Routes provider method names to registered actions, and holds back calls that arrive before
 * their action is registered. The singleton maps names to Action objects. Queued calls live in a
 * bounded list that is only changed in tasks posted to MainHandler2, and registering an action
 * drains the queued calls with its name. postClear drops this queue together with the one in
 * UriActionRegistry.
 */
package com.quadedor.vv.provider;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.route.ActionHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public final class ActionDispatcher {
    /**
     * Declared before the static block, so the instance already exists when the block calls
     * getInstance during class initialization.
     */
    private static final ActionDispatcher instance = new ActionDispatcher();

    private final Map<String, Action> actionMap = new HashMap<>();
    private final LinkedList<PendingAction> pendingActions = new LinkedList<>();

    static {
        // The three built-in actions register on first use of the class, each under its action
        // name.
        ActionDispatcher dispatcher = ActionDispatcher.getInstance();
        dispatcher.registerAction(new WarmUpAction());
        dispatcher.registerAction(new CancelWarmUpAction());
        dispatcher.registerAction(new PreloadAction());
    }

    private ActionDispatcher() {
    }

    public static ActionDispatcher getInstance() {
        return instance;
    }

    private void addPendingAction(String uri, String pkgName, Bundle bundle) {
        // Holds at most 10 entries: when full, the oldest is dropped before the new one is added.
        if (pendingActions.size() == 10) {
            pendingActions.poll();
        }
        pendingActions.offer(new PendingAction(uri, pkgName, bundle));
    }

    private void dispatchPending(Action action) {
        Iterator<PendingAction> iterator = pendingActions.iterator();
        while (iterator.hasNext()) {
            PendingAction next = iterator.next();
            // Every queued call with this action's name runs, oldest first, and is removed, so
            // each one runs only once.
            if (TextUtils.equals(next.action, action.actionName)) {
                action.doAction(next.action, next.params, next.bundle);
                iterator.remove();
            }
        }
    }

    private void clearAll() {
        pendingActions.clear();
        UriActionRegistry.getInstance().clearPending();
    }

    void postAction(@NonNull String action, String parames, Bundle bundle) {
        // Queued on the main thread, in line with the drain and clear tasks.
        MainHandler2.getInstance().post(() -> addPendingAction(action, parames, bundle));
    }

    public void registerAction(@NonNull Action action) {
        // A second action with the same name replaces the first in the map.
        actionMap.put(action.actionName, action);
        MainHandler2.getInstance().post(() -> {
            if (!pendingActions.isEmpty()) {
                dispatchPending(action);
            }
        });
    }

    void postClear() {
        // Clearing is posted as well, so it runs after any queue or drain tasks posted earlier.
        MainHandler2.getInstance().post(this::clearAll);
    }

    @Nullable
    public Action getAction(String action) {
        return actionMap.get(action);
    }

    public abstract static class Action implements ActionHandler {
        public final String actionName;

        public Action(String name) {
            this.actionName = name;
        }
    }

    static class PendingAction {
        @NonNull
        String action;
        String params;
        Bundle bundle;

        public PendingAction(@NonNull String action, String params, Bundle bundle) {
            this.action = action;
            this.params = params;
            this.bundle = bundle;
        }
    }
}
