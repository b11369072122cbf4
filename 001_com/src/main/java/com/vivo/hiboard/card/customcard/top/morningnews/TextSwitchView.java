/*
 * Rotates news titles in a TextSwitcher. A java.util.Timer fires SwitchTask every 4000 ms on its
 * own thread; the task posts to the main looper, where message 1 on mHandler advances the index
 * with wrap-around and shows the next title. setResources must come before setTextStillTime, which
 * does nothing while the title array is empty and otherwise starts, restarts or cancels the timer.
 * The switch index, show type, bottom time and launcher state are kept in the shared
 * MorningNewsManager, so other instances see and change the same values. Each title shown is
 * reported as an exposure with the id at the same index, except the first title after a start from
 * switch index 0.
 */
package com.vivo.hiboard.card.customcard.top.morningnews;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.hiboard.basemodules.util.MorningNewsManager;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private String TAG="TextSwitchView";
    private Context context;
    //切换的索引
    private int index = -1;
    //显示的文字列表资源
    private String[] resources = new String[]{};
    private String[] newsIdArray = new String[]{};
    //定时器及任务
    private Timer timer;
    private SwitchTask task;
    //文字显示时长
    private long mRefreshTime = -1;

    /**
     * Applies only to an instance marked by setmFromMainViewTop.
     */
    public static  int TOP_MORNING_NEWS_SWITCH_COUNT = 8;
    private int mSwitchCount = 0;
    private boolean mFromMainViewTop = false;

    private String mLastText = null;
    /**
     * Set only when a start shows its first title at once; it skips that title's exposure report.
     */
    private boolean mIsFirstSetText = false;
    /**
    *消息句柄
    */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg){
            switch (msg.what){
                case 1:
                    index=next();
                    updateText();
                    break;
            }

            super.handleMessage(msg);
        }
    };

    public TextSwitchView(Context context){
        super(context);
        this.context=context;
        init();
    }

    public TextSwitchView(Context context,AttributeSet attrs){
        super(context,attrs);
        this.context=context;
        init();
    }

    /**
    *控件初始化
    */
    private void init(){
        if (timer==null){
            timer=new Timer();
        }
        if (task==null){
            task=new SwitchTask();
        }
        // Resets the shared switch index on each construction, so the next start shows the first
        // title at once, with no in-animation.
        MorningNewsManager.getInstance().setSwitchIndex(0);
        this.setFactory(this);
        //定义data的载入和移出效果
        this.setInAnimation(AnimationUtils.loadAnimation(this.context,R.anim.in_animation));
        this.setOutAnimation(AnimationUtils.loadAnimation(this.context,R.anim.out_animation));
    }
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (MorningNewsManager.getInstance().getShowType()==2){
            if (visibility!= VISIBLE){
                setTextStillTime(0);
            }

            if (MorningNewsManager.getInstance().getBottomTime()==0){
                setTextStillTime(0);
            }
        }
    }

    /**
    *设置轮播的新闻标题及对应的新闻id
    @param res 新闻标题
    */
    public void setResources(String[] res, String[] newsIdArray){
        // Resetting index to -1 makes the next tick show element 0. The timer is not restarted
        // here.
        this.resources=res;
        this.index=-1;
        this.newsIdArray=newsIdArray;
    }

    /**
    *设置显示时长
    @param time 时长
    */
    public void setTextStillTime(long time){
        if (resources != null && resources.length > 0) {
            // A repeated value is ignored. Example: 3000 schedules the timer, 3000 again does
            // nothing, 0 cancels it, and a later 3000 builds a new timer. Any non-positive time
            // cancels.
            if (time != mRefreshTime) {
                mRefreshTime = time;
                if (timer != null) {
                    mHandler.removeCallbacks(null);
                    if (time > 0) {
                        // A cancelled Timer cannot schedule again and a TimerTask cannot be
                        // scheduled twice, so both are replaced before every start.
                        timer.cancel();
                        timer = null;
                        timer = new Timer();
                        task = null;
                        task = new SwitchTask();
                        // At switch index 0 the first title appears at once without animation;
                        // otherwise the first switch waits 3000 ms, and every switch after that
                        // comes each 4000 ms.
                        if (MorningNewsManager.getInstance().getSwitchIndex() == 0) {
                            setInAnimation(null);
                            mIsFirstSetText = true;
                            timer.schedule(task, 0, 4000);
                        } else {
                            timer.schedule(task, 3000, 4000);
                        }
                    } else if (timer != null && task != null) {
                        task.cancel();
                        timer.cancel();
                    }
                } else {
                    timer = new Timer();
                }
            }
        }
    }

    /**
    *计算index的下一个位置
    */
    private int next(){
        // Wraps to the start: with 5 titles, index 4 gives 5, which is past 4, so it becomes 0;
        // index -1 gives 0.
        int flag=index+1;
        if (flag>resources.length-1)
            flag-=resources.length;
        return flag;
    }

    /**
    *更新显示的内容
    */
    private void updateText(){
        if (resources!=null){
            Logger.info(TAG,"index:"+index+"  resources size:"+resources.length);
        }
        // Guards against index -1 and against arrays shorter than index, for example after
        // setResources with a shorter array.
        if (resources!=null && resources.length>index && index>=0){
            Logger.info(TAG,"index:----------------------"+resources[index]);
            mLastText = resources[index];
            setText(resources[index]);
        }
        if (!mIsFirstSetText) {
            reportExposed();
        }
        mIsFirstSetText = false;
        // Counts switches in MorningNewsManager, where the start logic reads whether this is the
        // first switch.
        int switchIndex = MorningNewsManager.getInstance().getSwitchIndex()+1;
        MorningNewsManager.getInstance().setSwitchIndex(switchIndex);

        // Restores the in-animation that a first-switch start removed, so later titles slide in.
        if (getInAnimation()==null){
            this.setInAnimation(AnimationUtils.loadAnimation(this.context,R.anim.in_animation));
        }
    }

    //ViewSwitcher.ViewFactory覆写的方法，用于返回TextView
    public View makeView(){
        TextView tv=new TextView(this.context);
        // Black text, 14 sp, at most two lines and a minimum height of 112 pixels.
        tv.setTextColor(Color.parseColor("#FF000000"));
        tv.setTextSize(14);
        tv.setMaxLines(2);
        tv.setMinHeight(112);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    private class SwitchTask extends TimerTask {
        @Override
        public void run() {
            // Timer tasks run off the main thread, so all view and handler work is posted to the
            // main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mHandler.removeCallbacks(null);
                    // In independent mode, titles switch only while the launcher state stored in
                    // MorningNewsManager is not VISIBLE.
                    boolean canSwitch = (!CommonUtils.isIndependence()) || (MorningNewsManager.getInstance().getLauncherState()!=View.VISIBLE);
                    if (canSwitch) {
                        mHandler.sendEmptyMessage(1);
                    }
                    Logger.error(TAG, "run task is from main :" + mFromMainViewTop +" count:"+mSwitchCount);
                    if (mFromMainViewTop) {
                        // The count rises on every tick, including ticks that did not switch; with
                        // the default of 8, the eighth tick calls setTextStillTime(0) and stops
                        // the timer.
                        mSwitchCount++;
                        if (mSwitchCount >= TOP_MORNING_NEWS_SWITCH_COUNT) {
                            setTextStillTime(0);
                        }
                    }
                    if (MorningNewsManager.getInstance().getShowType()==2){
                        Logger.error(TAG, "moring_news_bottom"+MorningNewsManager.getInstance().getBottomTime());
                        // Reapplies the bottom time on every tick for type 2. An unchanged value
                        // is ignored, and a bottom time of 0 stops the rotation.
                        setTextStillTime(MorningNewsManager.getInstance().getBottomTime());
                    }

                }
            });
        }
    }

    public int getIndex(){
        return index;
    }

    public void setSwitchCount(int count) {
        this.mSwitchCount = count;
    }

    public void setmFromMainViewTop(boolean mFromMainViewTop) {
        this.mFromMainViewTop = mFromMainViewTop;
    }

    private void reportExposed() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Position "1" marks the top instance and "2" any other. A report is sent only when the
        // current index gives a non-empty news id.
        params.put("position", mFromMainViewTop ? "1" : "2");
        if (newsIdArray != null && newsIdArray.length > index && index >= 0) {
            params.put("news_id", newsIdArray[index]);
        }
        if (!TextUtils.isEmpty(params.get("news_id"))) {
            ReportManager.getInstance().report(0, 0, "009|013|02|035", params);
        }
    }
}
