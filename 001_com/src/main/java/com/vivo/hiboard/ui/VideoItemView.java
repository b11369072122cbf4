package com.vivo.hiboard.ui;

import android.content.Context;

import com.vivo.mirafen.MiraFenApplication;

/**
 * Holds the one board view (MainView) of the process, which the launcher's and SystemUI's windows
 * share; it is inflated on first use through MiraFenApplication.getView (layout main_view).
 */
public class VideoItemView {

    private static VideoItemView sInstance;

    private final Context mContext;
    private MainView mMainView;

    private VideoItemView(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized VideoItemView getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VideoItemView(context);
        }
        return sInstance;
    }

    public MainView getMainView() {
        if (mMainView == null) {
            mMainView = (MainView) MiraFenApplication.getApplication()
                    .getView(VideoItemView.class.getClassLoader(), mContext);
        }
        return mMainView;
    }
}
