/*
 * Panel that lets the user pick news categories from a fixed string array shown in a grid and save
 * the picks. The constructor loads the last saved comma-separated set from the settings provider
 * through ThreadManager's handler into two lists: mNewsPrefChooseTempList, which grid taps then
 * edit, and mLastSavedPrefChooseList, the baseline for working out removals. The save button
 * writes the temp list back to the setting, sends it with device ids in a request and reports
 * which categories were kept and, in the settings activity, which were dropped. The layout changes
 * its padding, sizes and remove button when its context is NewsPrefChooseActivity.
 */
package com.vivo.hiboard.news.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.hiboard.R;
import com.vivo.hiboard.appletstore.settings.NewsPrefChooseActivity;
import com.vivo.hiboard.basemodules.event.NewsPrefChangeEvent;
import log.Logger;
import com.vivo.hiboard.basemodules.network.CardRequestClient;
import com.vivo.hiboard.basemodules.network.NetworkStateManager;
import com.vivo.hiboard.basemodules.network.RequestCallback;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import utils.ToastUtils2;
import com.vivo.hiboard.basemodules.utils.ViewUtils;
import com.vivo.mirafen.model.database.MiraFenSettingProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class NewsPrefChooseLayout extends LinearLayout {
    private static final String TAG = "NewsPrefChooseLayout";
    private GridView mNewsPrefChooseGridView;
    private TextView mNewsPrefChooseTitle;
    private TextView mNewsPrefChooseSaveBtn;
    private ImageView mNewsPrefRemoveImage;
    /**
     * Working selection in saved order followed by tap order; grid taps add and remove keys, and
     * the save button writes it out.
     */
    private ArrayList<String> mNewsPrefChooseTempList = new ArrayList<>();
    /**
     * Snapshot of the set as loaded; each save removes every kept key from it, leaving the
     * deselected ones for the deletion report. It is never refilled, so across repeated saves it
     * only shrinks.
     */
    private ArrayList<String> mLastSavedPrefChooseList = new ArrayList<>();
    /**
     * Each entry is both the grid label and the key stored in the selection lists.
     */
    private List<String> mNewsPrefChooseTitleList;
    private Context mContext;

    public NewsPrefChooseLayout(Context context) {
        this(context, null);
    }

    public NewsPrefChooseLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsPrefChooseLayout(final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Arrays.asList gives a fixed-size list backed by the resource array; it is only ever
        // read.
        mNewsPrefChooseTitleList = Arrays.asList(mContext.getResources().getStringArray(R.array.news_pref_choose_array));
        // Both lists stay empty until this runnable has run, so a selection shown or saved before
        // then reflects no saved set.
        ThreadManager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                ContentResolver contentResolver = mContext.getContentResolver();
                Cursor cursor = null;
                try {
                    cursor = contentResolver.query(MiraFenSettingProvider.contentUri,
                            new String[] {"news_pref_choose_set"}, null, null, null);
                    // An empty cursor or an empty stored string leaves both lists empty, and only
                    // the first row is read. A null stored value reaches split and throws, which
                    // the catch below absorbs, again leaving the lists empty.
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        int indexGrade = cursor.getColumnIndexOrThrow("news_pref_choose_set");
                        String newsPrefChooseSaved = cursor.getString(indexGrade);
                        if (!"".equals(newsPrefChooseSaved)) {
                            // For a stored value "a,b,c" both lists become [a, b, c]; split drops
                            // trailing empty strings, so "a,b," gives [a, b].
                            String[] newsPrefChooseArray = newsPrefChooseSaved.split(",");
                            Collections.addAll(mNewsPrefChooseTempList, newsPrefChooseArray);
                            Collections.addAll(mLastSavedPrefChooseList, newsPrefChooseArray);
                            Logger.d(TAG, "get news pref choose saved list = " + mNewsPrefChooseTempList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The cursor is closed after the try whether or not the query threw, because the
                // catch swallows every exception.
                ViewUtils.closeCursor(cursor);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mNewsPrefChooseTitle = (TextView) findViewById(R.id.news_pref_choose_title);
        mNewsPrefChooseGridView = (GridView) findViewById(R.id.news_pref_choose_list);
        mNewsPrefChooseSaveBtn = (TextView) findViewById(R.id.news_pref_choose_save);
        mNewsPrefRemoveImage = (ImageView) findViewById(R.id.news_pref_choose_remove);
        mNewsPrefRemoveImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.d(TAG, "mNewsPrefRemoveBtn clicked");
                // The layout itself does not change here; the tap only posts a NewsPrefChangeEvent
                // and reports.
                EventBus.getDefault().post(new NewsPrefChangeEvent());
                ReportManager.getInstance().reportTraceEvent(0, 0, "032|002|01|035", null);
            }
        });

        // In the settings activity the layout sizes itself; elsewhere it gets full width and a
        // fixed height from news_pref_layout_height.
        if (isLayoutUsedByNewsPrefChooseActivity()) {
            fitLayoutForNewsPrefChooseActivity();
        } else {
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.news_pref_layout_height);
            setLayoutParams(linearLayoutParams);
        }
        mNewsPrefChooseGridView.setOverScrollMode(OVER_SCROLL_NEVER);
        mNewsPrefChooseGridView.setAdapter(new NewsPrefChooseAdapter());
        mNewsPrefChooseSaveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.d(TAG, "NewsPrefChooseSaveBtn clicked");
                // With no network the save only shows a toast; neither the setting nor the lists
                // change.
                if (!NetworkStateManager.getInstance().isNetworkConnected()) {
                    ToastUtils2.showToast(mContext, mContext.getString(R.string.not_connected_to_network_to_try), Toast.LENGTH_SHORT);
                } else {
                    // Three outputs: comma-joined picks for storage and the request, pipe-joined
                    // kept picks and pipe-joined dropped picks for the reports.
                    StringBuilder saveBuilder = new StringBuilder();
                    StringBuilder reportSaveBuilder = new StringBuilder();
                    StringBuilder reportDeleteBuilder = new StringBuilder();
                    // With temp list [a, b] this builds "a,b," and "a|b|" and removes a and b from
                    // the last-saved list; if that held [a, c], only c is left as a dropped
                    // category.
                    for (int i = 0; i < mNewsPrefChooseTempList.size(); i++) {
                        String newsPrefChooseItem = mNewsPrefChooseTempList.get(i);
                        saveBuilder.append(newsPrefChooseItem).append(",");
                        reportSaveBuilder.append(newsPrefChooseItem).append("|");
                        if (mLastSavedPrefChooseList.contains(newsPrefChooseItem)) {
                            mLastSavedPrefChooseList.remove(newsPrefChooseItem);
                        }
                    }
                    // Each builder loses its trailing separator, giving "a,b" and "a|b"; an empty
                    // selection leaves both as empty strings.
                    if (saveBuilder.length() > 0) {
                        saveBuilder.delete(saveBuilder.length() - 1, saveBuilder.length());
                    }
                    if (reportSaveBuilder.length() > 0) {
                        reportSaveBuilder.delete(reportSaveBuilder.length() - 1, reportSaveBuilder.length());
                    }
                    Logger.d(TAG, "reportChooseBuilder builder = " +
                            reportSaveBuilder.toString());
                    // The setting is written before the request, so the local choice stays saved
                    // even if the request then fails.
                    ViewUtils.saveSetting(mContext, "news_pref_choose_set",
                            saveBuilder.toString());
                    HashMap<String, Object> categoryParams = new HashMap<>();
                    categoryParams.put("categoryStr", saveBuilder.toString());
                    categoryParams.put("imei", DeviceUtils.getImei(mContext));
                    categoryParams.put("oaid", DeviceUtils.getOaid(mContext));
                    categoryParams.put("vaid", DeviceUtils.getVaid(mContext));
                    Logger.d(TAG, "report feedback news, and categoryStr = " + saveBuilder.toString());
                    // On success this posts a NewsPrefChangeEvent; on error it only shows a toast
                    // and the saved setting is not rolled back.
                    CardRequestClient.request("https://smart-feeds.example/articlecore/recommend/prefer",
                            new RequestCallback() {
                                @Override
                                public void onSusscess(String result, int code, Object obj) {
                                    EventBus.getDefault().post(new NewsPrefChangeEvent());
                                }

                                @Override
                                public void onError(String msg, Object obj) {
                                    ToastUtils2.showToast(mContext,
                                            mContext.getString(R.string.network_abnormal_check_connections), Toast.LENGTH_SHORT);
                                }
                            }, categoryParams, null);
                    Map<String, String> filters = new HashMap<>();
                    filters.put("category", reportSaveBuilder.toString());
                    // Only the settings-activity variant reports deletions; the embedded variant
                    // reports the kept set under another event code and confirms with a toast.
                    if (isLayoutUsedByNewsPrefChooseActivity()) {
                        for (String deleteItem : mLastSavedPrefChooseList) {
                            reportDeleteBuilder.append(deleteItem).append("|");
                        }
                        if (reportDeleteBuilder.length() > 0) {
                            reportDeleteBuilder.delete(reportDeleteBuilder.length() - 1, reportDeleteBuilder.length());
                        }
                        Logger.d(TAG, "reportDeleteBuilder builder = " +
                                reportDeleteBuilder);
                        filters.put("category_del", reportDeleteBuilder.toString());
                        ReportManager.getInstance().reportEvent(0, 0, "033|002|01|035", filters);
                    } else {
                        ReportManager.getInstance().reportTraceEvent(0, 0, "032|001|01|035", filters);
                        ToastUtils2.showToast(mContext, R.string.news_pref_choose_save_toast, Toast.LENGTH_LONG);
                    }
                }
            }
        });
    }

    private boolean isLayoutUsedByNewsPrefChooseActivity() {
        // The default Object.toString of an activity begins with its class name, so this matches
        // when the layout's context is that activity itself.
        return mContext != null &&
                mContext.toString().contains(NewsPrefChooseActivity.class.getName());
    }

    /**
     * Each grid cell toggles its title's membership in mNewsPrefChooseTempList and updates whether
     * the save button is enabled.
     */
    class NewsPrefChooseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mNewsPrefChooseTitleList != null ? mNewsPrefChooseTitleList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mNewsPrefChooseTitleList != null ? mNewsPrefChooseTitleList.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.news_pref_choose_item, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final ViewHolder holder1 = holder;
            // The title doubles as the key and is captured for the delayed runnable and click
            // listener, which outlive this call.
            final String getViewSetKey = mNewsPrefChooseTitleList.get(i);
            // Selected state is applied 80 ms after binding, from the temp list; a matching key
            // also enables the save button, but a non-match never disables it.
            holder.mLinearLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mNewsPrefChooseTempList.contains(getViewSetKey)) {
                        holder1.mLinearLayout.setSelected(true);
                        mNewsPrefChooseSaveBtn.setEnabled(true);
                    } else {
                        holder1.mLinearLayout.setSelected(false);
                    }
                }
            }, 80);
            holder.mLinearLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle reads the tile's selected state rather than the list, so view
                    // state and list must agree for a tap to add or remove the right key.
                    if (holder1.mLinearLayout.isSelected()) {
                        holder1.mLinearLayout.setSelected(false);
                        mNewsPrefChooseTempList.remove(getViewSetKey);
                    } else {
                        holder1.mLinearLayout.setSelected(true);
                        mNewsPrefChooseTempList.add(getViewSetKey);
                    }
                    Logger.d(TAG, "onClicked mNewsPrefChooseTempList = " + mNewsPrefChooseTempList);
                    // After every tap the save button is enabled exactly when at least one
                    // category is picked.
                    if (!mNewsPrefChooseTempList.isEmpty()) {
                        mNewsPrefChooseSaveBtn.setEnabled(true);
                    } else {
                        mNewsPrefChooseSaveBtn.setEnabled(false);
                    }
                }
            });
            holder.mTitleView.setText(mNewsPrefChooseTitleList.get(i));
            return view;
        }
    }

    /**
     * Hides the remove image, pads each side by half its margin, centres the title with its own
     * margins and size, and gives the save button the item height with a bottom margin of one
     * sixth of it, so a 120 px item height gives a 20 px margin by integer division.
     */
    private void fitLayoutForNewsPrefChooseActivity() {
        mNewsPrefRemoveImage.setVisibility(View.GONE);
        setPadding(getResources().getDimensionPixelSize(R.dimen.news_pref_layout_setting_margin_left) / 2, 0,
                getResources().getDimensionPixelSize(R.dimen.news_pref_layout_setting_margin_right) / 2, 0);
        mNewsPrefChooseTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.news_pref_choose_setting_title_size));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleParams.topMargin = getResources().getDimensionPixelSize(R.dimen.news_pref_layout_setting_title_margin_top);
        titleParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.news_pref_layout_setting_title_margin_bottom);
        mNewsPrefChooseTitle.setLayoutParams(titleParams);

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        linearLayoutParams.height = getResources().getDimensionPixelSize(R.dimen.news_pref_choose_setting_item_height);
        linearLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.news_pref_choose_setting_item_height) / 6;
        mNewsPrefChooseSaveBtn.setLayoutParams(linearLayoutParams);
        mNewsPrefChooseSaveBtn.setText(getResources().getString(R.string.news_pref_choose_save_for_settings));
        mNewsPrefChooseSaveBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.news_pref_choose_setting_title_size));
    }

    /**
     * Holds one grid cell's views; in the settings activity it also resizes the cell and icon and
     * sets the title size from the settings dimensions.
     */
    class ViewHolder {
        public TextView mTitleView;
        public ImageView mIcon;
        public LinearLayout mLinearLayout;

        ViewHolder(View view) {
            mLinearLayout = (LinearLayout) view.findViewById(R.id.news_pref_choose_item_layout);
            mTitleView = (TextView) view.findViewById(R.id.news_pref_choose_item_title);
            mIcon = (ImageView) view.findViewById(R.id.news_pref_choose_item_image);
            if (isLayoutUsedByNewsPrefChooseActivity()) {
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.news_pref_choose_item_width),
                        getResources().getDimensionPixelSize(R.dimen.news_pref_choose_setting_item_height));
                mLinearLayout.setLayoutParams(linearLayoutParams);
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.news_pref_choose_item_setting_title_size));
                LinearLayout.LayoutParams imagelinearLayoutParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.news_pref_choose_item_setting_image_width),
                        getResources().getDimensionPixelSize(R.dimen.news_pref_choose_item_setting_image_height));
                mIcon.setLayoutParams(imagelinearLayoutParams);
            }
        }
    }
}
