package app.base.init;

import android.content.Context;

/**
 * Task that runs with a Context.
 */

public abstract class ContextAttacher {
    /**
     * Runs the task with the given context.
     */
    public abstract void attach(Context base);
}
