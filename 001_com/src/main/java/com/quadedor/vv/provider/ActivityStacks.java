package com.quadedor.vv.provider;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Public view of ActivityStackTracker: the activities created and not yet destroyed, oldest first.
 * Empty until WarmupProvider has started the tracker.
 */
public final class ActivityStacks {
    private ActivityStacks() {
    }

    public static List<Activity> getCreatedActivities() {
        ActivityStackTracker tracker = ActivityStackTracker.getInstance();
        if (tracker == null) {
            return new ArrayList<>();
        }
        Stack<Activity> stack = tracker.getCreatedActivities();
        return new ArrayList<>(stack);
    }
}
