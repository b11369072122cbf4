/*
 * Shows a grid of selectable news languages and saves the user's picks to the app settings
 * provider when a confirm event arrives. On construction it reads the saved comma-separated choice
 * and the provider name from the settings. It then fills the in-memory choice lists and loads the
 * language keys and display titles that back the adapter. Tapping a grid cell toggles its key in
 * the working list and its title in a parallel report list, then posts an event saying whether the
 * choice is empty. A ConfirmEvent received over EventBus saves the choice and sends a confirm
 * report.
 */
package com.vivo.mirafen.news.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.mirafen.R;
import com.vivo.mirafen.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.util.MainHandler;
import com.vivo.mirafen.util.NetworkMonitor;
import app.common2.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import report.ReportManager;

import event.ConfirmEnabledEvent;
import event.ConfirmEvent;

public class NewsLanguageChooseLayout extends LinearLayout {
    private static final String TAG = "NewsLanguageChooseLayout";
    private Context mContext;
    private GridView mNewsLanguageChooseGridView;
    private NewsLanguageChooseAdapter mNewsLanguageChooseAdapter;
    /**
     * Working set of selected language keys; it starts as the saved choice and is changed by cell
     * clicks, and its contents are what clickConfirmBtn writes back to the settings.
     */
    private ArrayList<String> mNewsLanguageChooseTempList = new ArrayList<>();
    /**
     * Display titles of the selected cells, kept in step with the key list for reporting; cells
     * also add their title here when they render as selected.
     */
    private ArrayList<String> mReportNewsLanguageChooseTempList = new ArrayList<>();
    /**
     * Keys that were saved before this session; on confirm, every key still chosen is removed,
     * leaving only keys the user deselected.
     */
    private ArrayList<String> mLastSavedLanguageChooseList = new ArrayList<>();
    private List<String> mNewsLanguageChooseTitleList;
    private List<String> mNewsLanguageList;
    /**
     * Static, so one value is shared by every instance; 1 makes both reports send source 2, any
     * other value sends 1.
     */
    private static int mEnterSrc = 0;
    private String mCpName = "celltick";

    public NewsLanguageChooseLayout(Context context) {
        this(context, null);
    }

