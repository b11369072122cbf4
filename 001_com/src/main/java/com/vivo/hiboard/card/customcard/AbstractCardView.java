/*
 * Provides the shared behaviour of a board card view. It wires the privacy prompt and the
 * more-settings button from the inflated layout, holds the card's type, id and height for
 * subclasses, and offers a card-recommendation dialog. That dialog is either an AlertDialog on the
 * launcher activity or a separate transparent activity. In the second case the answer comes back
 * only as EventBus events, which is why the view stays registered from attach until the detached
 * event. The exposure and each button press are reported through ReportManager on both paths, and
 * subclasses must implement expandCard and foldCard.
 */
package com.vivo.hiboard.card.customcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.appletstore.cardrecommand.CardRecommandManager;
import com.vivo.hiboard.basemodules.b.ReportManager;
import com.vivo.hiboard.basemodules.f.Logger;
import com.vivo.hiboard.basemodules.g.DialogNegativeClickEvent;
import com.vivo.hiboard.basemodules.g.DialogPositiveClickEvent;
import com.vivo.hiboard.basemodules.g.HiBoardDetachedEvent;
import com.vivo.hiboard.basemodules.j.ViewUtils;
import com.vivo.hiboard.basemodules.j.CardSettingsLauncher;
import com.vivo.hiboard.basemodules.publicwidgets.ClickableImageViewAlpha;
import com.vivo.hiboard.basemodules.publicwidgets.LongClickeLinearLayout;
import com.vivo.mirafen.model.config.DialogInfo;
import com.vivo.hiboard.model.PrivacyManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base for custom cards on the board. Each instance registers itself on the default EventBus when
 * attached to a window and unregisters on a HiBoardDetachedEvent.
 */
