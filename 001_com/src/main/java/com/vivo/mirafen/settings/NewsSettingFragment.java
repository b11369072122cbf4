/*
 * Builds the news settings screen from a preference XML and keeps it in step with stored settings.
 * onCreatePreferences inflates the XML, caches each entry by key, and registers this class as the
 * change and click listener. It then shows or hides the developer entries and the video-style
 * entry. onResume reloads every switch from the "mirafen_setting_prefs" int values before the page
 * shows. onPreferenceChange writes user toggles through the "setting" module service when it is
 * registered, or to shared preferences otherwise, then notifies the settings URI and reports the
 * switch. The view callbacks wrap the list in a nested-scroll container whose offset drives the
 * top blur, the title divider and a custom scrollbar.
 */
package com.vivo.mirafen.settings;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.VPreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceRecyclerViewAccessibilityDelegate;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.RecyclerViewBlur;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.tencent.mmkv.MMKV;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MirafenSettingUris;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.basemodules.util.NewsDeveloperManager;
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.login.LoginHelper;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.mirafen.setting.NewsSettingStorage;
import com.vivo.mirafen.setting.R;
import com.vivo.mirafen.settings.api.ISettingModuleService;
import com.vivo.mirafen.ui.widget.preference.NewsFloatModeCheckPreference;
import com.vivo.mirafen.ui.widget.preference.NewsModeListener;
import com.vivo.mirafen.util.BlockList;
import com.vivo.mirafen.util.NewsUseDataNetworkHelper;
import com.vivo.mirafen.util.ResponsiveGridLayoutUtils;
import com.vivo.mirafen.utils.common.VivoActivitySplitUtils;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.popcorn.io.NetworkStateInfo;
import com.vivo.sybenix.nestedScroll.NestedScrollLayout;
import com.vivo.sybenix.nestedScroll.NestedScrollListener;

import app.log.AppLog;

import app.scroll.ScrollbarHelper;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single change and click listener for its entries; both callbacks tell the source
 * apart by identity against the cached fields, and both return true whichever entry fired.
 */
