/*
 * Shows a hub page with two rows: a collections row showing how many news items the user has
 * saved, and a settings row that opens the news settings screen. Collections need an account
 * login. When the user is logged out, tapping the row sets a pending flag and starts the login.
 * onResume then opens collections if the login now reports success, clears the flag, and rebinds
 * the row's click handler to match the current login state. The saved count is queried from the
 * collection provider on a background thread and posted back to the UI thread.
 */
package com.vivo.hiboard.appletstore.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vivo.mirafen.BaseActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.appletstore.settings.collection.UserCollectionActivity;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.hiboard.basemodules.utils.ViewUtils;
import com.vivo.hiboard.basemodules.report.ReportManager;
import app.util3.Logger;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.news.model.AccountManager;
import com.vivo.mirafen.settings.NewsSettingActivity;
import com.vivo.hiboard.news.landingpage.newsdetail.AccountActivityProxy;

/**
 * Description : 自媒体设置页面
 */
public class NewsSummaryActivity extends BaseActivity {
    private String TAG = "NewsSummaryActivity";

    private Activity activity;
    private TextView collectionNumberText;
    private View settingsLayout;
    private View collectionLayout;
    /**
     * Set only by a tap while logged out, and consumed and cleared on every onResume. A completed
     * login opens collections once; a cancelled one just clears the flag.
     */
    private boolean pendingOpenCollectionActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the anonymous listeners and runnables can reach the activity.
        activity = this;
        initViews();
    }

    private void initViews() {
        getTitleView().setCenterText(getString(R.string.hot_news));
        collectionLayout = findViewById(R.id.news_collection_preference_layout);
        collectionNumberText = (TextView)findViewById(R.id.news_collection_number_text);
        settingsLayout = findViewById(R.id.news_settings_preference_layout);
        // collectionLayout gets no listener here. refreshLoginState assigns one in onResume,
        // depending on login state.
        settingsLayout.setOnClickListener(mNavigationClickedListener);
        if (CommonUtils.isFos9()) {
            collectionLayout.setBackground(
                    getResources().getDrawable(R.drawable.mycard_setting_layout_selector_fos9, null));
            settingsLayout.setBackground(
                    getResources().getDrawable(R.drawable.mycard_setting_layout_selector_fos9, null));
            View gap = findViewById(R.id.news_summary_gap);
            gap.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener mNavigationClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reached for the collections row only while logged out, because refreshLoginState
            // installs a different listener once logged in. Any other view falls through to
            // opening settings.
            if (view == collectionLayout) {
                pendingOpenCollectionActivity = true;
                ReportManager.getInstance().reportEvent(1,1,"012|002|01|035",null);
                // The login outcome is not handled here. It is checked through isLogin when this
                // activity resumes.
                AccountManager.getInstance().accountLogin("com.vivo.hiboard",
                        "mirafen_homepage","1",
                        new AccountActivityProxy(activity));
            } else {
                try {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(activity, NewsSettingActivity.class);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.error(TAG, "can not find NewsSettingActivity", e);
                }
            }
        }
    };

    @Override
    public void setContentView() {
        // initViews looks up its view ids in this layout.
        setContentView(R.layout.news_summary_activity_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked before refreshLoginState so the pending open happens on the first resume after
        // login.
        if (pendingOpenCollectionActivity) {
            if (AccountManager.getInstance().isLogin()) {
                openCollectionActivity();
            }
        }
        // Cleared whether or not the login succeeded, so a later resume never opens collections
        // unasked.
        pendingOpenCollectionActivity = false;
        refreshLoginState();
    }

    private void refreshLoginState() {
        if (AccountManager.getInstance().isLogin()) {
            Logger.info(TAG,"user online");
            final String openId = AccountManager.getInstance().getOpenId();
            collectionNumberText.setVisibility(View.VISIBLE);
            // A fresh listener is installed on each logged-in resume. It opens collections
            // directly and reports the same event id as the logged-out tap.
            collectionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCollectionActivity();
                    ReportManager.getInstance().reportEvent(1,1,"012|002|01|035",null);
                }
            });
            // The count is reloaded on every logged-in resume. The text keeps its previous value
            // until the query returns.
            loadCollectionCount(openId);
        } else {
            Logger.info(TAG,"user offline");
            collectionNumberText.setVisibility(View.GONE);
            collectionLayout.setOnClickListener(mNavigationClickedListener);
        }
    }

    private void loadCollectionCount(final String openId) {
        Runnable collectionNumber = new Runnable() {
            @Override
            public void run() {
                ContentResolver resolver = activity.getContentResolver();
                Cursor cursor = null;
                try {
                    // Counts only the rows whose openId matches the current account. The sort
                    // order does not change the count.
                    cursor = resolver.query(ProviderUris.COLLECTION_NEWS_URI, null,
                            "openId=?" ,
                            new String[]{openId},"newsCollectTime DESC");
                    // A null cursor leaves the text unchanged. Any exception is logged, and the
                    // finally block closes the cursor in every case.
                    if (cursor != null) {
                        Logger.info(TAG, "collection news cursor count:" + cursor.getCount());
                        final int size = cursor.getCount();
                       showCollectionCount(size);
                    }
                } catch (Exception e){
                    Logger.error(TAG, " check collection news size error", e);
                } finally {
                    ViewUtils.closeCursor(cursor);
                }
            }
        };
        ThreadManager.getInstance().post(collectionNumber);
    }

    private void showCollectionCount(final int size) {
        // The query runs on a background thread, so the TextView update is posted to the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                collectionNumberText.setText(String.valueOf(size));
            }
        });
    }

    private void openCollectionActivity() {
        Intent intent = new Intent();
        try {
            // Started in a new task; if the activity cannot be found, the failure is logged and
            // nothing opens.
            intent.setClass(activity, UserCollectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e){
            Logger.error(TAG, "can not start UserCollectionActivity", e);
        }
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

}
