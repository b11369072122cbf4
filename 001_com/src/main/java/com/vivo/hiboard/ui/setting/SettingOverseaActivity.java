package com.vivo.hiboard.ui.setting;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.dialog.VAlertDialog;
import com.torviria.widget.dialog.MessageDialogBuilder;
import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.MiraFenApplication;
import com.vivo.hiboard.R;
import com.vivo.mirafen.model.config.CardInfo;
import com.vivo.mirafen.model.dynamic.vipc.UpgradeInfo;
import com.vivo.mirafen.ui.BaseActivity;
import com.vivo.hiboard.ui.setting.search.Indexable;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.hiboard.util.NightModeHelper;
import com.vivo.hiboard.util.CardRadiusHelper;
import com.vivo.hiboard.util.DialogUtil;
import com.vivo.mirafen.util.MainHandler;
import com.vivo.hiboard.util.UpgradeTask;
import com.vivo.mirafen.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import carddrag.CardItemAnimator;
import carddrag.CardItemTouchCallback;
import carddrag.CardDragHelper;

import cardadapter.SettingCardAdapter;

import upgrade.UpgradeCallback;

import searchindex.BaseSearchIndexProvider;
import searchindex.SearchIndexableRaw;

import cardholder.SettingCardViewHolder;

import privacy.PermissionChecker;
import privacy.PrivacyDialogHelper;
import privacy.PrivacyManager;
import presenter.UpgradePresenter;
import cardconfig.CardConfigManager;
import app.card.CardDataManager;
import cardconfig.CardTypeHelper;
import extendcard.ExtendCardManager;
import report.ReportManager;
import authorization.AuthorizationManager;
import selfupgrade.SelfUpgradeHelper;

public class SettingOverseaActivity extends BaseActivity {

    private static final String TAG = "SettingOverseaActivity";

    /**
     * Supplies a single search entry for this screen, titled from string resources and opened
     * through the given intent action and target package.
     */
    public final static Indexable.SearchIndexProvider searchIndexProvider = new BaseSearchIndexProvider() {
        @Override
        public List<SearchIndexableRaw> getRawDataToIndex(Context context, boolean enabled) {
            List<SearchIndexableRaw> indexableRawList = new ArrayList<>();
            SearchIndexableRaw raw = new SearchIndexableRaw(context);
            raw.title = context.getResources().getString(R.string.jovi_home);
            raw.screenTitle = context.getResources().getString(R.string.setting);
            raw.className = SettingOverseaActivity.class.getName();
            raw.intentAction = "com.vivo.hiboard.action.jovihomesetting";
            raw.intentTargetPackage = "com.vivo.hiboard";
            raw.key = "setting_oversea_key";
            indexableRawList.add(raw);
            return indexableRawList;
        }
    };
    /**
     * These two names are passed together to CommonUtils.getSpInt and putSpInt to store the
     * counter of how many resumes have counted the version tip.
     */
    private static String updateViewTimesKey = "updateview_times";
    private static String updateViewKey = "updateview";
    private ItemTouchHelper itemTouchHelper;
    private Vibrator vibrator;
    private int toolbarPaddingStart;
    /**
     * Set by checkUpgradeVersion when the version tip is shown, and read by onOperationClick to
     * decide whether operation 3 starts the self upgrade or opens the upgrade page.
     */
    private boolean showTip = false;

    private AlertDialog noNetworkDialog;

    /**
     * Created once in initView and reused, so later calls to requestPrivacy go through the same
     * helper and callbacks.
     */
    private PrivacyDialogHelper privacyManager;
    private MessageDialogBuilder dialogBuilder = null;
    private VAlertDialog liveBehaviorDialog;
    /**
     * Makes the switch to the main layout in onResume a one-time step.
     */
    private boolean privacyInitialized = false;
    /**
     * These three references belong to the placeholder layout; a non-null noPermissionView keeps
     * onShowNoPermissionView from inflating a second time.
     */
    private View noPermissionView;
    private VToolbar noPermissionToolbar;
    private View noPermissionContent;

    /**
     * Looked up lazily on first use and cached for all later vibrations.
     */
    private Vibrator getVibrator() {
        if (vibrator == null)
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        return vibrator;
    }

    /**
     * Switches off every shown card of type 14, 15 or 16 after a privacy change, with
     * isFromPrivacyChange set so no vibration, authorization update or report happens.
     * updateCardEnable removes cards from the list returned by getShowCards, so the matches are
     * gathered into a separate list first instead of being switched while that list is iterated.
     */
    private Runnable privacyChangeRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable is posted with a delay, so the activity may already be closing by the
            // time it runs.
            if (!isDestroyed() && !isFinishing()) {
                ArrayList<CardInfo> cardInfos = new ArrayList<>();
                try {
                    List<CardInfo> cards = adapter.getShowCards();
                    for (CardInfo card : cards) {
                        if (card.getType() == 14
                                || card.getType() == 15
                                || card.getType() == 16) {
                            cardInfos.add(card);
                        }
                    }
                    if (cardInfos.size() > 0) {
                        for (CardInfo cardInfo : cardInfos) {
                            updateCardEnable(cardInfo, false, true);
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(TAG, "privacy change " + e.getMessage());
                } finally {
                    cardInfos.clear();
                }
            } else {
                LogUtils.info(TAG, "current page is destoryed or is finishing");
            }

        }
    };