    public NewsLanguageChooseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Registers on EventBus here, so ConfirmEvent can reach this view from construction on;
     * onDetachedFromWindow undoes it.
     */
    public NewsLanguageChooseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        EventBus.getDefault().register(this);
        // The query runs inside a posted task, but every list field is changed in a task posted to
        // this view's own queue, so list changes happen through the view's queue.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ContentResolver contentResolver = mContext.getContentResolver();
                Cursor cursor = null;
                final String value;
                try {
                    cursor = contentResolver.query(MiraFenSettingProvider.CONTENT_URI,
                            new String[]{
                                    "news_language_choose_set",
                                    "news_cp_name"
                            }, null, null, null);
                    // Only the first row is read; with no row or a null cursor, the lists stay
                    // empty and no exposure is reported.
                    if (null != cursor && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int columnIndexOrThrow = cursor.getColumnIndexOrThrow("news_language_choose_set");
                        value = cursor.getString(columnIndexOrThrow);
                        NewsLanguageChooseLayout.this.post(new Runnable() {
                            @Override
                            public void run() {
                                // An empty saved string means nothing was chosen; otherwise, for
                                // example, "a,b" adds "a" and "b" to both the working and
                                // last-saved lists.
                                if (!"".equals(value)) {
                                    String[] languageItem = value.split(",");
                                    Collections.addAll(mNewsLanguageChooseTempList, languageItem);
                                    Collections.addAll(mLastSavedLanguageChooseList, languageItem);
                                    LogUtils.debug(TAG, "get news pref choose saved list = " + mNewsLanguageChooseTempList);

                                }
                            }
                        });
                        // The provider name picks which key and title lists CommonUtils returns,
                        // so the grid content depends on this column.
                        columnIndexOrThrow = cursor.getColumnIndexOrThrow("news_cp_name");
                        mCpName = cursor.getString(columnIndexOrThrow);
                        // The adapter reports zero items until this task sets the key list, so the
                        // grid only fills once notifyDataSetChanged runs here.
                        NewsLanguageChooseLayout.this.post(new Runnable() {
                            @Override
                            public void run() {
                                mNewsLanguageChooseTitleList = CommonUtils.getNewsLanguageTitleList(mCpName);
                                mNewsLanguageList = CommonUtils.getNewsLanguageList(mCpName);
                                if (mNewsLanguageChooseAdapter != null) {
                                    mNewsLanguageChooseAdapter.notifyDataSetChanged();
                                }
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < mNewsLanguageChooseTitleList.size(); i++) {
                                    builder.append(mNewsLanguageChooseTitleList.get(i));
                                    if (i < mNewsLanguageChooseTitleList.size() - 1) {
                                        builder.append("|");
                                    }
                                }
                                // Titles are joined with "|" and no trailing separator, e.g.
                                // titles A, B, C give "A|B|C".
                                ReportManager.getInstance().reportNewsLanguageExposure(builder.toString(),  mEnterSrc == 1 ? 2 : 1);
                            }
                        });
                    }
                } catch (Exception e) {
                }
                // Runs after the try block whether the query succeeded or threw, since the catch
                // swallows every exception.
                CommonUtils.closeCursor(cursor);
            }
        });
    }

    /**
     * Delivered on the main thread, so clickConfirmBtn reads the lists on the same thread that
     * posted tasks use to change them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDismissNewsLanguageChooseView(ConfirmEvent event) {
        clickConfirmBtn();
    }

    /**
     * Saves the working key list as one comma-separated setting and sends a confirm report built
     * from the title list.
     */
    private void clickConfirmBtn() {
        // Without a network the user only sees a toast; nothing is saved or reported, and the
        // lists stay as they are.
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            ToastUtils.showToast(mContext,
                    mContext.getString(R.string.news_no_net_warning),
                    Toast.LENGTH_SHORT);
            return;
        }
        StringBuilder chooseBuilder = new StringBuilder();
        StringBuilder reportChooseBuilder = new StringBuilder();
        // Each key goes into both builders with a trailing separator that is trimmed below; for
        // keys x and y the stored value becomes "x,y".
        for (int i = 0; i < mNewsLanguageChooseTempList.size(); i ++) {
            String channelName = mNewsLanguageChooseTempList.get(i);
            chooseBuilder.append(channelName);
            chooseBuilder.append(",");
            reportChooseBuilder.append(channelName);
            reportChooseBuilder.append("|");
            // After the loop, mLastSavedLanguageChooseList keeps only keys that were saved before
            // but are no longer chosen.
            if (mLastSavedLanguageChooseList.contains(channelName)) {
                mLastSavedLanguageChooseList.remove(channelName);
            }
        }
        // Drops the trailing comma; an empty choice stays an empty string, which the constructor
        // reads back as no selection.
        if (chooseBuilder.length() > 0) {
            chooseBuilder.delete(chooseBuilder.length() - 1, chooseBuilder.length());
        }
        if (reportChooseBuilder.length() > 0) {
            reportChooseBuilder.delete(reportChooseBuilder.length() - 1, reportChooseBuilder.length());
        }
        LogUtils.debug(TAG, "reportChooseBuilder builder = " + reportChooseBuilder.toString());
        CommonUtils.putSettingValue(mContext, "news_language_choose_set", chooseBuilder.toString());

        // Joins the report titles with "|" after each one, so two titles A and B give "A|B|".
        StringBuilder reportBuilder = new StringBuilder();
        for (int i = 0; i < mReportNewsLanguageChooseTempList.size(); i ++) {
            reportBuilder.append(mReportNewsLanguageChooseTempList.get(i));
            reportBuilder.append("|");
        }

        ReportManager.getInstance().reportNewsLanguageConfirm(reportBuilder.toString(), mEnterSrc == 1 ? 2 : 1);
    }

    /**
     * Must be called before a layout's settings load to affect its exposure report, since that
     * report reads this value once.
     */
    public static void setEnterSrc(int enterSrc) {
        mEnterSrc = enterSrc;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The guard keeps a second detach from unregistering an object that is no longer
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mNewsLanguageChooseGridView = (GridView)findViewById(R.id.news_language_choose_list);
        mNewsLanguageChooseGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter is created here, after inflation finds the grid; the constructor's posted
        // task only notifies it if it already exists.
        mNewsLanguageChooseAdapter = new NewsLanguageChooseAdapter();
        mNewsLanguageChooseGridView.setAdapter(mNewsLanguageChooseAdapter);
    }

    /**
     * Keys come from mNewsLanguageList and the text shown from mNewsLanguageChooseTitleList at the
     * same position, so the two lists must line up index for index.
     */
    class NewsLanguageChooseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (mNewsLanguageList != null) {
                return mNewsLanguageList.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (mNewsLanguageList != null) {
                return mNewsLanguageList.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        /**
         * Cell views are recycled through a ViewHolder stored as the view's tag, so each call
         * resets the title, click listener and selected state for the new position.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.news_language_choose_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The key and holder are captured as finals so the delayed task and click listener act
            // on this position even after the method returns.
            final String getViewSetKey = mNewsLanguageList.get(position);
            final ViewHolder itemHolder = holder;

            // The selected state is applied 150 ms later, from the working list at that moment;
            // the title is added to the report list only if absent, which keeps repeated renders
            // from duplicating it.
            itemHolder.mIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.debug(TAG, "getViewSetKey : " + getViewSetKey);
                    LogUtils.debug(TAG, "mNewsLanguageChooseTempList : " + mNewsLanguageChooseTempList);
                    if (mNewsLanguageChooseTempList.contains(getViewSetKey)) {
                        itemHolder.mIcon.setSelected(true);
                        if (!mReportNewsLanguageChooseTempList.contains(mNewsLanguageChooseTitleList.get(position))) {
                            mReportNewsLanguageChooseTempList.add(mNewsLanguageChooseTitleList.get(position));
                        }
                    } else {
                        itemHolder.mIcon.setSelected(false);
                    }
                    itemHolder.mIcon.invalidate();
                }
            }, 150);

            itemHolder.mLinearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The icon's selected flag is the cell's state: a selected cell removes its
                    // key and title, and an unselected one adds them.
                    if (itemHolder.mIcon.isSelected()) {
                        itemHolder.mIcon.setSelected(false);
                        mNewsLanguageChooseTempList.remove(getViewSetKey);
                        mReportNewsLanguageChooseTempList.remove(mNewsLanguageChooseTitleList.get(position));
                    } else {
                        itemHolder.mIcon.setSelected(true);
                        mNewsLanguageChooseTempList.add(getViewSetKey);
                        mReportNewsLanguageChooseTempList.add(mNewsLanguageChooseTitleList.get(position));
                    }
                    LogUtils.debug(TAG, "onClicked mNewsLanguageChooseTempList = " + mNewsLanguageChooseTempList);
                    // Sends false when at least one language is chosen and true when the list is
                    // empty.
                    if (!mNewsLanguageChooseTempList.isEmpty()) {
                        EventBus.getDefault().post(new ConfirmEnabledEvent(false));
                    } else {
                        EventBus.getDefault().post(new ConfirmEnabledEvent(true));
                    }
                }
            });

            itemHolder.mTitleView.setText(mNewsLanguageChooseTitleList.get(position));
            return convertView;
        }
    }

    /**
     * Caches the three child views of one cell so recycled views skip repeated findViewById calls.
     */
    class ViewHolder {
        public ImageView mIcon;
        public TextView mTitleView;
        public LinearLayout mLinearLayout;

        ViewHolder(View omSetItem) {
            mLinearLayout = (LinearLayout)omSetItem.findViewById(R.id.news_language_choose_item_layout);
            mTitleView = (TextView)omSetItem.findViewById(R.id.news_language_choose_item_title);
            mIcon = (ImageView)omSetItem.findViewById(R.id.news_language_choose_item_image);
        }
    }
}
