// Stand-in for the vivo analytics SDK (com.vivo.analytics; no registry serves it; its trace stash and web commands stand in the tree):
// the base of the web bridge's commands: a command reads its JSON payload (doParser), then does its work (doExcute).
package com.vivo.analytics.web;

import android.content.Context;

import org.json.JSONObject;

public abstract class BaseReportCommand {
    protected final Context mContext;
    protected final OnCommandExcuteCallback mOnCommandExcuteCallback;
    /** True for a command that sets up the bridge itself rather than reporting an event. */
    protected final boolean mIsBridgeCommand;

    public BaseReportCommand(Context context, OnCommandExcuteCallback onCommandExcuteCallback) {
        this(context, onCommandExcuteCallback, false);
    }

    public BaseReportCommand(Context context, OnCommandExcuteCallback onCommandExcuteCallback, boolean isBridgeCommand) {
        mContext = context;
        mOnCommandExcuteCallback = onCommandExcuteCallback;
        mIsBridgeCommand = isBridgeCommand;
    }

    public abstract void doParser(JSONObject jsonObject);

    public abstract void doExcute();
}