    /**
     * Holds the progress dialog weakly; while this reference is non-null, showProgressDialog does
     * not create another dialog.
     */
    private WeakReference progressDialogRef;

    private UpgradeTask upgradeTask;

    private SettingCardAdapter adapter;
    private VRecyclerView recyclerView;
    private VToolbar toolbar;

    /**
     * Mirrors the adapter's drag state so onStartDrag ignores a second start while a drag is
     * running.
     */
    private boolean dragActive = false;

    /**
     * origin comes from the launching intent (default 6); it is passed to the adapter and chooses
     * the toolbar title and navigation in updateToolbar. order is read from the "order" extra,
     * with -1 when it is absent.
     */
    private int origin;
    private int order;

    private UpgradePresenter upgradePresenter;

    /**
     * Builds the main screen after consent; the toolbar must be found before updateToolbar and
     * initRecyclerView run, because both use the toolbar field.
     */
    private void initToolbarAndViews() {
        toolbar = findViewById(R.id.setting_toolbar);
        toolbar.setOnTitleClickListener(view -> scrollToTop(view));
        updateToolbar();
        toolbar.setTitleDividerVisibility(false);
        toolbar.setCardStyle(true);
        initRecyclerView();
        //数据管理器加载卡片
        CardDataManager.getInstance().loadCards();

        // The presenter is created after the adapter, and the adapter's isCardAdded and
        // onItemMoved callbacks call into it.
        upgradePresenter = new UpgradePresenter(this);
        upgradePresenter.init();

        // A launch flagged as an upgrade notification either lets the presenter handle it or opens
        // the upgrade page, depending on the second boolean extra; a failure here is logged and
        // does not stop the screen from building.
        try {
            if (null != getIntent().getExtras()
                    && getIntent().getExtras().getBoolean("vivo_mirafen_upgrade_notify")) {
                if (getIntent().getExtras().getBoolean("is_vivo_mirafen_upgrade_notify")) {
                    upgradePresenter.handleUpgradeNotify();
                } else {
                    showUpgradeSettings();
                }
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "catch Exception = " + e);
        }

        //兼容折叠屏做的appbar控件的左右padding适配代码
        if (isFoldDevice) {
            // The padding as laid out is captured once as the base from which updateToolbarPadding
            // computes landscape padding.
            toolbarPaddingStart = toolbar.getPaddingStart();
            updateToolbarPadding();
        }
    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.dslvList);

