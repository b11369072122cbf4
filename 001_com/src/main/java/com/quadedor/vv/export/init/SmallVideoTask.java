/*
 * Startup task that initialises CrashMsgManager and answers SmallVideoCallback queries. The search
 * icon callbacks open search through SearchUtils with the app context. The mute model and browser
 * search params queries call the interface defaults and then return null.
 */
package com.quadedor.vv.export.init;

import android.content.Context;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.config.BrowserSearchParams;
import com.quadedor.vv.small.SmallVideoCallback;
import com.quadedor.vv.small.detail.detailpage.view.MuteStatusBean;
import com.quadedor.vv.small.utils.SearchUtils;

import appcontext.AppContextHolder;

import crash.CrashMsgManager;

import tasks.BaseTask;

@Keep
public class SmallVideoTask extends BaseTask implements SmallVideoCallback {
    @Override
    public String tag() {
        return "SmallVideoTask";
    }

    @Override
    public void onInit(Context context) {
        CrashMsgManager.getInstance().init();
    }

    @Override
    public MuteStatusBean getCurrentScenesMuteModel(String scenesTag) {
        // The default method's return value is discarded, so callers get null from this override.
        SmallVideoCallback.super.getCurrentScenesMuteModel(scenesTag);
        return null;
    }

    @Override
    public void onSearchIconClick() {
        SearchUtils.openSearch(AppContextHolder.getContext(), 0, null);
    }

    @Override
    public void onSearchIconClickWithRelateWord(String searchContent) {
        // Uses the same app context and 0 as onSearchIconClick, and adds the fixed "5" argument
        // and the given search text.
        SearchUtils.openSearchWithWord(AppContextHolder.getContext(), 0, "5", searchContent);
    }

    @Override
    public BrowserSearchParams getBrowserRelateSearchParamsExport() {
        // As with the mute model, the default result is ignored and null is returned.
        SmallVideoCallback.super.getBrowserRelateSearchParamsExport();
        return null;
    }
}
