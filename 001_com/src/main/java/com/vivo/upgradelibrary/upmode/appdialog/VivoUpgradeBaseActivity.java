/*
 * Base activity for the upgrade screens. It logs each lifecycle step, tracks whether it is on
 * screen between onStart and onStop, and passes multi-window changes to a callback held by
 * UpgrageModleHelper. Static helpers look up resources by name, show toasts behind a global switch
 * and an optional listener, and launch VivoUpgradeActivityDialog in a new task. The atomic flags
 * are static, so every instance and subclass in the process shares them.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.UpgrageModleHelper;
import com.vivo.upgradelibrary.log.LogPrinter;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class VivoUpgradeBaseActivity extends Activity {
	/**
	 * True from onStart until onStop, so it tells whether this instance is visible.
	 */
	protected boolean mVisible;
	/**
	 * Process-wide state read through isDialogShowing; UpgradeModeNormal checks it to choose how a
	 * redownload dialog is shown.
	 */
	protected static final AtomicBoolean sDialogShowing = new AtomicBoolean(false);
	protected static final AtomicBoolean sPending = new AtomicBoolean(false);
	protected static final AtomicBoolean sCancelFlag = new AtomicBoolean(false);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogPrinter.print("VivoUpgradeBaseActivity", ">>>>>>onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		LogPrinter.print("VivoUpgradeBaseActivity", ">>>>>>onStart");
		super.onStart();
		mVisible = true;
	}

	@Override
	public void onResume() {
		LogPrinter.print("VivoUpgradeBaseActivity", ">>>>>>onResume");
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		LogPrinter.print("VivoUpgradeBaseActivity", ">>>>>>onStop");
		mVisible = false;
		super.onStop();
	}

	@Override
	public void onDestroy() {
		LogPrinter.print("VivoUpgradeBaseActivity", ">>>>>>onDestroy");
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
		// isFinishing() is read after super.finish(), so the log shows the state that finish()
		// left behind.
		LogPrinter.print("VivoUpgradeBaseActivity", ">>>>>>finish", "isFinishing:", isFinishing());
	}

	@Override
	public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
		UpgrageModleHelper.OnActivityMultiWindowChangedCallback callback =
				UpgrageModleHelper.getInstance().getOnActivityMultiWindowChangedCallback();
		// When no callback is registered, the change is only logged.
		if (callback != null) {
			callback.onActivityMultiWindowChanged(this, isInMultiWindowMode);
		}
		LogPrinter.print("VivoUpgradeBaseActivity", "onMultiWindowModeChanged sdk:" + Build.VERSION.SDK_INT, "callback:" + callback);
	}

	public interface Callback {
		void onResult(boolean success);
	}

	public static int getResourceId(Context context, String type, String name) {
		// getIdentifier returns 0 when no resource matches, and the catch also leaves 0, so
		// callers test for 0 in both cases.
		int id = 0;
		try {
			id = context.getResources().getIdentifier(name, type,
					context.getPackageName());
		} catch (Exception e) {
			LogPrinter.print("VivoUpgradeBaseActivity", "resource " + type + " " + name + " not found.");
			e.printStackTrace();
		}
		return id;
	}

	public static void showToast(Context context, String desc) {
		if(!UpgradeModleBuilder.sToastEnabled){
			return;
		}
		// desc is a string resource name, not display text; the resource's text is what gets
		// shown.
		if(!TextUtils.isEmpty(desc) && context != null){
			int id = getResourceId(context, "string", desc);
			String text = "";
			// An id of 0 from a failed lookup leaves the text empty.
			text = id == 0 ? "" : context.getString(id);
			if (TextUtils.isEmpty(text)) {
				LogPrinter.print("VivoUpgradeBaseActivity", desc, " : ", "is not exit!!");
			} else {
				// With no listener the toast is always shown; a listener that returns false
				// suppresses it.
				boolean isOk = true;
				UpgrageModleHelper.ToastListener listener = UpgrageModleHelper.getInstance().getmToastListener();
				if (listener != null) {
					isOk = listener.onShowToast(desc);
				}
				if (isOk) {
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	protected static void startDialogActivity(boolean finishFlag) {
		LogPrinter.print("VivoUpgradeBaseActivity", "startActivityDialog", finishFlag);
		Intent intent = new Intent(UpgrageModleHelper.getContext(), VivoUpgradeActivityDialog.class);
		// FLAG_ACTIVITY_NEW_TASK lets the start succeed when the helper's context is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The back-flag extra is added only when finishFlag is true; otherwise it is absent rather
		// than set to false.
		if(finishFlag){
			intent.putExtra("intent_start_activity_show_back_flag", true);
		}
		UpgrageModleHelper.getContext().startActivity(intent);
	}
	
	public static boolean isDialogShowing() {
        return sDialogShowing.get();
    }

	public static void markDialogShowing() {
        sDialogShowing.set(true);
    }

	public static void clearDialogShowing() {
        sDialogShowing.set(false);
    }

	public static void markCancelFlag() {
        sCancelFlag.set(true);
    }

	public static void clearCancelFlag() {
        sCancelFlag.set(false);
    }

}