public abstract class AbstractCardView extends LongClickeLinearLayout {
    private static boolean isLongClickModule = false;
    private final static String TAG = "AbstractCardView";
    protected View cardHeadline;
    protected int mActualHeight;
    protected ClickableImageViewAlpha mCardMoreView;
    protected TextView mPrivacySettingsView;
    protected TextView mPrivacyTipsText;
    protected View mPrivacyView;
    private AlertDialog mAlertDialog;
    /**
     * Plain flag read and written through isAnimating and setAnimating; this class does not act on
     * it.
     */
    private boolean mAnimating = false;
    /**
     * Set only after this card has started the transparent dialog activity, and cleared by the
     * first matching answer event. Every attached card receives the same events, so this flag
     * limits handling to the card that opened the dialog.
     */
    private boolean mAwaitingDialogResult = false;
    private Context mContext;
    private Runnable mEidtFlagRunnable;
    private Runnable mLongPressColorRunnable;
    private Runnable mLongPressRunnable;
    /**
     * Stays -1 until a subclass assigns it; passed to CardSettingsLauncher and copied into
     * mViewCardType on each touch.
     */
    protected int mCardType = -1;
    /**
     * When false, every visibility change hides the more-settings button.
     */
    protected boolean isPermanent = true;
    protected int mListPos = -1;
    /**
     * Sent as its decimal string with privacy actions and reports; separate from mCardType.
     */
    protected int mCardTypeId = -1;
    protected boolean mPrivacySwitch = true;
    private float startX = 0;
    private float startY = 0;
    /**
     * Shared by the two privacy text views. The tips text goes to PrivacyManager's tips handling,
     * and any other view opens the keyguard privacy screen. The report is sent only if
     * startPrivacyActivity returns without throwing ActivityNotFoundException.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v == mPrivacyTipsText) {
                PrivacyManager.getInstance().handlePrivacyTips(String.valueOf(mCardTypeId));
            } else {
                try {
                    Intent intent = new Intent("com.vivo.hiboard.keyguardprivacy.action");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("cardType", mCardTypeId);
                    PrivacyManager.getInstance().startPrivacyActivity(intent, mContext, 14, String.valueOf(mCardTypeId));
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("card_id", String.valueOf(mCardTypeId));
                    params.put("button", "1");
                    ReportManager.getInstance().reportEvent(1, 1, "030|001|01|035", params);
                } catch (ActivityNotFoundException e) {
                    Logger.logError(TAG, "can not start KeyguardPrivacyActivity", e);
                }
            }
        }
    };
    /**
     * Created on the thread that constructs the view, so posted work runs on that thread.
     */
    protected Handler mHandler = new Handler();

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!isPermanent) {
            mCardMoreView.setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        cardHeadline = (View)findViewById(R.id.card_headline);
        if (cardHeadline != null) {
            // An empty listener still makes the headline clickable, so taps on it are consumed
            // there instead of reaching the card.
            cardHeadline.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        // The layout must contain card_privacy_content with both text views, because these lookups
        // and listener calls have no null checks.
        mPrivacyView = findViewById(R.id.card_privacy_content);
        mPrivacyTipsText = (TextView)mPrivacyView.findViewById(R.id.keyguard_mirafen_card_tips_text);
        mPrivacySettingsView = (TextView)mPrivacyView.findViewById(R.id.keyguard_privacy_settings_enter_text);

        mPrivacyTipsText.setOnClickListener(mClickListener);
        mPrivacySettingsView.setOnClickListener(mClickListener);

        super.onFinishInflate();
        mCardMoreView = (ClickableImageViewAlpha)findViewById(R.id.card_more_setting_headline);
        if (mCardMoreView != null) {
            // After the layout id is replaced, findViewById with card_more_setting_headline on
            // this card no longer finds the button; mCardMoreView keeps the reference.
            mCardMoreView.setId(-1626537874);
            mCardMoreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CardSettingsLauncher.launch(mContext, mCardType);
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records this card's type in mViewCardType on every touch event, before normal dispatch.
        mViewCardType = this.mCardType;
        return super.dispatchTouchEvent(ev);
    }

    public AbstractCardView(Context context) {
        this(context, null);
    }

    public AbstractCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AbstractCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A card that is never attached is not kept by the bus. Detaching does not unregister,
        // because a subclass may post to itself from onDetachedFromWindow.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The argument shadows the isPermanent field, which this method leaves unchanged, so
     * onVisibilityChanged still goes by the field.
     */
    protected void changeMoreViewVisibility(final boolean isPermanent) {
        // Posting lets callers on any thread request the change. It then runs on the handler's
        // thread, after any work already queued.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isPermanent) {
                    mCardMoreView.setVisibility(VISIBLE);
                } else {
                    mCardMoreView.setVisibility(GONE);
                }
            }
        });
    }

    protected abstract void expandCard();

    protected abstract void foldCard();

    protected void showRecommandDialog(String cardName, final int cardType) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("card_id", String.valueOf(cardType));
        // The exposure report is sent before the branch, so it goes out even when no launcher
        // activity is available and nothing is shown.
        ReportManager.getInstance().reportEvent(1, 0, "009|004|02|035", params);

        Resources res = mContext.getResources();
        String positiveBtnText = res.getString(R.string.applet_add_dialog_btn_possitive);
        String negativeBtnText = res.getString(R.string.applet_add_dialog_btn_negative);
        String alertTitle = res.getString(R.string.applet_add_dialog_title);
        String alertMessage = String.format(res.getString(R.string.applet_add_dialog_message),
                cardName, "5");

        // On this path the dialog is attached to the launcher activity; if none is returned, no
        // dialog appears and no answer is reported.
        if(!ViewUtils.shouldUseDialogActivity()){
          final Activity activity = ViewUtils.getLauncherActivity();
            if (activity != null) {
                mAlertDialog = new AlertDialog.Builder(activity)
                        .setTitle(alertTitle)
                        .setMessage(alertMessage)
                        .setPositiveButton(positiveBtnText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        CardRecommandManager.addCard(mContext, cardType, true);

                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("card_id", String.valueOf(cardType));
                                        params.put("button", "1");
                                        ReportManager.getInstance().reportEvent(
                                                1, 0, "009|005|01|035",
                                                params);
                                    }
                                })
                        .setNegativeButton(negativeBtnText,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface,
                                                        int which) {
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("card_id", String.valueOf(cardType));
                                        params.put("button", "0");
                                        ReportManager.getInstance().reportEvent(
                                                1, 0, "009|005|01|035",
                                                params);
                                    }
                                }).create();
                // Cancelling with back or an outside touch dismisses the dialog without calling
                // either button listener, so no button report is sent.
                mAlertDialog.setCancelable(true);
                mAlertDialog.show();
            }
        } else {
            // Type 7 is the tag the answer handlers below match on. The card id travels as a
            // string and is parsed back to an int on a positive answer.
            final DialogInfo mDialogInfo = new DialogInfo(7);
            mDialogInfo.setTitle(alertTitle);
            mDialogInfo.setMessage(alertMessage);
            mDialogInfo.setNegativeButtonText(negativeBtnText);
            mDialogInfo.setPositiveButtonText(positiveBtnText);
            mDialogInfo.setCardId(String.valueOf(cardType));

            try {
                Intent intent = new Intent();
                // NEW_TASK is needed to start an activity from a non-activity context; combined
                // with CLEAR_TASK, any existing task of the target is cleared first.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                intent.putExtra("dialoginfo", mDialogInfo);
                intent.setClassName("com.vivo.hiboard",
                        "com.vivo.hiboard.ui.TransparentDialogActivity");
                mContext.startActivity(intent);
                // Set only after startActivity returns, so after a failed start the card ignores
                // later answer events.
                mAwaitingDialogResult = true;
            } catch (Exception e) {
                Logger.logError(TAG, "jumpTo TransparentDialogActivity: error ", e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogNegativeClickMessage(DialogNegativeClickEvent message) {
        // Both checks are needed, because other dialog types share these events and every other
        // registered card receives them too.
        if (message.getDialogType() == 7 && mAwaitingDialogResult) {
            mAwaitingDialogResult = false;
            Map<String, String> params = new HashMap<String, String>();
            params.put("card_id", message.getCardId());
            params.put("button", "0");
            ReportManager.getInstance().reportEvent(
                    1, 0, "009|005|01|035",
                    params);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogPositiveClickMessage(DialogPositiveClickEvent message) {
        if (message.getDialogType() == 7 && mAwaitingDialogResult) {
            // The flag is cleared before parsing. A card id that is not a number is therefore
            // logged, and no card is added or reported.
            mAwaitingDialogResult = false;
            try {
                int cardType = Integer.parseInt(message.getCardId());
                CardRecommandManager.addCard(mContext, cardType, true);

                Map<String, String> params = new HashMap<String, String>();
                params.put("card_id", message.getCardId());
                params.put("button", "1");
                ReportManager.getInstance().reportEvent(
                        1, 0, "009|005|01|035",
                        params);
            } catch (Exception e) {
                Logger.logError(TAG, "onDialogPositiveClickMessage: error ", e);
            }
        }
    }

    /**
     * A value of -1 marks no earlier reminder and yields false. Otherwise both times are read in
     * the default time zone and compared by year and day of year; the year check is needed because
     * day numbers repeat each year. For example, a reminder late the previous evening and a check
     * just after midnight differ in DAY_OF_YEAR, so the result is false even though less than an
     * hour has passed.
     */
    protected boolean isRecommandAlertToday(long lastRemandTime){
        if (lastRemandTime != -1) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastRemandTime);
            int year = calendar.get(Calendar.YEAR);
            int day = calendar.get(Calendar.DAY_OF_YEAR);
            calendar.setTimeInMillis(System.currentTimeMillis());
            int yearNow = calendar.get(Calendar.YEAR);
            int dayNow = calendar.get(Calendar.DAY_OF_YEAR);
            return year == yearNow && day == dayNow;
        }
        return false;
    }
    /**
     * Stored only for callers; this class neither measures nor applies it.
     */
    public void setActualHeight(int actualHeight) {
        mActualHeight = actualHeight;
    }

    public int getActualHeight() {
        return mActualHeight;
    }

    public void setAnimating(boolean animating) {
        mAnimating = animating;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiraFenDetached(HiBoardDetachedEvent message) {
        Logger.log(TAG, "mirafen detached message");
        // After this the card receives no dialog answers until onAttachedToWindow registers it
        // again, so the answer to a still-open transparent dialog is lost for this card.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
