/*
 * Provides a base rounded card view that connects its title bar and bottom buttons to hooks
 * subclasses can override, and builds a card menu callback for making the card public, pinning it
 * to the top, sorting, deleting and editing, with each action reported through ReportManager. It
 * also manages one hint overlay at a time, tracked by mHintView and mHintInfo, for an offline card
 * status, a missing contacts permission or missing usage access. While the card's online status is
 * not 1 and no overlay is shown, touches are consumed and a closable overlay appears on release.
 * The update methods post to the view's queue and depend on getCustomCardInfo from the subclass.
 */
package com.vivo.hiboard.ui.card;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.widget.popup.a_2;
import com.vivo.hiboard.R;
import com.vivo.mirafen.model.config.CardInfo;
import com.vivo.hiboard.ui.card.base.BaseCard;
import com.vivo.hiboard.ui.card.widget.CardBottomView;
import com.vivo.hiboard.ui.card.widget.CommonCardTitleView;
import com.vivo.mirafen.ui.card.widget.RoundCornerLayout;
import com.vivo.mirafen.ui.home.HomeView;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.ViewHelper;
import com.vivo.mirafen.util.LogUtils;

import report.ReportEvent;
import report.ReportManager;

import menu.CardMenuHelper;

import effect.ViewEffectUtils;

import permission.PermissionChecker;

import event.CardRemoveEvent;
import event.LiveBehaviorDialogEvent;

import config.CardTypeHelper;
import config.CardConfigManager;

/**
 * 卡片抽象view
 */
public abstract class AbstractCardFrameLayoutView<P extends BaseCard> extends RoundCornerLayout {
    private final String TAG = "AbstractCardFrameLayoutView";

    protected int mActualHeight;
    /**
     * Kept from the constructor and used for strings and for starting activities; onSort checks
     * whether it is an Activity to decide on task flags.
     */
    protected Context mContext;

    protected CommonCardTitleView mCardTitleView;
    protected CardBottomView mCardBottomView;
    /**
     * The overlay currently attached, or null when there is none; addHintView, the update methods
     * and the touch handlers all test it to avoid stacking overlays.
     */
    protected View mHintView;
    /**
     * Not cleared by removeHintView, so it can describe an overlay already removed; removeHintView
     * itself does nothing then, because mHintView is null.
     */
    protected HintInfo mHintInfo;
    // 1: opened from the home view, 0: otherwise
    protected int mFromType;
    /**
     * Created once in onFinishInflate and passed to CardMenuHelper each time the more icon is
     * tapped.
     */
    private CardMenuHelper.MenuCallback mCardMenuCallback;
    /**
     * Only written and read through the accessors below; nothing else in this class reads it.
     */
    private boolean mAnimating = false;

    public AbstractCardFrameLayoutView(Context context) {
        this(context, null);
    }