        // The listener connects adapter events to this activity: add and remove go to the card
        // switch path, drag events drive the ItemTouchHelper, dividers and vibration, and moves go
        // to the presenter.
        adapter = new SettingCardAdapter(this, origin, new SettingCardAdapter.ActionListener() {

            @Override
            public void onOperation(int operationType) {
                onOperationClick(operationType);
            }

            @Override
            public void onDragStateChanged(boolean dragActive, View holderView) {
                // When a drag ends, the divider that onStartDrag hid on that row is shown again.
                SettingOverseaActivity.this.dragActive = dragActive;
                if (!dragActive) {
                    View divider = holderView.findViewById(R.id.item_divider);
                    if (divider != null) {
                        divider.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                // Starts the drag only if none is active, hides the row's divider while it is
                // dragged, and vibrates for 100 ms.
                if (!dragActive) {
                    itemTouchHelper.startDrag(viewHolder);
                    if (viewHolder instanceof SettingCardViewHolder) {
                        ((SettingCardViewHolder) viewHolder).dividerView.setVisibility(View.GONE);
                    }
                    getVibrator().vibrate(100);
                }
            }

            @Override
            public void onCardAdd(int position, CardInfo cardInfo) {
                requestCardSwitch(cardInfo);
            }

            @Override
            public void onCardRemove(int position, CardInfo cardInfo) {
                // Goes through setCardEnable rather than straight to updateCardEnable, so removing
                // card type 14 can first ask for confirmation.
                setCardEnable(cardInfo, false);
            }

            @Override
            public boolean isCardAdded(int position) {
                return upgradePresenter.isCardAdded(position);
            }

            @Override
            public void onItemMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target, int fromPosition, int toPosition, int itemCount) {
                // Applies only in card style. Positions are shifted down by 3 before the checks,
                // so adapter positions 4 and 5 become 1 and 2 here; for example, dragging from 4
                // to 5 gives fromPosition 1 and toPosition 2.
                if (CommonUtils.isCardStyleEnabled() && recyclerView.getAdapter() != null) {
                    fromPosition = fromPosition - 3;
                    toPosition = toPosition - 3;
                    LogUtils.debug(TAG, "onItemMove,  itemCount : " + itemCount
                            + "  fromPosition : " + fromPosition + " toPosition : " + toPosition);
                    // With two cards, swapping them gives the moving row the top corners and the
                    // target the bottom corners, or the reverse.
                    if (itemCount == 2) {
                        if (fromPosition == 1 && toPosition == 2) {
                            CardRadiusHelper.applyTopCorner(viewHolder.itemView, getResources()
                                    .getDimension(R.dimen.setting_card_radius));
                            CardRadiusHelper.applyBottomCorner(target.itemView, getResources()
                                    .getDimension(R.dimen.setting_card_radius));
                        }
                        if (fromPosition == 2 && toPosition == 1) {
                            CardRadiusHelper.applyBottomCorner(viewHolder.itemView, getResources()
                                    .getDimension(R.dimen.setting_card_radius));
                            CardRadiusHelper.applyTopCorner(target.itemView, getResources()
                                    .getDimension(R.dimen.setting_card_radius));
                            if (target instanceof SettingCardViewHolder) {
                                ((SettingCardViewHolder) target).dividerView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // With more cards, only swaps at the first two or last two shifted
                        // positions touch corners, and the radius goes into the first or second
                        // float argument of applyCorners depending on which row ends up where. For
                        // example, with itemCount 5, a move from 5 to 4 gives the moving row the
                        // radius in the first slot and hides the target's divider.
                        if (fromPosition == 1 && toPosition == 2) {
                            CardRadiusHelper.applyCorners(viewHolder.itemView, getResources()
                                    .getDimension(R.dimen.setting_card_radius), 0f, true);
                            CardRadiusHelper.applyCorners(target.itemView, 0f, getResources()
                                    .getDimension(R.dimen.setting_card_radius), true);
                        }
                        if (fromPosition == 2 && toPosition == 1) {
                            CardRadiusHelper.applyCorners(target.itemView, getResources()
                                    .getDimension(R.dimen.setting_card_radius), 0f, true);
                            CardRadiusHelper.applyCorners(viewHolder.itemView, 0f, getResources()
                                    .getDimension(R.dimen.setting_card_radius), true);
                        }
                        if (fromPosition == itemCount && toPosition == itemCount - 1) {
                            CardRadiusHelper.applyCorners(viewHolder.itemView, getResources()
                                    .getDimension(R.dimen.setting_card_radius), 0f, false);
                            CardRadiusHelper.applyCorners(target.itemView, 0f, getResources()
                                    .getDimension(R.dimen.setting_card_radius), false);
                            if (target instanceof SettingCardViewHolder) {
                                ((SettingCardViewHolder) target).dividerView.setVisibility(View.GONE);
                            }
                        }
                        if (fromPosition == itemCount - 1 && toPosition == itemCount) {
                            CardRadiusHelper.applyCorners(target.itemView, getResources()
                                    .getDimension(R.dimen.setting_card_radius), 0f, false);
                            CardRadiusHelper.applyCorners(viewHolder.itemView, 0f, getResources()
                                    .getDimension(R.dimen.setting_card_radius), false);
                        }
                    }
                }
            }

            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
                // After a completed move, the presenter reorders using the adapter's current
                // display items.
                getVibrator().vibrate(100);
                upgradePresenter.moveCard(adapter.getDisplayItems(), fromPosition, toPosition);
            }
        });
        // The touch callback and its drag helper share the same adapter and ItemTouchHelper, and
        // the helper is attached to the list before the adapter is set.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        CardItemAnimator animator = new CardItemAnimator();
        recyclerView.setItemAnimator(animator);
        CardItemTouchCallback callback = new CardItemTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        callback.setDragHelper(new CardDragHelper(itemTouchHelper, adapter));

        recyclerView.setAdapter(adapter);

        //recyclerView监听滑动距离，控制toolbar的分割线的显示与隐藏
        recyclerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                // The toolbar divider appears as soon as the list is scrolled down and is hidden
                // again at the top.
                if (recyclerView.getScrolledDy() > 0) {
                    toolbar.setTitleDividerVisibility(true);
                } else {
                    toolbar.setTitleDividerVisibility(false);
                }

            }
        });

    }

    /**
     * Called by a click on the toolbar title; it smoothly scrolls the list back to its first item.
     */
    private void scrollToTop(View view) {
        recyclerView.smoothScrollToPosition(0);
    }


    @Override
    protected void onHandleMessage(Message message) {

        // Messages can arrive after the activity starts closing, and the upgrade check would then
        // run against a dead screen.
        if (isFinishing() || isDestroyed()) {
            LogUtils.debug(TAG, "[handleMessage] current activity is finishing or isdestoryed");
            return;
        }

        // Message 1 is posted on every resume, but nothing happens until scheduleUpgradeCheck has
        // created upgradeTask after consent.
        if (1 == message.what) {
            if (null != upgradeTask) {
                upgradeTask.checkUpgrade(this);
            }
        }

    }

    @Override
    protected void onOrientationChanged(int orientation) {
        // The base class handles the orientation change first, and the padding is then computed
        // again for the new orientation.
        super.onOrientationChanged(orientation);
        //刷新toolbar的padding
        updateToolbarPadding();
    }

    /**
     * Fold state changes the padding and also the toolbar title and icon, because updateToolbar
     * checks isFolded.
     */
    @Override
    protected void onFoldStateChanged(boolean fold) {
        super.onFoldStateChanged(fold);
        updateToolbarPadding();
        updateToolbar();
    }

    /**
     * Opens the upgrade page through AuthorizationManager, using the application context.
     */
    public void showUpgradeSettings() {
        AuthorizationManager.getInstance().openUpgradePage(MiraFenApplication.getAppContext(), null, 1);
    }

    /**
     * Operation codes map to presenter actions. Code 3 starts the self upgrade if the version tip
     * is showing and otherwise opens the upgrade page, and is then reported as 5. For example, a
     * click with opt 3 sends "5" to reportOperationClick, because the else-if chain has already
     * been passed. Other codes are reported unchanged, even those with no branch here.
     */
    public void onOperationClick(int opt) {
        if (opt == 3) {
            if (showTip) {
                SelfUpgradeHelper.getInstance().startUpgrade(getApplicationContext(), 0);
            } else {
                showUpgradeSettings();
            }
            opt = 5;
        } else if (opt == 1) {
            upgradePresenter.onRestoreCardClick();
        } else if (opt == 2) {
            upgradePresenter.onRestoreAllClick();
        } else if (opt == 5) {
            upgradePresenter.onUpgradeOperation();
        } else if (opt == 6) {
            upgradePresenter.showGuideDialog();
        } else if (opt == 7) {
            upgradePresenter.showDisclaimerDialog();
        } else if (opt == 8) {
            upgradePresenter.closeExtendCardSwitch();
        } else if (opt == 9) {
            upgradePresenter.openExtendCardSwitch();
        }
        //上报点击事件
        ReportManager.getInstance().reportOperationClick(false, String.valueOf(opt));
    }

    @Override
    public void initView() {
        // The callbacks are built only on the first call; every call to initView then asks for
        // privacy again through the same helper.
        if (privacyManager == null) {
            PrivacyDialogHelper.Callback privacyCallback = new PrivacyDialogHelper.Callback() {
                @Override
                public void onPrivacyAgreed() {
                    scheduleUpgradeCheck();
                }

                @Override
                public void onPrivacyRejected() {
                    // On fold devices, rejecting keeps the activity open, so the placeholder
                    // screen stays visible.
                    if (!isFoldDevice) {
                        finish();
                    }
                }

                @Override
                public void onShowNoPermissionView() {
                    if (noPermissionView != null) {// avoid repeated inflate
                        return;
                    }
                    // In card style, each of the five rows and the content area re-requests
                    // consent on click; the other layout only wires the content area.
                    if (CommonUtils.isCardStyleEnabled()) {
                        noPermissionView = LayoutInflater.from(SettingOverseaActivity.this).inflate(R.layout.permission_request_layout_for_setting_card_style, null);
                        VListContent llNoPermissionQFName = noPermissionView.findViewById(R.id.ll_no_permission_qf_name);
                        VListContent llNoPermissionDynamicName = noPermissionView.findViewById(R.id.ll_no_permission_dynamic_name);
                        VListContent llNoPermissionPermanentSevice = noPermissionView.findViewById(R.id.ll_no_permission_permanent_service);
                        VListContent llNoPermissionCheckUpdate = noPermissionView.findViewById(R.id.ll_no_permission_check_update);
                        VListContent llNoPermissionPermissionLabel = noPermissionView.findViewById(R.id.ll_no_permission_permission_label);
                        llNoPermissionQFName.setOnClickListener(view -> privacyManager.requestPrivacy());
                        llNoPermissionDynamicName.setOnClickListener(view -> privacyManager.requestPrivacy());
                        llNoPermissionPermanentSevice.setOnClickListener(view -> privacyManager.requestPrivacy());
                        llNoPermissionCheckUpdate.setOnClickListener(view -> privacyManager.requestPrivacy());
                        llNoPermissionPermissionLabel.setOnClickListener(view -> privacyManager.requestPrivacy());
                    } else {
                        noPermissionView = LayoutInflater.from(SettingOverseaActivity.this).inflate(R.layout.permission_request_layout_for_setting, null);
                    }
                    // Replaces the whole content, so the main list views are not part of the
                    // hierarchy while this placeholder is visible.
                    SettingOverseaActivity.this.setContentView(noPermissionView, new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));

                    noPermissionContent = noPermissionView.findViewById(R.id.ll_no_permission_for_setting);
                    noPermissionToolbar = noPermissionView.findViewById(R.id.ll_no_permission_toolbar);
                    noPermissionToolbar.setTitleDividerVisibility(false);
                    noPermissionContent.setOnClickListener(view -> privacyManager.requestPrivacy());
                    // Sets the back navigation on the placeholder toolbar, which now exists.
                    updateToolbar();
                }

                @Override
                public void onHideNoPermissionView() {
                    // Placeholder references are dropped before the main layout replaces them, so
                    // a later rejection can inflate the placeholder again.
                    clearNoPermissionViews();
                    setContentView(R.layout.activity_setting_oversea);
                    initToolbarAndViews();
                }
            };
            privacyManager = new PrivacyDialogHelper(this, privacyCallback);
        }

        privacyManager.requestPrivacy();
    }

    /**
     * Only clears the fields; the views themselves are released when the content view is replaced.
     */
    private void clearNoPermissionViews() {
        if (noPermissionToolbar != null) {
            noPermissionToolbar = null;
        }
        if (noPermissionContent != null) {
            noPermissionContent = null;
        }
        if (noPermissionView != null) {
            noPermissionView = null;
        }
    }

    /**
     * Entry point for card data, which the adapter splits into its shown and hidden lists.
     */
    public void updateCardLists(List<CardInfo> showCards, List<CardInfo> hideCards) {
        adapter.setCards(showCards, hideCards);
    }

    /**
     * Debounces privacy-driven refreshes: each call cancels a pending run and schedules a new one
     * 200 ms later, so several calls within that window lead to one run.
     */
    public void scheduleCardRefresh() {
        uiHandler.removeCallbacks(privacyChangeRunnable);
        uiHandler.postDelayed(privacyChangeRunnable, 200L);
    }

    private void requestCardSwitch(CardInfo cardInfo) {
        // Clicks within 400 ms of the previous one are ignored.
        if (CommonUtils.isFastClick(400)) {
            return;
        }

        // Card type 13 is switched on only after READ_CONTACTS is granted; if it is denied, the
        // card stays where it is and nothing is reported.
        if (cardInfo.getType() == 13) {
            String[] permission = new String[]{
                    Manifest.permission.READ_CONTACTS,
            };
            PermissionChecker.getInstance().requestPermissions(this, permission, new PermissionChecker.PermissionCallback() {
                @Override
                public void onResult(boolean isGranted) {
                    if (isGranted) {
                        setCardEnable(cardInfo, true);
                        upgradePresenter.onCardEnabled(cardInfo.getType());
                    }
                }
            });
        } else {
            setCardEnable(cardInfo, true);
            upgradePresenter.onCardEnabled(cardInfo.getType());
        }
    }

    /**
     * The report is posted to the list's queue, so the error view's visibility is read on a later
     * pass of the UI thread rather than during the current click handling.
     */
    public void postCardSwitchReport(String reportPage, String cardId, String op) {
        recyclerView.post(() -> reportCardSwitch(reportPage, cardId, op));
    }

    private void reportCardSwitch(String reportPage, String cardId, String op) {
        boolean errorVisibility = adapter.getErrorView() != null && adapter.getErrorView().getVisibility() == View.VISIBLE;
        ReportManager.getInstance().reportCardSwitch(errorVisibility, reportPage,
                cardId, op);
    }

    public void setCardEnable(CardInfo cardInfo, boolean enable) {
        // Switching off card type 14 asks for confirmation when CommonUtils reports that the
        // dialog should be shown. Confirming continues with updateCardEnable, and cancelling only
        // logs, so the card stays on.
        if (!enable && cardInfo.getType() == 14
                && recyclerView != null && CommonUtils.shouldShowLiveBehaviorDialog(recyclerView.getContext())) { // 展示保活弹窗
            showLiveBehaviorDialog(recyclerView.getContext(),
                    (dialog, which) -> onLiveBehaviorConfirm(cardInfo, enable, dialog, which),
                    (dialog, which) -> onLiveBehaviorCancel(dialog, which));
        } else {
            updateCardEnable(cardInfo, enable, false);
        }
    }

    /**
     * Both list references come from the adapter and are changed in place. oldPos and
     * hideHeaderPos are taken before any change, so notifyItemMoved below uses positions from
     * before the switch.
     */
    private void updateCardEnable(CardInfo cardInfo, boolean enable, boolean isFromPrivacyChange) {
        List<CardInfo> showItems = adapter.getShowCards();
        List<CardInfo> hideItems = adapter.getHideCards();
        int oldPos = adapter.getCardPosition(cardInfo);
        int hideHeaderPos = adapter.getHideHeaderPosition();
        // Disabling a card of type 50 or above with card style 1 and online status 0 or -1 removes
        // it entirely: it leaves the shown list, goes to ExtendCardManager for removal, and is not
        // added to the hidden list.
        if (!enable && cardInfo.getType() >= 50 && cardInfo.getCardStyle() == 1 &&
                (cardInfo.getOnlineStatus() == 0 || cardInfo.getOnlineStatus() == -1)) {
            showItems.remove(cardInfo);
            List<CardInfo> list = new ArrayList<>();
            list.add(cardInfo);
            ExtendCardManager.getInstance().removeCards(list);
        } else {
            if (!isFromPrivacyChange) {
                getVibrator().vibrate(100);
            }

            // The enabled flag is saved to the config before the lists change.
            CardConfigManager.getInstance().setCardEnabled(cardInfo.getType(), enable);
            // Enabling appends the card to the end of the shown list, so the presenter is given
            // its new index, size minus one. Disabling puts the card first in the hidden list and
            // passes the remaining shown list.
            if (enable && !showItems.contains(cardInfo)) {
                showItems.add(cardInfo);
                hideItems.remove(cardInfo);
                upgradePresenter.onCardSwitched(cardInfo, true, 0, showItems.size() - 1, null);
                cardInfo.setSettingType(-4);
            } else {
                showItems.remove(cardInfo);
                hideItems.add(0, cardInfo);
                cardInfo.setSettingType(-5);
                upgradePresenter.onCardSwitched(cardInfo, false, 0, showItems.size() - 1, showItems);
            }
            adapter.updateCard(cardInfo);
            // The card is inserted at the hidden header position taken before the lists changed.
            adapter.insertCard(hideHeaderPos, cardInfo);
        }
        // Privacy-driven changes leave the app authorization alone; user toggles forward the new
        // state for the card's package, if it has one.
        if (!isFromPrivacyChange) {
            String pkgName = CardTypeHelper.getPackageName(cardInfo.getType());
            if (!TextUtils.isEmpty(pkgName)) {
                AuthorizationManager.getInstance().updateAuthorization(pkgName, enable);
            }
        }
        //刷新列表
        adapter.notifyItemMoved(oldPos, hideHeaderPos);
        adapter.notifyItemChanged(adapter.getShowHeaderPosition());
        adapter.notifyItemChanged(adapter.getHideHeaderPosition());
        // The full data refresh after the targeted notifications redraws every row, headers
        // included.
        adapter.notifyDataSetChanged();


        // The saved order is all shown cards followed by all hidden cards, so hidden order is kept
        // as well.
        List<CardInfo> list = new ArrayList<>();
        list.addAll(showItems);
        list.addAll(hideItems);
        upgradePresenter.saveCards(list);
        //上报卡片开关点击事件
        if (!isFromPrivacyChange) {
            Map<String, String> params = new HashMap<>();
            params.put("card_id", String.valueOf(cardInfo.getType()));
            // The report encodes enabling as 1 and disabling as 2.
            params.put("button", String.valueOf(enable ? 1 : 2));
            boolean existIn = upgradePresenter.isCardAdded(cardInfo.getType());
            ReportManager.getInstance().reportCardEnable(enable ? "1" : "2",
                    cardInfo.getType(), existIn);
        }
    }

    private void onDividerBackClick(View v) {
        finish();
    }

    private void onToolbarBackClick(View v) {
        finish();
    }

    /**
     * Shows at most one progress dialog; a second call while the reference is held does nothing.
     */
    public void showProgressDialog() {
        if (progressDialogRef == null) {
            progressDialogRef = new WeakReference<>(ProgressDialog.show(SettingOverseaActivity.this, null,
                    getString(R.string.getting_new_version)));
        }
    }

    /**
     * The reference is cleared only when a showing dialog is dismissed, so a dialog that was
     * collected or already hidden leaves the reference in place.
     */
    public void dismissProgressDialog() {
        if (progressDialogRef != null) {
            Dialog mProgressDialog = (ProgressDialog) progressDialogRef.get();
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                progressDialogRef = null;
            }
        }
    }

    public void onUpgradeCheckDone(boolean hasUpgrade) {

    }

    /**
     * Reads the stored tip counter and version flags on MainHandler's thread, then decides on the
     * UI thread. The new version counts only if the flag is set and the stored code is above
     * 47200, the value the log line labels as the build version code.
     */
    public void checkUpgradeVersion() {

        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                int times = CommonUtils.getSpInt(MiraFenApplication.getAppContext(),
                        updateViewKey, updateViewTimesKey);
                int hasNewVersionCode = CommonUtils.getSpInt(MiraFenApplication.getAppContext(),
                        "upgrade_info", "new_versioncode");
                boolean hasNewVersion = CommonUtils.getSpBoolean(MiraFenApplication.getAppContext(),
                        "upgrade_info", "has_new_version") && 47200 < hasNewVersionCode;
                LogUtils.info(TAG, "times is " + times + ", hasNewVersion is "
                        + hasNewVersion + ", BuildConfig.VERSION_CODE = 47200, hasNewVersionCode = " + hasNewVersionCode);

                boolean finalHasNewVersion = hasNewVersion;

                SettingOverseaActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Before privacy is accepted the card list does not exist yet, so there is
                        // nowhere to show a tip.
                        if (adapter == null) {
                            return;
                        }
                        // With a new version the counter grows on every resume, and the tip shows
                        // while the value read was 0, 1 or 2. For example, reading 2 stores 3 and
                        // shows the tip; the next resume reads 3, stores 4, clears showTip and
                        // moves on to the assistant check. Without a new version the counter is
                        // reset to 0.
                        int updateNum = times;
                        if (finalHasNewVersion) {
                            CommonUtils.putSpInt(MiraFenApplication.getAppContext(), updateViewKey, updateViewTimesKey, updateNum + 1);
                            if (times <= 2) {
                                adapter.setUpgradeTip(0, SettingOverseaActivity.this.buildPromptText(SettingOverseaActivity.this.getString(R.string.update_management_mirafen, SettingOverseaActivity.this.getString(R.string.jovi_home))));
                                showTip = true;
                            } else {
                                showTip = false;
                                checkAssistantUpdate();
                            }
                            onUpgradeCheckDone(true);
                        } else {
                            showTip = false;
                            checkAssistantUpdate();
                            CommonUtils.putSpInt(MiraFenApplication.getAppContext(), updateViewKey, updateViewTimesKey, 0);
                        }
                    }
                });

            }
        });
    }

    /**
     * Shows the assistant upgrade tip at most three times in a row: the count must be 2 or less
     * and grows by one each time the tip is shown. A result that reports no assistant update
     * resets the count to 0, and a null result leaves it unchanged.
     */
    public void checkAssistantUpdate() {
        AuthorizationManager.getInstance().queryUpgradeInfo(MiraFenApplication.getAppContext(), new UpgradeCallback() {
            @Override
            public void onResult(UpgradeInfo upgradeInfo) {
                int showCount = CommonUtils.getSettingInt(MiraFenApplication.getAppContext(), "has_scene_show_three");
                if (upgradeInfo != null && upgradeInfo.isAssistantUpdate() && showCount <= 2) {
                    adapter.setUpgradeTip(0, SettingOverseaActivity.this.buildPromptText(SettingOverseaActivity.this.getString(R.string.update_management_assistant, SettingOverseaActivity.this.getString(R.string.jovi_home))));
                    CommonUtils.putSettingInt(MiraFenApplication.getAppContext(), "has_scene_show_three", showCount + 1);
                } else {
                    // With no tip to show, 8 and null are passed where a shown tip passes 0 and
                    // the prompt text.
                    adapter.setUpgradeTip(8, null);
                }
                if (upgradeInfo != null && !upgradeInfo.isAssistantUpdate()) {
                    CommonUtils.putSettingInt(MiraFenApplication.getAppContext(), "has_scene_show_three", 0);
                }
                onUpgradeCheckDone(upgradeInfo != null && upgradeInfo.isAssistantUpdate());
            }
        });
    }

    /**
     * Appends the upgrade word to the title, bold and in the accent color; the spans cover only
     * the appended string, so the title keeps its plain style.
     */
    private SpannableStringBuilder buildPromptText(String title) {
        String upgrade = getString(R.string.word_upgrade_pos_btn);
        int colorPrimary;
        // In night mode the color comes from one of two resources, chosen by the result of
        // VThemeIconUtils.s. Otherwise it is the theme's colorPrimary, or 0 if the theme does not
        // define it.
        if (NightModeHelper.getInstance().isNightMode()) {
            Resources res = getResources();
            colorPrimary = VThemeIconUtils.s(this)
                    ? res.getColor(R.color.my_oversea_activity_update_color, null)
                    : res.getColor(R.color.oversea_activity_update_color, null);
        } else {
            TypedArray typedArray = obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
            colorPrimary = typedArray.getColor(0, 0);
            // The TypedArray is recycled right after the single read.
            typedArray.recycle();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(title);
        SpannableString upgradePrompt = new SpannableString(upgrade);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        upgradePrompt.setSpan(new ForegroundColorSpan(colorPrimary), 0, upgrade.length(), 0);
        upgradePrompt.setSpan(styleSpan, 0, upgrade.length(), 0);
        builder.append(upgradePrompt);
        return builder;
    }

    private static void onLiveDialogCancel(DialogInterface dialog) {
        LogUtils.debug(TAG, "onCancel callback ");
    }

    /**
     * Returning false leaves key handling to the dialog, so back still cancels it, since it is
     * cancelable.
     */
    private static boolean onLiveDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    private static void onLiveDialogDismiss(DialogInterface dialog) {
        LogUtils.debug(TAG, "mAlertDialog: onDismiss");
    }

    /**
     * Runs the delayed disable with the same card and flag that setCardEnable received.
     */
    private void onLiveBehaviorConfirm(CardInfo cardInfo, boolean enable, DialogInterface dialog, int which) {
        LogUtils.debug(TAG, "updateCardEnable showLiveBehaviorDialog true");
        updateCardEnable(cardInfo, enable, false);
    }

    private static void onLiveBehaviorCancel(DialogInterface dialog, int which) {
        LogUtils.debug(TAG, "updateCardEnable showLiveBehaviorDialog false");
    }

    public void showLiveBehaviorDialog(Context context,
                                       DialogInterface.OnClickListener confirmListener,
                                       DialogInterface.OnClickListener cancelListener) {
        // While a confirmation is already showing, no second one is built.
        if (liveBehaviorDialog != null && liveBehaviorDialog.isShowing()) {
            LogUtils.debug(TAG, "showLiveBehaviorDialog: isShowing");
            return;
        }
        try {
            String alertTitle = getString(R.string.app_store_update_alert_title);
            dialogBuilder = new MessageDialogBuilder(context, -1)
                    .r(alertTitle).A(R.string.setting_sport_service_close_tip)
                    .F(R.string.privacy_dialog_confirm_text, confirmListener)
                    .D(R.string.privacy_dialog_cancel_text, cancelListener);
            liveBehaviorDialog = dialogBuilder.L();

            // The dialog can be dismissed by back or by an outside tap, and both count as
            // cancelling, so the card stays on.
            liveBehaviorDialog.setCancelable(true);
            liveBehaviorDialog.setCanceledOnTouchOutside(true);
            liveBehaviorDialog.setOnCancelListener(dialog -> onLiveDialogCancel(dialog));
            liveBehaviorDialog.setOnKeyListener((dialog, keyCode, event) -> onLiveDialogKey(dialog, keyCode, event));
            liveBehaviorDialog.setOnDismissListener(dialog -> onLiveDialogDismiss(dialog));
            LogUtils.debug(TAG, "showDialogMiraFen: dialog show");
            liveBehaviorDialog.show();
            // The style is adjusted only after show, once the dialog's window exists.
            DialogUtil.adjustDialogStyle(liveBehaviorDialog);
        } catch (Exception e) {
            LogUtils.errorWithThrowable(TAG, "showDialogMiraFen: error ", e);
        }
    }

    /**
     * Shows at most one no-network dialog at a time. It cannot be cancelled by back or by an
     * outside tap, so it closes only through its two buttons.
     */
    public void showNoNetworkDialog() {
        if (noNetworkDialog != null && noNetworkDialog.isShowing()) {
            LogUtils.debug(TAG, "showDialogMiraFen: null return");
            return;
        }

        try {
            String alertTitle = getString(R.string.no_network_hint);
            noNetworkDialog = new MaterialAlertDialogBuilder(this)
                    .setTitle(alertTitle)
                    .setMessage(getString(R.string.no_network_alert_mag).replace("WLAN", "Wi-Fi"))
                    .setPositiveButton(R.string.setup_network, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button opens the system settings screen; the negative
                            // button only closes the dialog.
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null).create();
            noNetworkDialog.setCancelable(false);
            noNetworkDialog.setCanceledOnTouchOutside(false);
            noNetworkDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    LogUtils.debug(TAG, "onCancel callback ");
                }
            });
            noNetworkDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return false;
                }
            });
            noNetworkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    LogUtils.debug(TAG, "mAlertDialog: onDismiss");
                }
            });
            LogUtils.debug(TAG, "showDialogMiraFen: dialog show");
            noNetworkDialog.show();
        } catch (Exception e) {
            LogUtils.errorWithThrowable(TAG, "showDialogMiraFen: error ", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate, so origin is already set for anything
        // super.onCreate reaches. A failure while reading them is logged, and the default field
        // values remain.
        Intent intent = getIntent();
        if (intent != null) {
            try {
                origin = intent.getIntExtra("origin", 6);
                String cardId = intent.getStringExtra("cardId");
                String operationId = intent.getStringExtra("operationId");
                ReportManager.getInstance().reportSettingOpen(origin, "4.7.2.0", cardId, operationId);
                order = intent.getIntExtra("order", -1);
            } catch (Exception e) {
                LogUtils.error(TAG, "onCreate getIntent error = " + e);
            }
        }
        super.onCreate(savedInstanceState);
        // Apps targeting SDK 35 or higher get edge-to-edge adaptation through CommonUtils.
        if (getApplicationInfo().targetSdkVersion >= 35) {
            CommonUtils.adaptEdgeToEdge(this, 1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug(TAG, "onDestroy");
        // Dialogs still showing are dismissed so they do not outlive their window.
        if (noNetworkDialog != null && noNetworkDialog.isShowing()) {
            noNetworkDialog.dismiss();
        }
        if (privacyManager != null) {
            privacyManager.dismiss();
        }

        // The static reset runs whether or not this instance created a task; the instance task is
        // then cancelled if it exists.
        UpgradeTask.reset();

        if (null != upgradeTask) {
            upgradeTask.cancel();
        }
        dismissProgressDialog();

        // The self-upgrade listener is cleared, the presenter is destroyed, and the shared main
        // handler is released last.
        SelfUpgradeHelper.getInstance().setListener(null);
        if (null != upgradePresenter) {
            upgradePresenter.destroy();
        }
        MainHandler.release();
    }

    /**
     * When unfolded on a fold device and opened with origin 6, the toolbar shows no navigation
     * icon. Otherwise the toolbar title depends on origin, and both toolbars get navigation icon
     * 3909 with a click that finishes the activity. Each toolbar is null-checked because only one
     * of the two layouts is present at a time.
     */
    public void updateToolbar() {
        if (isFoldDevice && !isFolded && origin == 6) {
            if (toolbar != null) {
                toolbar.setNavigationIcon(0);
                toolbar.setTitle(getString(R.string.jovi_home));
            }
            if (noPermissionToolbar != null) {
                noPermissionToolbar.setNavigationIcon(0);
            }
        } else {
            if (toolbar != null) {
                toolbar.setTitle(getString(origin == 6 ? R.string.jovi_home : R.string.setting_center));
                toolbar.setNavigationIcon(3909);
                toolbar.setNavigationOnClickListener(view -> SettingOverseaActivity.this.onToolbarBackClick(view));
            }
            if (noPermissionToolbar != null) {
                noPermissionToolbar.setNavigationIcon(3909);
                noPermissionToolbar.setNavigationOnClickListener(view -> SettingOverseaActivity.this.onDividerBackClick(view));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() keeps returning the launching intent, so the extras are read from the
        // parameter here and handled the same way as at launch.
        if (null != intent && null != intent.getExtras()) {
            if (intent.getExtras().getBoolean("vivo_mirafen_upgrade_notify")) {
                if (intent.getExtras().getBoolean("is_vivo_mirafen_upgrade_notify")) {
                    upgradePresenter.handleUpgradeNotify();
                } else {
                    showUpgradeSettings();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The upgrade tip check runs on every resume. Message 1 is removed before it is sent, so
        // at most one is pending.
        checkUpgradeVersion();
        uiHandler.removeMessages(1);
        uiHandler.sendEmptyMessage(1);
        boolean defaultPrivacy = PrivacyManager.getInstance().getPrivacyInfo().isDefaultPrivacy();
        // If privacy is already in its default state when the screen resumes, the consent flow is
        // closed and the main layout is built directly, once per activity.
        if (!privacyInitialized && defaultPrivacy) {
            privacyManager.dismiss();
            clearNoPermissionViews();
            setContentView(R.layout.activity_setting_oversea);
            initToolbarAndViews();
            privacyInitialized = true;
        }
    }

    /**
     * Called after consent. It creates the task on the first call only, then replaces any pending
     * message 1 with a new one so the check runs promptly.
     */
    private void scheduleUpgradeCheck() {
        if (upgradeTask == null) {
            upgradeTask = new UpgradeTask();
        }
        uiHandler.removeMessages(1);
        uiHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The confirmation dialog is closed when the screen is no longer visible, and the card
        // stays on because the confirm path never ran.
        if (liveBehaviorDialog != null && liveBehaviorDialog.isShowing()) {
            LogUtils.debug(TAG, "dismissLiveBehaviorDialog");
            liveBehaviorDialog.dismiss();
        }
    }

    /**
     * In portrait the captured base padding is used. Otherwise listPaddingLeftFoldLand is added
     * and contentPadding subtracted; for example, base 24, list padding 60 and content padding 20
     * give 64. toolbarPaddingStart keeps its default of 0 unless the device is a fold device.
     */
    public void updateToolbarPadding() {
        if (null == toolbar) {
            return;
        }
        int paddingStart = 0;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            paddingStart = toolbarPaddingStart;
        } else {
            paddingStart = toolbarPaddingStart + listPaddingLeftFoldLand - contentPadding;
        }
        toolbar.setPadding(paddingStart, toolbar.getPaddingTop(), toolbar.getPaddingEnd(), toolbar.getPaddingBottom());
        // Rows are redrawn after the padding change.
        adapter.notifyDataSetChanged();
    }
}
