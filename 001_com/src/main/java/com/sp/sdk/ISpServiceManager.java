package com.sp.sdk;

import android.os.IInterface;

import com.sp.sdk.ams.ISpAms;
import com.sp.sdk.perfdata.ISpPerfDataManager;
import com.sp.sdk.proc.ISpProcessManager;
import com.sp.sdk.protect.ISpProtectManager;
import com.sp.sdk.scene.ISpSceneEventManager;
import com.sp.sdk.scene.ISpSystemStateManager;
import com.sp.sdk.speedup.ISpSpeedUpManager;

/** The super process service ("sps_rms"): one binder serving every part. */
public interface ISpServiceManager extends IInterface, ISpAms, ISpPerfDataManager, ISpProcessManager,
        ISpProtectManager, ISpSceneEventManager, ISpSpeedUpManager, ISpSystemStateManager {
}