    public AbstractCardFrameLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractCardFrameLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * mFromType is fixed here from HomeView.isFromHome and is not re-evaluated later.
     */
    public AbstractCardFrameLayoutView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        if (HomeView.isFromHome(context)) {
            mFromType = 1;
        } else {
            mFromType = 0;
        }
    }

    /**
     * This hook and the ones below do nothing by default; onFinishInflate and the menu callback
     * route clicks to them, so a subclass overrides only what its card needs.
     */
    protected void expandCard() {
    }

    protected void foldCard() {
    }

    public void updateExpandState() {

    }

    /**
     * May return null; callers here skip their work on null, except removeHintView, which passes
     * the value to recordHintDismissed as it is.
     */
    protected abstract CardInfo getCustomCardInfo();

    public abstract void setPresenter(P presenter);

    public abstract String onCardExpose();

    /**
     * False by default, so the menu callback's showEditMenu hides the edit entry unless a subclass
     * overrides this.
     */
    protected boolean hasEditMenu() {
        return false;
    }

    protected void editCard() {
    }

    protected void onCardBottomViewClick(View view) {

    }

    protected void onCardAssistantButtonClick(View view) {

    }

    protected void onCardDelete() {

    }

    /**
     * Keys the event by the helper's type name and falls back to the raw type when that name is
     * empty; a null cardInfo sends nothing.
     */
    private void reportClick(CardInfo cardInfo, String action, String subAction, String extra) {
        if (cardInfo == null) {
            return;
        }
        String reportCardType = CardTypeHelper.getTypeName(cardInfo.getType());
        ReportEvent reportEvent;
        if (TextUtils.isEmpty(reportCardType)) {
            reportEvent = new ReportEvent(cardInfo.getType());
        } else {
            reportEvent = new ReportEvent(reportCardType);
        }
        // Maps mFromType to a report source: 1 becomes "2" and 0 becomes "1".
        reportEvent.setSource(String.valueOf(mFromType == 1 ? 2 : 1));
        reportEvent.setAction(action);
        reportEvent.setSubAction(subAction);
        reportEvent.setExtra(extra);
        ReportManager.getInstance().report(reportEvent);
    }

    public void setAnimating(boolean animating) {
        this.mAnimating = animating;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    /**
     * Each view is looked up by id and may be absent from a subclass layout, which is why every
     * setup block checks for null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardTitleView = findViewById(R.id.card_headline);
        if (mCardTitleView != null) {
            // doExpandFoldAnim is empty here, so the expand icon has an effect only when a
            // subclass overrides it.
            mCardTitleView.getExpandIv().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    doExpandFoldAnim();
                }
            });
            ViewHelper.applyTouchFeedback(mCardTitleView.getMoreIv());
            mCardTitleView.getMoreIv().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A menu still open from an earlier click is closed before the new one shows.
                    CardMenuHelper.getInstance().dismiss();
                    // The menu is anchored at the tapped icon and uses the shared callback; the
                    // inflate callback passed here only logs the item.
                    CardMenuHelper.getInstance().show(view, mCardMenuCallback, new a_2.a_3() {
                        @Override
                        public void a(a_2 item) {
                            LogUtils.info(TAG, "itemViewInflateCallback vDropDownListItem" + item.toString());
                        }
                    });
                }
            });
        }

        mCardBottomView = findViewById(R.id.card_bottom_layout);
        if (mCardBottomView != null) {
            ViewHelper.applyTouchFeedback(mCardBottomView.getBottomButton());
            mCardBottomView.getBottomButton().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCardBottomViewClick(view);
                }
            });
            ViewHelper.applyTouchFeedback(mCardBottomView.getBottomAssistantButton());
            mCardBottomView.getBottomAssistantButton().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onCardAssistantButtonClick(view);
                }
            });
        }

        // The null check keeps a single callback instance if onFinishInflate runs again.
        if (mCardMenuCallback == null) {
            mCardMenuCallback = new CardMenuHelper.MenuCallback() {
                @Override
                public void onPublic() {
                    CardInfo cardInfo = getCustomCardInfo();
                    if (cardInfo != null) {
                        reportClick(cardInfo, mContext.getString(R.string.report_abstract_card_public), "", "");
                    }
                }

                @Override
                public boolean canSetTop() {
                    boolean topped;
                    CardInfo cardInfo = getCustomCardInfo();
                    if (cardInfo != null) {
                        topped = !CardConfigManager.getInstance().isTopped(cardInfo.getType());
                    } else {
                        topped = true;
                    }
                    return topped;
                }

                @Override
                public void onSetTop() {
                    CardInfo cardInfo = getCustomCardInfo();
                    if (cardInfo != null) {
                        CardConfigManager.getInstance().setTop(cardInfo.getType());
                        reportClick(cardInfo, mContext.getString(R.string.report_abstract_card_top), "", "");
                    }
                }

                @Override
                public boolean showEditMenu() {
                    return hasEditMenu();
                }

                @Override
                public void onSort() {
                    // The settings activity is named explicitly; order is added only when card
                    // info exists, and the other extras are always set.
                    try {
                        CardInfo cardInfo = getCustomCardInfo();
                        Intent intent = new Intent();
                        intent.setClassName("com.vivo.hiboard", "com.vivo.hiboard.ui.setting.SettingOverseaActivity");
                        if (cardInfo != null) {
                            intent.putExtra("order", cardInfo.getOrder());
                        }
                        intent.putExtra("origin", 5);
                        intent.putExtra("cardId", mContext.getString(R.string.report_abstract_card_none_refresh));
                        intent.putExtra("operationId", "");
                        intent.putExtra("come_from", "sort_card");
                        // Starting an activity from a non-Activity context needs
                        // FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK is set with it.
                        if (!(mContext instanceof Activity)) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }
                        mContext.startActivity(intent);
                        // Runs only after startActivity returns; an ActivityNotFoundException
                        // skips the report and is only logged.
                        if (cardInfo != null) {
                            reportClick(cardInfo, mContext.getString(R.string.report_abstract_card_sort),
                                    mContext.getString(R.string.report_abstract_card_setting), String.valueOf(0));
                        }
                    } catch (ActivityNotFoundException e) {
                        LogUtils.error(TAG, "can not find global search scan activity", e);
                    }
                }

                @Override
                public void onDelete() {
                    CardInfo cardInfo = getCustomCardInfo();
                    if (cardInfo != null) {
                        // A type 14 card is not removed here when live behavior is on: mFromType 0
                        // passes a LiveBehaviorDialogEvent, and mFromType 1 passes a
                        // CardRemoveEvent with the card, to u7.c_2.c().l.
                        if (cardInfo.getType() == 14 && CommonUtils.isLiveBehaviorOpen(mContext)) {
                            LogUtils.info(TAG, "delete sport_card,show live behavior dialog : " + mFromType);
                            if (mFromType == 0) {
                                u7.c_2.c().l(new LiveBehaviorDialogEvent());
                            } else {
                                u7.c_2.c().l(new CardRemoveEvent(cardInfo));
                            }
                        } else {
                            // Every other card is removed through the manager; then the
                            // onCardDelete hook runs and the removal is reported.
                            CardConfigManager.getInstance().removeCard(cardInfo.getType(),true);
                            onCardDelete();
                            reportClick(cardInfo, mContext.getString(R.string.report_remove_card), "", "");
                        }
                    }
                }

                @Override
                public void edit() {
                    editCard();
                }
            };
        }
    }

    /**
     * Settings for one overlay; closeVisible shows the close icon, and tip replaces the layout's
     * text only when it is not empty.
     */
    static class HintInfo {
        // 0: card status, 1: contacts permission, 2: usage access
        int type;
        String buttonText;
        CharSequence tip;
        boolean closeVisible;

        public HintInfo(int type) {
            this.type = type;
        }

    }

    protected void addHintView(HintInfo hintInfo) {
        // Does nothing when an overlay is already shown or hintInfo is null, so the first overlay
        // added wins until removeHintView clears mHintView.
        if (mHintView == null && hintInfo != null) {
            LogUtils.info(TAG, "蒙层type:" + hintInfo.type);
            mHintInfo = hintInfo;
            mHintView = LayoutInflater.from(getContext()).inflate(R.layout.card_hint_view_layout, null);
            // An empty listener makes the overlay clickable, so taps on it are consumed rather
            // than reaching the card beneath.
            mHintView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            addView(mHintView);

            ImageView closeImg = mHintView.findViewById(R.id.hint_view_close_btn);
            closeImg.setVisibility(hintInfo.closeVisible ? VISIBLE : GONE);

            TextView remindBtn = mHintView.findViewById(R.id.hint_view_remove_btn);
            ViewEffectUtils.applyTouchEffect(remindBtn, 500);
            ViewHelper.applyTouchFeedback(remindBtn);

            TextView tipView = mHintView.findViewById(R.id.tv_tip_content);
            ViewEffectUtils.applyTouchEffect(tipView, 400);

            if (!TextUtils.isEmpty(hintInfo.tip)) {
                tipView.setText(hintInfo.tip);
            }

            remindBtn.setText(hintInfo.buttonText);
            // Closing passes removeByUser true, so for a type 0 overlay no dismissal is recorded.
            closeImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeHintView(true);
                }
            });
            remindBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Types 1 and 2 open a settings page and leave the overlay in place; it goes
                    // away when a later update sees the permission or data present. Any other type
                    // removes the overlay with removeByUser false.
                    if (mHintInfo != null && mHintInfo.type == 1) {
                        CommonUtils.openSettings(mContext);
                    } else if (mHintInfo != null && mHintInfo.type == 2) {
                        Intent fitnessIntent = new Intent();
                        try {
                            fitnessIntent.setAction("android.settings.USAGE_ACCESS_SETTINGS");
                            // Points the usage access screen at that package; if startActivity
                            // fails, the error is logged and the overlay stays.
                            Uri packageUri = Uri.fromParts("package", "com.vivo.assistant", null);
                            fitnessIntent.setData(packageUri);
                            fitnessIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mContext.startActivity(fitnessIntent);
                        } catch (Exception e) {
                            LogUtils.error(TAG, "jump to permission page error", e);
                        }
                    } else {
                        removeHintView(false);
                    }
                }
            });

        }
    }

    protected void doExpandFoldAnim() {

    }

    public void updateHintViewByCardData(boolean hasData) {
        // Posted so the work runs on the view's queue; only a type 15 card is handled. With data,
        // a usage-access overlay is removed; without data, one is added only if no other overlay
        // is showing.
        post(new Runnable() {
            @Override
            public void run() {
                CardInfo cardInfo = getCustomCardInfo();
                if (cardInfo != null && cardInfo.getType() == 15) {
                    if (hasData) {
                        if (mHintInfo != null && mHintInfo.type == 2) {
                            removeHintView(true);
                        }
                    } else {
                        if (mHintView == null) {
                            HintInfo hintInfo = new HintInfo(2);
                            hintInfo.closeVisible = false;
                            hintInfo.buttonText = getResources().getString(R.string.setting);
                            hintInfo.tip = Html.fromHtml(getResources().getString(R.string.usage_access_error_tips));
                            addHintView(hintInfo);
                        }
                    }
                }
            }
        });
    }


    public void updateHintView() {
        // Status 1 removes a status overlay and status -2 adds a non-closable one; other statuses
        // leave the overlay unchanged. The contacts check for type 13 follows, so a status overlay
        // added in the same pass keeps the permission overlay from showing.
        post(new Runnable() {
            @Override
            public void run() {
                CardInfo cardInfo = getCustomCardInfo();
                if (cardInfo != null) {
                    if (cardInfo.getOnlineStatus() == 1) {
                        if (mHintView != null && mHintInfo != null && mHintInfo.type == 0) {
                            removeHintView(true);
                        }
                    } else if (cardInfo.getOnlineStatus() == -2) {
                        if (mHintView == null) {
                            HintInfo hintInfo = new HintInfo(0);
                            hintInfo.closeVisible = false;
                            hintInfo.buttonText = cardInfo.getOnlineStatus() == -1 ? getResources().getString(R.string.card_hint_view_button_text) : getResources().getString(R.string.card_hide_tip);
                            hintInfo.tip = cardInfo.getPrompt();
                            addHintView(hintInfo);
                        }
                    }

                    if (cardInfo.getType() == 13) {
                        if (PermissionChecker.getInstance().hasPermissions(mContext, new String[]{Manifest.permission.READ_CONTACTS})) {
                            if (mHintInfo != null && mHintInfo.type == 1) {
                                removeHintView(true);
                            }
                        } else {
                            if (mHintView == null) {
                                HintInfo hintInfo = new HintInfo(1);
                                hintInfo.closeVisible = false;
                                hintInfo.buttonText = getResources().getString(R.string.setting);
                                hintInfo.tip = Html.fromHtml(getResources().getString(R.string.contacts_card_permission_setting_tip));
                                addHintView(hintInfo);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Only types 0 to 2 are detached; a type 0 removal not made by the user is recorded through
     * the manager. mHintView is cleared in every case, so addHintView can show a new overlay
     * afterwards.
     */
    public void removeHintView(boolean removeByUser) {
        if (mHintView != null && mHintInfo != null) {
            if (mHintInfo.type == 1 ||
                    mHintInfo.type == 2) {
                removeView(mHintView);
            } else if (mHintInfo.type == 0) {
                removeView(mHintView);
                if (!removeByUser) {
                    CardConfigManager.getInstance().recordHintDismissed(getCustomCardInfo());
                }
            }
            mHintView = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtils.info(TAG, "onInterceptTouchEvent:" + ev.getAction());
        CardInfo cardInfo = getCustomCardInfo();
        // With card info, status not 1 and no overlay, DOWN is intercepted so child views get no
        // touch, and UP adds a closable status overlay and consumes the event.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (cardInfo != null && cardInfo.getOnlineStatus() != 1 &&
                        mHintView == null) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (cardInfo != null &&
                        cardInfo.getOnlineStatus() != 1 && mHintView == null) {
                    HintInfo hintInfo = new HintInfo(0);
                    hintInfo.closeVisible = true;
                    // Status -1 uses card_hint_view_button_text; any other non-1 status, for
                    // example 0, uses card_hide_tip.
                    hintInfo.buttonText = cardInfo.getOnlineStatus() == -1 ? getResources().getString(R.string.card_hint_view_button_text) : getResources().getString(R.string.card_hide_tip);
                    hintInfo.tip = cardInfo.getPrompt();
                    addHintView(hintInfo);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        LogUtils.info(TAG, "onTouchEvent:" + ev.getAction());
        CardInfo cardInfo = getCustomCardInfo();
        // Applies the same rules when the event reaches this view directly; returning true on DOWN
        // is what makes the later UP arrive here.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (cardInfo != null && cardInfo.getOnlineStatus() != 1 &&
                        mHintView == null) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (cardInfo != null &&
                        cardInfo.getOnlineStatus() != 1 && mHintView == null) {
                    HintInfo hintInfo = new HintInfo(0);
                    hintInfo.closeVisible = true;
                    hintInfo.buttonText = cardInfo.getOnlineStatus() == -1 ? getResources().getString(R.string.card_hint_view_button_text) : getResources().getString(R.string.card_hide_tip);
                    hintInfo.tip = cardInfo.getPrompt();
                    addHintView(hintInfo);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }


    /**
     * Returns the value set in the constructor: 1 when opened from the home view, otherwise 0.
     */
    public int getFromType() {
        return mFromType;
    }

    /**
     * Only stored by setActualHeight and returned here; this class does not use it in layout.
     */
    public int getActualHeight() {
        return mActualHeight;
    }

    public void setActualHeight(int actualHeight) {
        mActualHeight = actualHeight;
    }
}
