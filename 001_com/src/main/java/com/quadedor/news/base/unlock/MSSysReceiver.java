package com.quadedor.news.base.unlock;

import android.content.BroadcastReceiver;

/**
 * The receiver of the system broadcasts that the unlock flow listens to; UnlockManager keeps the
 * registered one so it can unregister it.
 */
public abstract class MSSysReceiver extends BroadcastReceiver {
}
