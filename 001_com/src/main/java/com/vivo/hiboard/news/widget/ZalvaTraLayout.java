/*
 * Feedback panel inside a news feed card that lets the user pick up to six dislike reasons, then
 * confirm or undo. setBoundData ties the panel to an adapter, a news item and its adapter
 * position, fills the reason views from the item's feedback list and refreshes the title. Tapping
 * a reason toggles its selection and re-runs updateContent. Confirm reports an event, clears the
 * selections, and sends the dislike either through an encoded ad feedback URL or a JSON post; the
 * card is removed from the adapter when the send finishes. Undo puts the original news back at the
 * same position and reports its own event. The child views are looked up in onFinishInflate, so
 * setBoundData and clicks depend on inflation having finished first.
 */
package com.vivo.hiboard.news.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.report.ClickReporter;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.network.BaseNetworkAdapter;
import com.vivo.hiboard.basemodules.network.CmSwitchManager;
import com.vivo.hiboard.basemodules.network.HttpCallback;
import com.vivo.mirafen.basemodules.message.NightModeChangeEvent;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.hiboard.basemodules.util.ButtonDrawableUtils;
import com.vivo.hiboard.basemodules.util.DeviceUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.hiboard.common.ui.ViewUtils;
import log.Logger;
import com.vivo.mirafen.news.BaseNewsAdapter;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.FeedBackInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.news.utils.NewsDataManager;
import com.vivo.mirafen.news.video.play.VideoPlayerManager;
import com.vivo.mirafen.news.videofeed.VideoFeedRecyclerView;
import com.vivo.vivowidget.AnimButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZalvaTraLayout extends LinearLayout {
    private static final String DISLIKE_URL = "https://news-feed.example/articlecore/recommend/dislike";

    private Context mContext;
    private AnimButton mConfirmView;
    private TextView mTitleView;
    private TextView mText1;
    private TextView mText2;
    private TextView mText3;
    private TextView mText4;
    private TextView mText5;
    private TextView mText6;
    /**
     * Holds reason1 to reason6 in that order; the index in this list is also each view's tag,
     * which the click handler uses to find the matching FeedBackInfo.
     */
    private ArrayList<TextView> mTextLists = new ArrayList();
    /**
     * Set to the list returned by the bound news item's getFeedBackLists(); reason view i shows
     * entry i, so only the first six entries are ever shown or toggled.
     */
    private ArrayList<FeedBackInfo> mFeedBackLists = new ArrayList();
    /**
     * Adapter index of the card this panel belongs to. The adapter's list can shrink while a
     * request is in flight, so every use first checks it against the current data size.
     */
    private int mPosition;
    private BaseNewsAdapter mBoundAdapter;
    private NewsInfo mOriginalNews;
    private TextView mUndoView;
    private String mPackageName;
    private String mCurrentMirafenPage;
    private final String TAG = "FeedBackLayout";
    /**
     * A single listener serves the confirm button, the undo button and all six reason views, and
     * branches on the clicked view's id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Report parameters shared by the confirm and undo branches; news_id comes from the
            // bound news item, so setBoundData must have run before any click.
            Map<String, String> params = new HashMap<>();
            params.put("news_id", mOriginalNews.getNewsArticlrNo());
            if(view.getId() == R.id.feed_back_confirm_btn) {
                // With no network the click only shows a toast. Nothing is reported or cleared, so
                // the user's selections stay in place for a retry.
                if(!CmSwitchManager.getInstance().isNetworkConnected()) {
                    ToastUtils.showToast(mContext, mContext.getString(R.string.not_connected_to_network_to_try), Toast.LENGTH_SHORT);
                    return;
                }
                // Stops when the bound position no longer exists, for example after the adapter
                // list was refreshed or shortened.
                if(mPosition >= mBoundAdapter.getData().size()) {
                    return;
                }
                final NewsInfo item = (NewsInfo) mBoundAdapter.getData().get(mPosition);
                // Request body for the dislike post: the article number, the selected reasons as a
                // JSON array of id/item objects, device identifiers and the phone model.
                HashMap<String, Object> param = new HashMap<>();
                param.put("articleNo", mOriginalNews.getNewsArticlrNo());
                JSONArray feedBackArray = new JSONArray();
                // Only selected entries go into the array; an entry whose put throws JSONException
                // is simply left out of the array.
                for(int i = 0; i < mOriginalNews.getFeedBackLists().size(); ++i) {
                    if(mOriginalNews.getFeedBackLists().get(i).isSelected()) {
                        JSONObject jsonObject = new JSONObject();
                        FeedBackInfo feedBackInfo = mOriginalNews.getFeedBackLists().get(i);
                        try {
                            jsonObject.put("id", feedBackInfo.getId());
                            jsonObject.put("item", feedBackInfo.getItem());
                            feedBackArray.put(jsonObject);
                        } catch(JSONException e) {
                        }
                    }
                }
                param.put("dislikeFeedback", feedBackArray);
                param.put("imei", DeviceUtils.getImei(mContext));
                param.put("oaid", DeviceUtils.getOaid(mContext));
                param.put("vaid", DeviceUtils.getVaid(mContext));
                param.put("phoneModel", DeviceUtils.getPhoneModel(mContext));
                Logger.debug(TAG, "report feedback news:" + mOriginalNews.getNewsTitle() + ",reason:" + feedBackArray.toString());
                // Ad items take their report fields from the ad's ReportADInfo. Other items leave
                // the ad fields empty and send the item's own token and edgerec id.
                if(item instanceof ADInfo) {
                    ADInfo.ReportADInfo reportADInfo = ((ADInfo)item).getReportADInfo();
                    params.put("position_id", reportADInfo.getPositionId());
                    params.put("materials", reportADInfo.getMaterials());
                    params.put("token", reportADInfo.getToken());
                    params.put("ad_id", reportADInfo.getAdId());
                    params.put("source_pkg", mPackageName);
                } else {
                    params.put("source_pkg", mPackageName);
                    params.put("position_id", "");
                    params.put("materials", "");
                    params.put("token", item.getToken());
                    params.put("ad_id", "");
                    params.put("edgerec_id", item.getEdgeRec());
                }
                params.put("page", ClickReporter.getInstance().getReportPage(mCurrentMirafenPage));

                // Join the selected reasons with '|' for the report
                boolean hasSelected = false;
                // With selected items "A" and "B" the loop yields "A|B|", trailing bar included;
                // with nothing selected reason stays empty.
                String reason = "";
                for(FeedBackInfo feedback : mFeedBackLists) {
                    if(feedback.isSelected()) {
                        hasSelected = true;
                        reason += feedback.getItem() + "|";
                    }
                }
                if(!TextUtils.isEmpty(reason)) {
                    hasSelected = true;
                }
                // The event code depends on whether any reason was chosen; the reason text is only
                // attached when one was.
                if(hasSelected) {
                    params.put("reason", reason);
                    ReportManager.getInstance().reportEvent(0, 0, "031|003|01|035", params);
                } else {
                    ReportManager.getInstance().reportEvent(0, 0, "031|002|01|035", params);
                }

                // Selections are cleared before the request is sent. feedBackArray was already
                // built above, so clearing them does not change what is sent. If the send fails,
                // the card stays but its selections are gone.
                resetState();
                if(item instanceof ADInfo) {
                    // Ad dislikes go to an ad-specific feedback URL built from the same reason
                    // array. That URL is first passed through NewsDataManager's encoder, and the
                    // result arrives in a callback.
                    String origiUrl = ((ADInfo)item).getFeedBackUrl(feedBackArray, mContext);
                    NewsDataManager.getInstance().requestSecuritySDKEncodeStr(origiUrl, new NewsDataManager.OnSecuritySDKEncodeListener() {
                        @Override
                        public void onSecuritySDKEncodedUrl(String encodedStr) {
                            Logger.debug(TAG, "onSecuritySDKEncodedUrl: encodeUrl = " + encodedStr);
                            // The encoded result is only used when it is non-empty and starts with
                            // "http". Any other result falls through to local removal without a
                            // network call.
                            if(!TextUtils.isEmpty(encodedStr) && encodedStr.startsWith("http")) {
                                BaseNetworkAdapter.feedBackReport4JalveZa(encodedStr, new HttpCallback() {
                                    @Override
                                    public void onSusscess(String msg, int statusCode, Object object) {
                                        Logger.debug(TAG, "onSusscess: = " + msg);
                                        if(mPosition >= mBoundAdapter.getData().size()) {
                                            Logger.error(TAG, "mPosition is out of bounds");
                                            return;
                                        }
                                        // Removes the card and then rebinds every item after it,
                                        // so their positions stay correct. Example: size 10,
                                        // mPosition 3 leaves size 9, and notifyItemRangeChanged(3,
                                        // 6) covers indices 3 to 8.
                                        mBoundAdapter.getData().remove(mPosition);
                                        mBoundAdapter.notifyItemRemoved(mPosition);
                                        mOriginalNews.setNewsLabel("不感兴趣");
                                        // When the removed card was the last one, no items follow
                                        // it, so the range update is skipped.
                                        if(mPosition != mBoundAdapter.getData().size()) {
                                            mBoundAdapter.notifyItemRangeChanged(mPosition, mBoundAdapter.getData().size() - mPosition);
                                        }
                                        // When six or fewer items remain, the feed asks for more
                                        // data. This assumes the adapter's RecyclerView is a
                                        // VideoFeedRecyclerView.
                                        if(mBoundAdapter.getData().size() <= 6 && mBoundAdapter.getRecyclerView() != null) {
                                            Logger.debug(TAG, "request new data");
                                            ((VideoFeedRecyclerView)mBoundAdapter.getRecyclerView()).refreshNewsData();
                                        }
                                        // The toast text depends on the stored "user_login"
                                        // setting being equal to
                                        // MiraFenSettingProvider.BOOLEAN_TRUE.
                                        if(BaseUtils.getSettingValue(mContext, "user_login") == MiraFenSettingProvider.BOOLEAN_TRUE) {
                                            ToastUtils.showToast(mContext, mContext.getString(R.string.feed_back_toast_loginin), Toast.LENGTH_SHORT);
                                        } else {
                                            ToastUtils.showToast(mContext, mContext.getString(R.string.feed_back_toast_loginout), Toast.LENGTH_SHORT);
                                        }
                                    }

                                    @Override
                                    public void onError(String msg, Object object) {
                                        Logger.debug(TAG, "onError: = " + msg);
                                        ToastUtils.showToast(mContext, mContext.getString(R.string.network_abnormal_check_connections), Toast.LENGTH_SHORT);
                                    }
                                });
                            } else {
                                Logger.error(TAG, "onSecuritySDKEncodedUrl: report news ad feedback faild");
                                // Encoding failed: still drop the item locally
                                ZalvaTraLayout.this.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Same bounds guard as the success path: the list may have
                                        // changed between the click and this queued run.
                                        if(mPosition >= mBoundAdapter.getData().size()) {
                                            Logger.error(TAG, "mPosition is out of bounds");
                                            return;
                                        }
                                        mBoundAdapter.getData().remove(mPosition);
                                        mBoundAdapter.notifyItemRemoved(mPosition);
                                        mOriginalNews.setNewsLabel("不感兴趣");
                                        if(mPosition != mBoundAdapter.getData().size()) {
                                            mBoundAdapter.notifyItemRangeChanged(mPosition, mBoundAdapter.getData().size() - mPosition);
                                        }
                                        if(mBoundAdapter.getData().size() <= 6 && mBoundAdapter.getRecyclerView() != null) {
                                            Logger.debug(TAG, "request new data");
                                            ((VideoFeedRecyclerView)mBoundAdapter.getRecyclerView()).refreshNewsData();
                                        }
                                        if(BaseUtils.getSettingValue(mContext, "user_login") == MiraFenSettingProvider.BOOLEAN_TRUE) {
                                            ToastUtils.showToast(mContext, mContext.getString(R.string.feed_back_toast_loginin), Toast.LENGTH_SHORT);
                                        } else {
                                            ToastUtils.showToast(mContext, mContext.getString(R.string.feed_back_toast_loginout), Toast.LENGTH_SHORT);
                                        }
                                    }
                                });
                            }
                        }
                    });
                } else {
                    // Regular news dislikes are posted as JSON to DISLIKE_URL with the param map
                    // built above. The card is only removed if the server call succeeds.
                    BaseNetworkAdapter.postJsonData(DISLIKE_URL, new HttpCallback() {
                        @Override
                        public void onSusscess(String msg, int statusCode, Object object) {
                            // The bounds check runs before the toast, so a position that has gone
                            // stale produces neither a toast nor a removal.
                            if(mBoundAdapter.getData().size() <= mPosition) {
                                Logger.debug(TAG, "IndexOutOfBounds return");
                                return;
                            }
                            if(BaseUtils.getSettingValue(mContext, "user_login") == MiraFenSettingProvider.BOOLEAN_TRUE) {
                                ToastUtils.showToast(mContext, mContext.getString(R.string.feed_back_toast_loginin), Toast.LENGTH_SHORT);
                            } else {
                                ToastUtils.showToast(mContext, mContext.getString(R.string.feed_back_toast_loginout), Toast.LENGTH_SHORT);
                            }
                            // Same removal sequence as the ad path: remove, notify the removal,
                            // rebind the items after it, then refill the feed when six or fewer
                            // items remain.
                            mBoundAdapter.getData().remove(mPosition);
                            mBoundAdapter.notifyItemRemoved(mPosition);
                            mOriginalNews.setNewsLabel("不感兴趣");
                            if(mPosition != mBoundAdapter.getData().size()) {
                                mBoundAdapter.notifyItemRangeChanged(mPosition, mBoundAdapter.getData().size() - mPosition);
                            }
                            if(mBoundAdapter.getData().size() <= 6 && mBoundAdapter.getRecyclerView() != null) {
                                Logger.debug(TAG, "request new data");
                                ((VideoFeedRecyclerView)mBoundAdapter.getRecyclerView()).refreshNewsData();
                            }
                        }

                        @Override
                        public void onError(String msg, Object object) {
                            Logger.debug(TAG, "onError: meg " + msg);
                            ToastUtils.showToast(mContext, mContext.getString(R.string.network_abnormal_check_connections), Toast.LENGTH_SHORT);
                        }
                    }, param, null);

                }

            } else if(view.getId() == R.id.feed_back_confirm_undo) {
                // Any playing video is stopped before the list is changed.
                if(VideoPlayerManager.getInstance().isPlaying()) {
                    VideoPlayerManager.getInstance().stopPlayCurrentVideo();
                }
                // Put the original news back in place of the feedback item
                if(mPosition >= mBoundAdapter.getData().size()) {
                    Logger.error(TAG, "mPosition is out of bounds");
                    return;
                }
                // The entry at mPosition is taken out and mOriginalNews is put back with its type
                // reset to getNewsOriginalType(). The same slot is then reported as changed rather
                // than removed.
                NewsInfo item = (NewsInfo) mBoundAdapter.getData().remove(mPosition);
                mOriginalNews.setNewsType(mOriginalNews.getNewsOriginalType());
                mBoundAdapter.getData().add(mPosition, mOriginalNews);
                mBoundAdapter.notifyItemChanged(mPosition);
                // Rebinds the items after the restored one. This is skipped only when mPosition is
                // now the last index plus one, which cannot happen right after an add at
                // mPosition.
                if(mPosition != mBoundAdapter.getData().size()) {
                    mBoundAdapter.notifyItemRangeChanged(mPosition, mBoundAdapter.getData().size() - mPosition);
                }
                resetState();
                // The undo report uses the removed entry, not mOriginalNews, to decide between ad
                // and plain fields; plain items report an empty token here.
                if(item instanceof ADInfo) {
                    ADInfo.ReportADInfo reportADInfo = ((ADInfo) item).getReportADInfo();
                    params.put("position_id", reportADInfo.getPositionId());
                    params.put("materials", reportADInfo.getMaterials());
                    params.put("token", reportADInfo.getToken());
                    params.put("ad_id", reportADInfo.getAdId());
                    params.put("source_pkg", mPackageName);
                } else {
                    params.put("source_pkg", mPackageName);
                    params.put("position_id", "");
                    params.put("materials", "");
                    params.put("token", "");
                    params.put("ad_id", "");
                }
                params.put("page", ClickReporter.getInstance().getReportPage(mCurrentMirafenPage));
                ReportManager.getInstance().reportEvent(0, 0, "031|001|01|035", params);
            } else if(view.getId() == R.id.reason1 || view.getId() == R.id.reason2 || view.getId() == R.id.reason3 ||
                    view.getId() == R.id.reason4 || view.getId() == R.id.reason5 || view.getId() == R.id.reason6) {
                // The tag is the index set in onFinishInflate. Hidden reason views (index at or
                // past the list size) cannot be tapped, so the lookup stays in range for visible
                // views.
                int index = (Integer)view.getTag();
                FeedBackInfo info = mFeedBackLists.get(index);
                // Flips the view's selected state and the matching FeedBackInfo's together, so the
                // UI and the data that confirm reads stay in step.
                if(view.isSelected()) {
                    view.setSelected(false);
                    info.setSelected(false);
                } else {
                    view.setSelected(true);
                    info.setSelected(true);
                }
                // Recounts the selections so the title and confirm text follow each toggle.
                updateContent();
            }
        }
    };

    /**
     * The shorter constructors chain down to the three-argument one, which already stores
     * mContext; their own assignments set the same value again.
     */
    public ZalvaTraLayout(Context context) {
        this(context, null);
        mContext = context;
    }

    public ZalvaTraLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public ZalvaTraLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Finds the confirm, title, undo and reason views, applies typefaces, text style and
        // colors, and wires everything to the shared click listener.
        mConfirmView = (AnimButton)findViewById(R.id.feed_back_confirm_btn);
        mConfirmView.setBackground(ButtonDrawableUtils.getButtonBackground(this.mContext));
        mTitleView = (TextView)findViewById(R.id.feed_back_title);
        mUndoView = (TextView)findViewById(R.id.feed_back_confirm_undo);
        BaseUtils.setTypeface(mTitleView, "DroidSansBoldBBK.ttf");
        BaseUtils.setTypeface(mUndoView, "DroidSansBoldBBK.ttf");
        mText1 = (TextView)findViewById(R.id.reason1);
        mText2 = (TextView)findViewById(R.id.reason2);
        mText3 = (TextView)findViewById(R.id.reason3);
        mText4 = (TextView)findViewById(R.id.reason4);
        mText5 = (TextView)findViewById(R.id.reason5);
        mText6 = (TextView)findViewById(R.id.reason6);
        ViewUtils.applyTextStyle(mText1, 0);
        ViewUtils.applyTextStyle(mText2, 0);
        ViewUtils.applyTextStyle(mText3, 0);
        ViewUtils.applyTextStyle(mText4, 0);
        ViewUtils.applyTextStyle(mText5, 0);
        ViewUtils.applyTextStyle(mText6, 0);
        updateTextColor();
        mConfirmView.setOnClickListener(mOnClickListener);
        mUndoView.setOnClickListener(mOnClickListener);
        mTextLists.add(mText1);
        mTextLists.add(mText2);
        mTextLists.add(mText3);
        mTextLists.add(mText4);
        mTextLists.add(mText5);
        mTextLists.add(mText6);
        // Tag i marks the reason view's index into mTextLists and, through it, into
        // mFeedBackLists.
        for(int i = 0; i < mTextLists.size(); ++i) {
            mTextLists.get(i).setOnClickListener(mOnClickListener);
            mTextLists.get(i).setTag(i);
        }
    }

    /**
     * Package name sent as source_pkg in every report from this panel.
     */
    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    /**
     * Page key passed to ClickReporter.getReportPage to fill the page report field.
     */
    public void setCurrentMirafenPage(String page) {
        this.mCurrentMirafenPage = page;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check keeps repeated attach calls from registering twice, which
        // EventBus rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops a detached panel from receiving night mode events and
        // keeps it from being held by the bus.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread because the handler changes text colors.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(NightModeChangeEvent event) {
        updateTextColor();
    }

    public void updateTextColor() {
        // Applies the night or day color selector to all six reason views, depending on
        // ThemeManager's current mode.
        if(ThemeManager.getInstance().isNightMode()) {
            mText1.setTextColor(getResources().getColorStateList(R.color.news_feed_back_content_color_selector_night, null));
            mText2.setTextColor(getResources().getColorStateList(R.color.news_feed_back_content_color_selector_night, null));
            mText3.setTextColor(getResources().getColorStateList(R.color.news_feed_back_content_color_selector_night, null));
            mText4.setTextColor(getResources().getColorStateList(R.color.news_feed_back_content_color_selector_night, null));
            mText5.setTextColor(getResources().getColorStateList(R.color.news_feed_back_content_color_selector_night, null));
            mText6.setTextColor(getResources().getColorStateList(R.color.news_feed_back_content_color_selector_night, null));
        } else {
            mText1.setTextColor(getResources().getColorStateList(R.color.news_feed_back_content_color_selector, null));
            mText2.setTextColor(getResources().getColorStateList(R.color.news_feed_back_content_color_selector, null));
            mText3.setTextColor(getResources().getColorStateList(R.color.news_feed_back_content_color_selector, null));
            mText4.setTextColor(getResources().getColorStateList(R.color.news_feed_back_content_color_selector, null));
            mText5.setTextColor(getResources().getColorStateList(R.color.news_feed_back_content_color_selector, null));
            mText6.setTextColor(getResources().getColorStateList(R.color.news_feed_back_content_color_selector, null));
        }
    }

    /**
     * Called each time the card is bound. It stores the adapter, the news item and the position
     * that later clicks act on.
     */
    public void setBoundData(BaseNewsAdapter adapter, NewsInfo info, int position) {
        updateTextColor();
        mBoundAdapter = adapter;
        mOriginalNews = info;
        mPosition = position;
        mFeedBackLists = info.getFeedBackLists();
        final int size = mFeedBackLists.size();
        Logger.debug("FeedBackLayout", "feedBackSize:" + size);
        // Always runs over all six views. Example: with 4 reasons, reason1 to reason4 show text
        // and their saved selection, and reason5 and reason6 are hidden; reasons past the sixth
        // are never shown.
        for(int i = 0; i < 6; i++) {
            if(i < size) {
                FeedBackInfo bean = mFeedBackLists.get(i);
                mTextLists.get(i).setText(bean.getItem());
                mTextLists.get(i).setSelected(bean.isSelected());
                mTextLists.get(i).setVisibility(VISIBLE);
            } else {
                mTextLists.get(i).setVisibility(GONE);
            }
        }
        updateContent();
    }

    /**
     * Counts selected reasons. With 0 it shows the default title and confirm text. Otherwise the
     * count is wrapped in a colored font tag and inserted into the second title string, so 2
     * becomes "<font color='#456FFF'>2</font>", rendered through Html.fromHtml.
     */
    private void updateContent() {
        int count = 0;
        for(FeedBackInfo info : mFeedBackLists) {
            if(info.isSelected()) {
                count++;
            }
        }
        if(count == 0) {
            mTitleView.setText(mContext.getString(R.string.feed_back_title1));
            mConfirmView.setText(mContext.getString(R.string.feed_back_confirm_default));
        } else {
            String color = "<font color='#456FFF'>" + String.valueOf(count) + "</font>";
            String str = mContext.getString(R.string.feed_back_title2, color);
            mTitleView.setText(Html.fromHtml(str));
            mConfirmView.setText(mContext.getString(R.string.feed_back_confirm_positive));
        }
    }

    /**
     * Clears both the view selection states and the FeedBackInfo flags, so a rebind with the same
     * item shows nothing selected. The title is not recomputed here.
     */
    public void resetState() {
        for(TextView text : mTextLists) {
            text.setSelected(false);
        }
        for(FeedBackInfo info : mFeedBackLists) {
            info.setSelected(false);
        }
    }

}
