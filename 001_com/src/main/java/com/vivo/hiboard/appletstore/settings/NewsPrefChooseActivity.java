/*
 * Shows the news preference layout under a centered title and closes itself once a
 * NewsPrefChangeEvent is posted on the default EventBus. Registering in onCreate and unregistering
 * in onDestroy bound the time in which events can arrive.
 */
package com.vivo.hiboard.appletstore.settings;

import android.os.Bundle;

import com.vivo.common.BbkTitleView;
import com.vivo.mirafen.BaseActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.event.NewsPrefChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsPrefChooseActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Logger.debug("NewsPrefChooseActivity", "onCreate()");
        getTitleView().setCenterText(getResources().getString(R.string.news_pref_choose_setting_title));
    }

    @Override
    public BbkTitleView getTitleView() {
        return super.getTitleView();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.news_preference_choose);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check makes unregister run only for a registered instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MAIN mode delivers on the main thread, so finish runs there whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsPrefChooseSaved(NewsPrefChangeEvent message){
        finish();
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }
}