public class NewsSettingFragment extends VPreferenceFragmentCompat implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    private static final String TAG = "NewsSettingFragment";
    private Context mContext;
    private NewsSettingActivity mActivity;
    private PreferenceScreen mRoot;
    private CheckBoxPreference mNewsSwitchPref;
    private CheckBoxPreference mNoPictureModePref;
    private CheckBoxPreference mVideoAutoPlayPref;
    private CheckBoxPreference mUseDataNetworkPref;
    private NewsFloatModeCheckPreference mFloatModePref;
    private Preference mPrefChoosePref;
    private Preference mMineHistoryPref;
    private Preference mVideoStylePref;
    private RecyclerViewBlur mBlurHelper;
    private NestedScrollLayout mNestedScrollLayout;
    private VRecyclerView mRecyclerview;
    /**
     * Defaults to "1" and is replaced only by a non-empty intent extra; it travels with every
     * switch report and the page-entrance report, and the value "4" makes onCreateView highlight
     * the data-network row.
     */
    private String mOrigin = "1";
    /**
     * Holds the card mode last read in updateCardModeState or last picked through the float mode
     * listener; both paths also write it to NewsSettingStorage as a string.
     */
    private int mCardMode;
    /**
     * Created lazily in onCreateView and released and set to null in onDestroy, so callers outside
     * that window must null-check it.
     */
    private ScrollbarHelper mScrollEffectHelper;
    private Preference mChangeDeveloperPref;
    private CheckBoxPreference mDeveloperPreloadSwitch;
    private Preference mH5EnvPref;
    private Preference mSdkInitDelayPref;

    /**
     * Runs from onCreatePreferences, which the preference library calls before onCreateView, so
     * mOrigin is settled before the highlight check there. A missing or empty extra keeps the
     * previous origin, and any exception while reading the extras is only logged.
     */
    private void readIntentOrigin(Intent intent) {
        try {
            if (intent == null) {
                return;
            }
            if (!TextUtils.isEmpty(intent.getStringExtra("news_setting_origin"))) {
                mOrigin = intent.getStringExtra("news_setting_origin");
            }
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "initData intent error = ", e);
        }
    }

    /**
     * Entries found by key stay referenced in fields, so they can be removed from the root now and
     * re-added later. When developer state is off, all four developer entries are removed. When it
     * is on, each is added back and its summary or checked state is filled from the manager.
     */
    private void initDeveloperPreferences() {
        if (!NewsDeveloperManager.getInstance().isNewsDevelopState()) {
            mRoot.removePreference(mChangeDeveloperPref);
            mRoot.removePreference(mDeveloperPreloadSwitch);
            mRoot.removePreference(mH5EnvPref);
            mRoot.removePreference(mSdkInitDelayPref);
        } else {
            mRoot.addPreference(mChangeDeveloperPref);
            mChangeDeveloperPref.setSummary(NewsDeveloperManager.getInstance().getCurrentDevelopLabel());
            
            mRoot.addPreference(mDeveloperPreloadSwitch);
            mDeveloperPreloadSwitch.setChecked(NewsDeveloperManager.getInstance().isHeadlinePreloadSwitchOpen());
            
            mRoot.addPreference(mH5EnvPref);
            String h5Env = NewsDeveloperManager.getInstance().getHeadlineH5Env();
            mH5EnvPref.setSummary(TextUtils.isEmpty(h5Env) ? getString(R.string.headline_developer_h5_env_not_selected) : getString(R.string.headline_developer_h5_selected_env, h5Env));
            
            mRoot.addPreference(mSdkInitDelayPref);
            // A delay of 0 selects the no-delay text; any other value, for example 3, is passed as
            // the string "3" into the seconds format.
            int delay = NewsDeveloperManager.getInstance().getAdThirdSdkDelay();
            if (delay == 0) {
                mSdkInitDelayPref.setSummary(getString(R.string.news_developer_third_sdk_init_no_delay));
            } else {
                mSdkInitDelayPref.setSummary(getString(R.string.news_developer_third_sdk_init_delay_seconds, delay + ""));
            }
        }
        // Applies the same add/remove and summary logic for state changes made after the screen is
        // built. The manager holds this listener, which captures the fragment, and onDestroy
        // replaces it with null.
        NewsDeveloperManager.DevelopListener listener = new NewsDeveloperManager.DevelopListener() {
            @Override
            public void onDevelopStateChanged(boolean newState) {
                // 显示状态变化提示
                if (newState) {
                    ToastUtils.showToastText(mContext, getString(R.string.develop_mode_open), Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.showToastText(mContext, getString(R.string.develop_mode_closed), Toast.LENGTH_SHORT);
                }
                // Each block checks mRoot and its entry, so a callback that arrives before
                // initPreferences has assigned the fields does nothing to that entry.
                if (mRoot != null && mChangeDeveloperPref != null) {
                    if (newState) {
                        mRoot.addPreference(mChangeDeveloperPref);
                    } else {
                        mRoot.removePreference(mChangeDeveloperPref);
                    }
                }
                if (mRoot != null && mDeveloperPreloadSwitch != null) {
                    if (newState) {
                        mRoot.addPreference(mDeveloperPreloadSwitch);
                        mDeveloperPreloadSwitch.setChecked(NewsDeveloperManager.getInstance().isHeadlinePreloadSwitchOpen());
                    } else {
                        mRoot.removePreference(mDeveloperPreloadSwitch);
                    }
                }
                if (mRoot != null && mH5EnvPref != null) {
                    if (newState) {
                        mRoot.addPreference(mH5EnvPref);
                        String h5Env = NewsDeveloperManager.getInstance().getHeadlineH5Env();
                        mH5EnvPref.setSummary(TextUtils.isEmpty(h5Env) ? getString(R.string.headline_developer_h5_env_not_selected) : getString(R.string.headline_developer_h5_selected_env, h5Env));
                    } else {
                        mRoot.removePreference(mH5EnvPref);
                    }
                }
                if (mRoot != null && mSdkInitDelayPref != null) {
                    if (newState) {
                        mRoot.addPreference(mSdkInitDelayPref);
                        int delay = NewsDeveloperManager.getInstance().getAdThirdSdkDelay();
                        if (delay == 0) {
                            mSdkInitDelayPref.setSummary(getString(R.string.news_developer_third_sdk_init_no_delay));
                        } else {
                            mSdkInitDelayPref.setSummary(getString(R.string.news_developer_third_sdk_init_delay_seconds, delay + ""));
                        }
                    } else {
                        mRoot.removePreference(mSdkInitDelayPref);
                    }
                }
            }

            @Override
            public void onAdSdkDelayChanged(int delaySeconds) {
                if (mSdkInitDelayPref != null) {
                    if (delaySeconds == 0) {
                        mSdkInitDelayPref.setSummary(getString(R.string.news_developer_third_sdk_init_no_delay));
                    } else {
                        mSdkInitDelayPref.setSummary(getString(R.string.news_developer_third_sdk_init_delay_seconds, delaySeconds + ""));
                    }
                }
            }

            @Override
            public void onH5EnvChanged() {
                if (mH5EnvPref != null) {
                    String h5Env = NewsDeveloperManager.getInstance().getHeadlineH5Env();
                    mH5EnvPref.setSummary(TextUtils.isEmpty(h5Env) ? NewsSettingFragment.this.getString(R.string.headline_developer_h5_env_not_selected) : NewsSettingFragment.this.getString(R.string.headline_developer_h5_selected_env, h5Env));
                }
            }
        };
        NewsDeveloperManager.getInstance().setDevelopListener(listener);
    }

    /**
     * The global config JSON is read from a multi-process MMKV store, so it can be written by
     * another process. An empty config or a parse failure hides the video-style entry and sets the
     * no-picture entry's card type to 3. When the "jumpShortVideo" flag is true the entry is shown
     * with card type 4. Otherwise it is hidden with type 3.
     */
    private void initVideoStyle() {
        MMKV mmkv = MMKV.mmkvWithID("news_global_config_mmapid", MMKV.MULTI_PROCESS_MODE);
        String configString = mmkv.decodeString("news_global_config_json_string", "");
        if (!TextUtils.isEmpty(configString)) {
            try {
                JSONObject jsonObject = new JSONObject(configString);
                boolean isJumpShortVideo = jsonObject.optBoolean("jumpShortVideo", false);
                // 如果有本地缓存
                if (isJumpShortVideo && !TextUtils.isEmpty(SharedPreferenceUtils.getSettingString(mContext, "news_video_play_style"))) {
                    mRoot.addPreference(mVideoStylePref);
                    mNoPictureModePref.setCardType(4);
                    return;
                } else {
                    // 否则清空本地缓存，再按后台配置决定是否显示视频样式选项
                    SharedPreferenceUtils.setSettingString(mContext, "news_video_play_style", "");
                    if (isJumpShortVideo) {
                        mRoot.addPreference(mVideoStylePref);
                        mNoPictureModePref.setCardType(4);
                    } else {
                        mRoot.removePreference(mVideoStylePref);
                        mNoPictureModePref.setCardType(3);
                    }
                }
            } catch (JSONException e) {
                mRoot.removePreference(mVideoStylePref);
                mNoPictureModePref.setCardType(3);
                AppLog.errorWithThrowable(TAG, "initVideoStyle json error!", e);
            }
        } else {
            mRoot.removePreference(mVideoStylePref);
            mNoPictureModePref.setCardType(3);
        }
    }

    /**
     * Every key looked up here except the float mode one is dereferenced right away. Each of those
     * entries must therefore exist in the XML, and the casts require the switch keys to be
     * CheckBoxPreference.
     */
    private void initPreferences() {
        mRoot = getPreferenceScreen();
        mNewsSwitchPref = (CheckBoxPreference) mRoot.findPreference("news_switch");
        mNoPictureModePref = (CheckBoxPreference) mRoot.findPreference("no_picture_mode");
        mVideoAutoPlayPref = (CheckBoxPreference) mRoot.findPreference("news_video_auto_play_cbp");
        mUseDataNetworkPref = (CheckBoxPreference) mRoot.findPreference("use_data_network");
        mPrefChoosePref = mRoot.findPreference("news_pref_choose");
        mMineHistoryPref = mRoot.findPreference("news_mine_history");
        mVideoStylePref = mRoot.findPreference("news_video_style_choose");
        mFloatModePref = (NewsFloatModeCheckPreference) mRoot.findPreference("news_float_mode");
        mChangeDeveloperPref = mRoot.findPreference("news_change_developer");

        mDeveloperPreloadSwitch = (CheckBoxPreference) mRoot.findPreference("headline_developer_preload_switch");
        mH5EnvPref = mRoot.findPreference("headline_developer_h5_change_env");
        mSdkInitDelayPref = mRoot.findPreference("news_developer_third_sdk_init_delay");
        mNewsSwitchPref.setOnPreferenceChangeListener(this);
        mNoPictureModePref.setOnPreferenceChangeListener(this);
        mVideoAutoPlayPref.setOnPreferenceChangeListener(this);
        mUseDataNetworkPref.setOnPreferenceChangeListener(this);
        mVideoStylePref.setOnPreferenceChangeListener(this);
        mMineHistoryPref.setOnPreferenceClickListener(this);
        mVideoStylePref.setOnPreferenceClickListener(this);
        mPrefChoosePref.setOnPreferenceClickListener(this);
        mChangeDeveloperPref.setOnPreferenceClickListener(this);
        mDeveloperPreloadSwitch.setOnPreferenceChangeListener(this);
        mH5EnvPref.setOnPreferenceClickListener(this);
        mSdkInitDelayPref.setOnPreferenceClickListener(this);
        if (mFloatModePref != null) {
            // A mode pick notifies the settings URI first, so observers learn of a change. It then
            // records the mode both in mCardMode and in NewsSettingStorage under
            // "news_state_type".
            mFloatModePref.setModeListener(new NewsModeListener() {
                @Override
                public void onModeChanged(int checkMode) {
                    AppLog.debugLegacy(TAG, "checkMode is " + checkMode);
                    mContext.getContentResolver().notifyChange(MirafenSettingUris.settingUri, null);
                    mCardMode = checkMode;
                    NewsSettingStorage.INSTANCE.putString("news_state_type", String.valueOf(checkMode));
                }
            });
        }
        // Both calls read and modify the fields assigned above, so they have to come last.
        initDeveloperPreferences();
        initVideoStyle();
    }

    /**
     * Finds the adapter position of the data-network row's content view and asks the list to
     * highlight it. getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) when that view
     * is not attached, which is why the caller posts this until after layout.
     */
    private void highlightListItem(RecyclerView recyclerView) {
        View listContent = mUseDataNetworkPref.getListContent();
        int childAdapterPosition = recyclerView.getChildAdapterPosition(listContent);
        VRecyclerView vRecyclerView = (VRecyclerView) recyclerView;
        vRecyclerView.highlightBackground(childAdapterPosition);
        AppLog.debugLegacy(TAG, "highlightBackground:  childAdapterPosition = " + childAdapterPosition);
    }

    /**
     * Disabling also closes the entry's popup, so no popup stays open over an entry the user can
     * no longer change.
     */
    private void setFloatModeEnabled(boolean enabled) {
        if (mFloatModePref != null) {
            mFloatModePref.setEnabled(enabled);
            if (!enabled) {
                mFloatModePref.dismissPopup();
            }
        }
    }

    /**
     * Only the exact typeDefault value counts as on; a missing key or any other stored number
     * turns the switch off. In that case the dependent entries are disabled and typeSecond is
     * mirrored into NewsSettingStorage. The on branch mirrors typeDefault the same way.
     */
    private void refreshNewsSwitchState() {
        if (MirafenSettingUris.typeDefault == SharedPreferenceUtils.getIntPreference(mContext, "mirafen_setting_prefs", "news_switch_state")) {
            mNewsSwitchPref.setChecked(true);
            mNoPictureModePref.setEnabled(true);
            mVideoAutoPlayPref.setEnabled(true);
            mUseDataNetworkPref.setEnabled(true);
            mPrefChoosePref.setEnabled(true);
            mMineHistoryPref.setEnabled(true);
            setFloatModeEnabled(true);
            NewsSettingStorage.INSTANCE.putString("news_switch_state", String.valueOf(MirafenSettingUris.typeDefault));
            mVideoStylePref.setEnabled(true);
        } else {
            mNewsSwitchPref.setChecked(false);
            mNoPictureModePref.setEnabled(false);
            mVideoAutoPlayPref.setEnabled(false);
            mUseDataNetworkPref.setEnabled(false);
            mPrefChoosePref.setEnabled(false);
            mMineHistoryPref.setEnabled(false);
            setFloatModeEnabled(false);
            NewsSettingStorage.INSTANCE.putString("news_switch_state", String.valueOf(MirafenSettingUris.typeSecond));
            mVideoStylePref.setEnabled(false);
        }
    }

    /**
     * Takes NewsStateType as the source of truth on every resume and pushes the value to storage
     * and to the float mode entry, so a mode changed elsewhere is shown here.
     */
    private void updateCardModeState() {
        mCardMode = NewsStateType.INSTANCE.getNewsStateType();
        NewsSettingStorage.INSTANCE.putString("news_state_type", String.valueOf(mCardMode));
        AppLog.debugLegacy(TAG, "card mode switch state: " + mCardMode);
        if (mFloatModePref != null) {
            mFloatModePref.setNewsMode(mCardMode);
        }
    }

    /**
     * As with the news switch, any stored value other than typeDefault shows auto-play as off.
     */
    private void updateVideoAutoPlayState() {
        if (MirafenSettingUris.typeDefault == SharedPreferenceUtils.getIntPreference(mContext, "mirafen_setting_prefs", "news_video_auto_play_switch")) {
            mVideoAutoPlayPref.setChecked(true);
        } else {
            mVideoAutoPlayPref.setChecked(false);
        }
    }

    /**
     * Unlike the other switches, the data-network switch counts two stored values as on,
     * typeDefault and typeThird; every other value shows it off.
     */
    private void updateDataNetworkState() {
        int state = SharedPreferenceUtils.getIntPreference(mContext, "mirafen_setting_prefs", "news_video_use_data_network_switch");
        if (MirafenSettingUris.typeDefault == state || MirafenSettingUris.typeThird == state) {
            // 两种取值都视为开启状态
            mUseDataNetworkPref.setChecked(true);
        } else {
            mUseDataNetworkPref.setChecked(false);
        }
    }

    private void updateNoPictureState() {
        if (MirafenSettingUris.typeDefault == SharedPreferenceUtils.getIntPreference(mContext, "mirafen_setting_prefs", "no_picture_mode")) {
            mNoPictureModePref.setChecked(true);
        } else {
            mNoPictureModePref.setChecked(false);
        }
    }

    /**
     * Picks the summary in priority order: the locally saved style, then the server play mode,
     * then portrait. For example, with nothing saved and the config
     * {"feedsPlayMode":{"playMode":"1"}}, the summary is horizontal. A saved "horizontalvideo"
     * also gives horizontal, and any other non-empty saved value gives portrait.
     */
    private void updateVideoStyleSummary() {
        MMKV mmkv = MMKV.mmkvWithID("news_global_config_mmapid", MMKV.MULTI_PROCESS_MODE);
        String configString = mmkv.decodeString("news_global_config_json_string", "");
        String playMode = null;
        if (!TextUtils.isEmpty(configString)) {
            try {
                JSONObject jsonObject = new JSONObject(configString);
                JSONObject feedsPlayMode = jsonObject.optJSONObject("feedsPlayMode");
                if (feedsPlayMode != null) {
                    // optString returns an empty string when "playMode" is absent, which sends the
                    // choice to the portrait default below.
                    playMode = feedsPlayMode.optString("playMode");
                }
            } catch (JSONException e) {
                // On a parse error playMode stays null, so only the saved style or the default
                // decides.
                AppLog.errorWithThrowable(TAG, "updateVideoStyle json error!", e);
            }
        }

        String savedStyle = SharedPreferenceUtils.getSettingString(mContext, "news_video_play_style");
        if (!TextUtils.isEmpty(savedStyle)) {
            mVideoStylePref.setSummary(getString(TextUtils.equals("horizontalvideo", savedStyle) ? R.string.news_video_style_horizontal : R.string.news_video_style_portrait));
        } else if (!TextUtils.isEmpty(playMode)) {
            // 没有本地设置时，按服务端下发的播放方式显示
            mVideoStylePref.setSummary(getString(TextUtils.equals("1", playMode) ? R.string.news_video_style_horizontal : R.string.news_video_style_portrait));
        } else {
            // 服务端没有返回时，默认显示竖屏
            mVideoStylePref.setSummary(getString(R.string.news_video_style_portrait));
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The helper is null before onCreateView and after onDestroy, so a configuration change
        // outside that window only reaches the superclass.
        if (mScrollEffectHelper != null) {
            mScrollEffectHelper.onConfigurationChanged(newConfig);
        }
    }

    /**
     * setPreferencesFromResource must run before initPreferences, because initPreferences reads
     * getPreferenceScreen. mBlurHelper is created here so the scroll callbacks registered in
     * onCreateView find it non-null. On fold devices the preference-choose entry is removed from
     * whatever group holds it; the field still references it, and later enable calls affect only
     * the detached object.
     */
    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        mContext = requireContext();
        mActivity = (NewsSettingActivity) requireActivity();
        // Card style is switched on before the XML is inflated; onCreateRecyclerView may switch it
        // off again on a non-main screen.
        setCardStyle(true);
        setPreferencesFromResource(R.xml.widgets_news_setting, rootKey);
        initPreferences();
        mBlurHelper = new RecyclerViewBlur();
        readIntentOrigin(mActivity.getIntent());
        if (BlockList.INSTANCE.isFoldDevice()) {
            PreferenceGroup parent = mPrefChoosePref.getParent();
            if (parent != null) {
                parent.removePreference(mPrefChoosePref);
            }
        }
    }

    /**
     * Inflates a layout whose nested-scroll container wraps the list and returns only the inner
     * list. Three cases set the look. On ROM 16 or later, on a screen other than the main one and
     * outside split break mode, card style goes off and equal left and right padding comes from
     * the grid offset of the start margin. Otherwise, on ROM 15 or later, the list itself gets
     * card style and grid indent. Older ROMs get neither.
     */
    @SuppressLint("RestrictedApi")
    @NonNull
    @Override
    public RecyclerView onCreateRecyclerView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parentView, @Nullable Bundle savedInstanceState) {
        LinearLayout parent = (LinearLayout) inflater.inflate(R.layout.blur_fragment_recyclerview, parentView, false);
        mNestedScrollLayout = parent.findViewById(R.id.toolbar_recycler_view_nested_layout_container);
        mRecyclerview = parent.findViewById(R.id.recycler_view);
        mRecyclerview.setLayoutManager(onCreateLayoutManager());
        mRecyclerview.setAccessibilityDelegateCompat(new PreferenceRecyclerViewAccessibilityDelegate(mRecyclerview));
        if (SystemPropertyUtil2.isRomVersionAtLeast16() && !ScreenUtils.INSTANCE.isMainScreen(mContext) && !VivoActivitySplitUtils.isBreakMode(mActivity)) {
            setCardStyle(false);
            int indent = ResponsiveGridLayoutUtils.getGridItemOffset(mActivity, DensityUtils2.pxToDp(getResources().getDimensionPixelSize(R.dimen.card_list_margin_start)), 1, 1);
            mRecyclerview.setPadding(indent, mRecyclerview.getPaddingTop(), indent, mRecyclerview.getPaddingBottom());
        } else if (SystemPropertyUtil2.isRomVersionAtLeast15()) {
            mRecyclerview.setCardStyle(true);
            mRecyclerview.setGridIndent(true);
        }
        // inflate was told not to attach, so the whole layout is added here; the list stays inside
        // its nested-scroll container.
        parentView.addView(parent);
        return mRecyclerview;
    }

    /**
     * super.onCreateView builds the list through onCreateRecyclerView, so getListView returns the
     * list created there. The top padding lets the first row start below the toolbar overlaid by
     * the top blur view. For example, a toolbar height of 150 px and a status bar of 80 px give a
     * top padding of 230 px. If the status bar height throws, only the toolbar height is used.
     */
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        RecyclerView recyclerView = getListView();
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    AppLog.debugLegacy(TAG, "onScrolled: dy: " + dy);
                    // Scroll events with dy == 0 are skipped, so the blur is recalculated only on
                    // real vertical movement.
                    if (dy != 0) {
                        mBlurHelper.calculateScroll(recyclerView, mActivity.getTopBlurView(), null, mActivity);
                    }
                }
            });
            // The built-in scrollbar is turned off; the ScrollbarHelper attached below draws the
            // scrollbar and is moved from OnTransContent.
            recyclerView.setVerticalScrollBarEnabled(false);
            int pl = recyclerView.getPaddingLeft();
            int pr = recyclerView.getPaddingRight();
            int pb = recyclerView.getPaddingBottom();
            int statusBarHeight = 0;
            try {
                statusBarHeight = BaseUtils.getRealStatusBarHeight(mActivity);
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable(TAG, "getRealStatusBarHeight:  e = ", e);
            }
            recyclerView.setPadding(pl, mActivity.getTopBlurView().getVToolbarMeasureHeightNoFitSystemBarHeight() + statusBarHeight, pr, pb);
            // Posting delays the highlight until the list has laid out its rows; otherwise the
            // data-network row could still be unattached and the position would be -1.
            if (TextUtils.equals("4", mOrigin) && recyclerView instanceof VRecyclerView) {
                recyclerView.post(() -> NewsSettingFragment.this.highlightListItem(recyclerView));
            }
        }
        if (mScrollEffectHelper == null) {
            mScrollEffectHelper = new ScrollbarHelper(true);
        }
        // The second argument is -1 on ROM 15 or later and 0 otherwise.
        mScrollEffectHelper.attachRecyclerView(recyclerView, SystemPropertyUtil2.isRomVersionAtLeast15() ? -1 : 0);

        if (mNestedScrollLayout != null) {
            // The nested-scroll container reports overscroll translation separately from list
            // scrolling, so blur is updated from both this listener and the list's own scroll
            // listener.
            mNestedScrollLayout.setNestedListener(new NestedScrollListener() {
                @Override
                public void OnFlingOverScrollEnd() {
                    AppLog.debugLegacy(TAG, "OnFlingOverScrollEnd");
                }

                @Override
                public void OnFlingOverScrollStart() {
                    AppLog.debugLegacy(TAG, "OnFlingOverScrollStart");
                }

                @Override
                public void OnScrollChange(View view, int i, int i1, int i2, int i3) {
                    AppLog.debugLegacy(TAG, "OnScrollChange i = " + i + " i1 = " + i1 + " i2 = " + i2 + " i3 = " + i3);
                    // Recomputes the blur from the list position whenever the container reports a
                    // scroll change.
                    mBlurHelper.calculateScrollLegacy(recyclerView, mActivity.getTopBlurView(), null, false, mActivity);
                }

                @Override
                public void OnTransContent(float scrollY) {
                    AppLog.debugLegacy(TAG, "OnTransContent scrollY：" + scrollY);
                    // 获取列表children的高度bottom数据
                    int childBottom = mNestedScrollLayout.getChildBottomPadding();
                    AppLog.debugLegacy(TAG, "OnTransContent childViewBottomPadding：" + childBottom);
                    mBlurHelper.applyBlur(scrollY, childBottom, mActivity);
                    // 根据滚动位置控制顶部分隔线显隐
                    mActivity.getTopBlurView().setTitleDividerVisibility(scrollY < 0);
                    // 滚动条偏移量
                    mScrollEffectHelper.onScrollChanged(scrollY);
                }

                @Override
                public void OnUserInterruptScroll() {
                    AppLog.debugLegacy(TAG, "OnUserInterruptScroll");
                }
            });
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mScrollEffectHelper != null) {
            mScrollEffectHelper.release();
            mScrollEffectHelper = null;
        }
        NewsDeveloperManager.getInstance().setDevelopListener(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mFloatModePref != null) {
            mFloatModePref.dismissPopup();
        }
    }

    /**
     * newValue is cast to boolean before any branch is chosen. Each branch sets the checked state
     * itself and then persists it. Service and shared-preference writes both store typeDefault for
     * on and typeSecond for off, the values the refresh methods compare against. Returning true
     * also lets the preference accept the new value.
     */
    @Override
    public boolean onPreferenceChange(@NonNull Preference preference, Object newValue) {
        boolean isChecked = (boolean) newValue;
        ISettingModuleService settingService = (ISettingModuleService) ServiceManager2.getInstance().getService("setting");
        // Toggling the main switch enables or disables every dependent entry to match. The write
        // goes to the service, or to the same "mirafen_setting_prefs" file that
        // refreshNewsSwitchState reads when no service is registered.
        if (preference == mNewsSwitchPref) {
            // 资讯开关项
            mNewsSwitchPref.setChecked(isChecked);
            mNoPictureModePref.setEnabled(isChecked);
            mVideoAutoPlayPref.setEnabled(isChecked);
            mUseDataNetworkPref.setEnabled(isChecked);
            mPrefChoosePref.setEnabled(isChecked);
            mMineHistoryPref.setEnabled(isChecked);
            mVideoStylePref.setEnabled(isChecked);
            setFloatModeEnabled(isChecked);
            ContentResolver resolver = mContext.getContentResolver();
            if (settingService != null) {
                settingService.writeIntSettingValue("news_switch_state", isChecked ? MirafenSettingUris.typeDefault : MirafenSettingUris.typeSecond);
            } else {
                SharedPreferenceUtils.putIntPreference(mContext, "mirafen_setting_prefs",
                        "news_switch_state", isChecked ? MirafenSettingUris.typeDefault : MirafenSettingUris.typeSecond);
            }
            // Notifying only after the write means observers of the settings URI read the new
            // value.
            resolver.notifyChange(MirafenSettingUris.settingUri, null);
            // Report ids per switch are "1" for news, "3" for no-picture, "4" for auto-play and
            // "10" for data network, each sent with 1 for on, 0 for off, and the current origin.
            SettingBigDataReporter.getInstance().reportSwitch("1", isChecked ? 1 : 0, mOrigin);
            NewsSettingStorage.INSTANCE.putString("news_switch_state", String.valueOf(isChecked ? MirafenSettingUris.typeDefault : MirafenSettingUris.typeSecond));
        } else if (preference == mNoPictureModePref) {
            // 无图模式开关项
            mNoPictureModePref.setChecked(isChecked);
            ContentResolver resolver = mContext.getContentResolver();
            if (settingService != null) {
                settingService.writeIntSettingValue("no_picture_mode", isChecked ? MirafenSettingUris.typeDefault : MirafenSettingUris.typeSecond);
            } else {
                SharedPreferenceUtils.putIntPreference(mContext, "mirafen_setting_prefs",
                        "no_picture_mode", isChecked ? MirafenSettingUris.typeDefault : MirafenSettingUris.typeSecond);
            }
            resolver.notifyChange(MirafenSettingUris.settingUri, null);
            SettingBigDataReporter.getInstance().reportSwitch("3", isChecked ? 1 : 0, mOrigin);
        } else if (preference == mVideoAutoPlayPref) {
            // 视频自动播放开关项
            mVideoAutoPlayPref.setChecked(isChecked);
            ContentResolver resolver = mContext.getContentResolver();
            if (settingService != null) {
                settingService.writeIntSettingValue("news_video_auto_play_switch", isChecked ? MirafenSettingUris.typeDefault : MirafenSettingUris.typeSecond);
            } else {
                SharedPreferenceUtils.putIntPreference(mContext, "mirafen_setting_prefs",
                        "news_video_auto_play_switch", isChecked ? MirafenSettingUris.typeDefault : MirafenSettingUris.typeSecond);
            }
            resolver.notifyChange(MirafenSettingUris.settingUri, null);
            SettingBigDataReporter.getInstance().reportSwitch("4", isChecked ? 1 : 0, mOrigin);
        } else if(preference == mDeveloperPreloadSwitch) {
            // The developer preload toggle is only logged and forwarded to the manager; it is
            // neither reported nor written to shared preferences here.
            mDeveloperPreloadSwitch.setChecked(isChecked);
            AppLog.error(TAG, "mHeadlineDevelopPreloadSwitch isChecked= " + isChecked);
            NewsDeveloperManager.getInstance().setHeadlinePreloadSwitch(mContext, isChecked);
        } else if (preference == mUseDataNetworkPref) {
            // 使用数据网络传输信息开关项
            mUseDataNetworkPref.setChecked(isChecked);
            // 同步popcorn的用户开关
            NetworkStateInfo.setUserSwitch(isChecked);
            NewsUseDataNetworkHelper.INSTANCE.setUseDataNetwork(isChecked ? MirafenSettingUris.typeDefault : MirafenSettingUris.typeSecond);
            SettingBigDataReporter.getInstance().reportSwitch("10", isChecked ? 1 : 0, mOrigin);
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(@NonNull Preference preference) {
        // Opening the preference-choose screen by explicit class name can throw
        // ActivityNotFoundException, which is logged. The entrance report with button "1" is sent
        // only when the start succeeds.
        if (preference == mPrefChoosePref) {
            try {
                Intent intent = new Intent();
                intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.NewsPrefChooseActivity");
                startActivity(intent);
                HashMap<String, String> params = new HashMap<>();
                params.put("button", "1");
                VivoDataReporter.getInstance().reportEntrance(0,
                        1, "033|001|01|035", params);
            } catch (ActivityNotFoundException e) {
                AppLog.errorWithThrowable(TAG, "can not find activity", e);
            }
        } else if (preference == mMineHistoryPref) {
            try {
                // The screen opens only from the login callback, and only when the user is logged
                // in. The extras carry origin 2 and picture_mode, which is 0 when no-picture mode
                // is checked and 1 otherwise. Exceptions thrown synchronously by checkLogin are
                // caught and logged; the entrance report uses button "2".
                LoginHelper.INSTANCE.checkLogin(mContext, new Function1<Boolean, Unit>() {
                    @Override
                    public Unit invoke(Boolean isLogin) {
                        if (isLogin) {
                            Intent intent = new Intent();
                            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.mine.NewsMineActivity");
                            Bundle bundle = new Bundle();
                            bundle.putInt("origin", 2);
                            bundle.putInt("picture_mode", mNoPictureModePref.isChecked() ? 0 : 1);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            HashMap<String, String> params = new HashMap<>();
                            params.put("button", "2");
                            VivoDataReporter.getInstance().reportEntrance(0,
                                    1, "033|001|01|035", params);
                        }
                        return null;
                    }
                });
            } catch (Exception e) {
                AppLog.debugLegacy(TAG, e.getMessage());
            }
        } else if (preference == mChangeDeveloperPref) {
            // The developer dialogs are given the preference screen's context rather than the
            // fragment.
            Context context = mRoot.getContext();
            NewsDeveloperManager.getInstance().showDevelopDialog(context);
        } else if (preference == mVideoStylePref) {
            // Unlike the preference-choose entry, this start has no ActivityNotFoundException
            // handling. When the user returns, onResume rebuilds the summary from the newly saved
            // style.
            Intent intent= new Intent();
            intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.news.NewsVideoStyleChooseActivity");
            startActivity(intent);
        } else if (preference == mH5EnvPref) {
            Context context = mRoot.getContext();
            NewsDeveloperManager.getInstance().showHeadlineH5EnvDialog(context);
        } else if (preference == mSdkInitDelayPref) {
            Context context = mRoot.getContext();
            NewsDeveloperManager.getInstance().showThirdAdSdkDelayDialog(context);
        }

        return true;
    }

    @Override
    public void onResume() {
        refreshNewsSwitchState();
        updateNoPictureState();
        updateVideoAutoPlayState();
        updateDataNetworkState();
        updateCardModeState();
        updateVideoStyleSummary();
        super.onResume();
        HashMap<String, String> params = new HashMap<>();
        params.put("origin", mOrigin);
        VivoDataReporter.getInstance().reportEntrance(1, 1,
                "104|001|02|035", params);
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
