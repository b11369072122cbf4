/*
 * Base for card views. It wires a privacy overlay whose tip and settings texts share one click
 * listener, and an optional more button that opens card settings. It also shows an add-card
 * recommendation dialog, as a transparent dialog activity on the keyguard or as an AlertDialog
 * over the launcher activity. Keyguard answers come back as EventBus events, matched by dialog
 * type 7 and a pending flag. Each instance registers on the bus when constructed and unregisters
 * only on the detached event. Subclasses implement expandCard and foldCard.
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
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.events.DialogNegativeClickEvent;
import com.vivo.hiboard.basemodules.events.DialogPositiveClickEvent;
import com.vivo.hiboard.basemodules.events.HiBoardDetachedEvent;
import com.vivo.hiboard.basemodules.utils.ViewUtils;
import com.vivo.hiboard.basemodules.utils.CardSettingsLauncher;
import com.vivo.hiboard.basemodules.publicwidgets.ClickableImageViewAlpha;
import com.vivo.hiboard.basemodules.publicwidgets.LongClickFrameLayout;
import com.vivo.mirafen.model.config.DialogInfo;
import com.vivo.hiboard.model.PrivacyManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbstractCardFrameLayoutView extends LongClickFrameLayout {
    private static final String TAG = "AbstractCardFrameLayoutView";
    protected View cardHeadline;
    /**
     * Only stored and returned by the setter and getter below.
     */
    protected int mActualHeight;
    private AlertDialog mAlertDialog;
    private boolean mAnimating = false;
    /**
     * Set only after the keyguard dialog activity launches. The first positive or negative event
     * of type 7 clears it, so only the instance that launched the dialog acts on the answer, and
     * only once.
     */
    private boolean mRecommandDialogPending = false;
    private Context mContext;
    protected AlertDialog mCardDialog;
    /**
     * Starts at -1 until a subclass sets it; used to open card settings and to record the touched
     * card, while mCardTypeId feeds privacy handling and reports.
     */
    protected int mCardType = -1;
    protected ClickableImageViewAlpha mCardMoreButton;
    protected ClickableImageViewAlpha mCardMoreView;
    /**
     * Tells the two privacy texts apart by view identity: the tip text goes to handlePrivacyTips,
     * and anything else starts the keyguard privacy activity with the card id and then reports
     * button 1. If the activity is not found, the error is logged and the report is skipped,
     * because the report comes after the start call.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        public void onClick(View v) {
            if (v == AbstractCardFrameLayoutView.this.mPrivacyTipsText) {
                PrivacyManager.getInstance().handlePrivacyTips(String.valueOf(AbstractCardFrameLayoutView.this.mCardTypeId));
                return;
            }
            try {
                Intent i = new Intent("com.vivo.hiboard.keyguardprivacy.action");
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("cardType", AbstractCardFrameLayoutView.this.mCardTypeId);
                PrivacyManager.getInstance().startActivity(i, AbstractCardFrameLayoutView.this.mContext, 14, String.valueOf(AbstractCardFrameLayoutView.this.mCardTypeId));
                Map<String, String> params = new HashMap();
                params.put("card_id", String.valueOf(AbstractCardFrameLayoutView.this.mCardTypeId));
                params.put("button", String.valueOf(1));
                ReportManager.getInstance().report(1, 1, "030|001|01|035", params);
            } catch (ActivityNotFoundException e) {
                Logger.error(AbstractCardFrameLayoutView.TAG, "can not start KeyguardPrivacyActivity", e);
            }
        }
    };
    protected int mCardTypeId = -1;
    /**
     * Created with no arguments, so it is bound to the looper of the thread that constructs the
     * view; changeMoreViewVisibility posts through it.
     */
    protected Handler mHandler = new Handler();
    protected boolean mPrivacySwitch = true;
    protected View mPrivacyView;
    protected TextView mPrivacyTipsText;
    protected TextView mPrivacySettingsView;
    /**
     * When false, onVisibilityChanged hides the more button on each visibility change of this view
     * or an ancestor.
     */
    protected boolean isPermanent = true;

    protected abstract void expandCard();

    protected abstract void foldCard();

    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!this.isPermanent) {
            this.mCardMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * The privacy views are looked up before super.onFinishInflate. card_privacy_content and its
     * two texts must exist, or the lookups and listener calls throw NullPointerException, while
     * the headline and the more button are optional and null-checked.
     */
    protected void onFinishInflate() {
        this.cardHeadline = findViewById(R.id.card_headline);
        if (this.cardHeadline != null) {
            // Swallow clicks on the headline
            this.cardHeadline.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                }
            });
        }
        this.mPrivacyView = findViewById(R.id.card_privacy_content);
        this.mPrivacyTipsText = (TextView) this.mPrivacyView.findViewById(R.id.keyguard_mirafen_card_tips_text);
        this.mPrivacySettingsView = (TextView) this.mPrivacyView.findViewById(R.id.keyguard_privacy_settings_enter_text);
        this.mPrivacyTipsText.setOnClickListener(this.mClickListener);
        this.mPrivacySettingsView.setOnClickListener(this.mClickListener);
        super.onFinishInflate();
        this.mCardMoreView = (ClickableImageViewAlpha) findViewById(R.id.card_more_setting_headline);
        if (this.mCardMoreView != null) {
            // Replaces the inflated id with a fixed value, so later lookups of
            // R.id.card_more_setting_headline no longer find this view.
            this.mCardMoreView.setId(-1626537874);
            this.mCardMoreView.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    CardSettingsLauncher.openCardSettings(AbstractCardFrameLayoutView.this.mContext, AbstractCardFrameLayoutView.this.mCardType);
                }
            });
        }
    }

    /**
     * The visibility change runs later on the handler's thread. The parameter shadows the field,
     * so the isPermanent field read by onVisibilityChanged stays unchanged.
     */
    protected void changeMoreViewVisibility(final boolean isPermanent) {
        this.mHandler.post(new Runnable() {
            public void run() {
                if (isPermanent) {
                    AbstractCardFrameLayoutView.this.mCardMoreView.setVisibility(View.VISIBLE);
                } else {
                    AbstractCardFrameLayoutView.this.mCardMoreView.setVisibility(View.GONE);
                }
            }
        });
    }

    public AbstractCardFrameLayoutView(Context context) {
        this(context, null);
    }

    public AbstractCardFrameLayoutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractCardFrameLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All constructors end here, so every instance joins the default EventBus as soon as it is
     * built.
     */
    public AbstractCardFrameLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        EventBus.getDefault().register(this);
    }

    /**
     * Records this card's type before dispatch, so handlers further down see which card was
     * touched.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mViewCardType = this.mCardType;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Reports the exposure first, then formats the message with the card name and "5". On the
     * keyguard it starts a transparent activity with a type 7 DialogInfo and marks the dialog
     * pending; the answer arrives through the two subscriber methods below. Off the keyguard it
     * builds an AlertDialog on the launcher activity. If that activity is null, no dialog appears,
     * although the exposure report has already been sent.
     */
    protected void showRecommandDialog(final String name, final int cardType) {
        Map<String, String> params = new HashMap();
        params.put("card_id", String.valueOf(cardType));
        ReportManager.getInstance().report(1, 0, "009|004|02|035", params);
        Resources res = this.mContext.getResources();
        String possitiveString = res.getString(R.string.applet_add_dialog_btn_possitive);
        String negativeString = res.getString(R.string.applet_add_dialog_btn_negative);
        String msgTitle = res.getString(R.string.applet_add_dialog_title);
        String msg = String.format(res.getString(R.string.applet_add_dialog_message), new Object[]{name, "5"});
        if (ViewUtils.isInKeyguard()) {
            DialogInfo dialogInfo = new DialogInfo(7);
            dialogInfo.setTitle(msgTitle);
            dialogInfo.setMessage(msg);
            dialogInfo.setNegativeButtonText(negativeString);
            dialogInfo.setPositiveButtonText(possitiveString);
            // The card type travels as a string and is parsed back with parseInt when the positive
            // answer arrives.
            dialogInfo.setExtra(String.valueOf(cardType));
            try {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("dialoginfo", dialogInfo);
                intent.setClassName("com.vivo.hiboard", "com.vivo.hiboard.ui.TransparentDialogActivity");
                this.mContext.startActivity(intent);
                // Set only after startActivity returns, so a failed launch is logged and leaves
                // nothing pending.
                this.mRecommandDialogPending = true;
                return;
            } catch (Exception e) {
                Logger.error(TAG, "jumpTo TransparentDialogActivity: error ", e);
                return;
            }
        }
        Activity launcherActivity = ViewUtils.getLauncherActivity();
        if (launcherActivity != null) {
            this.mAlertDialog = new AlertDialog.Builder(launcherActivity).setTitle(msgTitle).setMessage(msg).setPositiveButton(possitiveString, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Positive adds the card right away and reports button 1; negative reports
                    // button 0 under the same event code.
                    CardRecommandManager.addCard(AbstractCardFrameLayoutView.this.mContext, cardType, true);
                    Map<String, String> params = new HashMap();
                    params.put("card_id", String.valueOf(cardType));
                    params.put("button", String.valueOf(1));
                    ReportManager.getInstance().report(1, 0, "009|005|01|035", params);
                }
            }).setNegativeButton(negativeString, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    Map<String, String> params = new HashMap();
                    params.put("card_id", String.valueOf(cardType));
                    params.put("button", String.valueOf(0));
                    ReportManager.getInstance().report(1, 0, "009|005|01|035", params);
                }
            }).create();
            this.mAlertDialog.setCancelable(true);
            this.mAlertDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogNegativeClickMessage(DialogNegativeClickEvent message) {
        // Type 7 matches the DialogInfo built in showRecommandDialog; the pending check ignores
        // answers this instance did not ask for.
        if (message.getDialogType() == 7 && this.mRecommandDialogPending) {
            this.mRecommandDialogPending = false;
            Map<String, String> params = new HashMap();
            params.put("card_id", message.getExtra());
            params.put("button", String.valueOf(0));
            ReportManager.getInstance().report(1, 0, "009|005|01|035", params);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogPositiveClickMessage(DialogPositiveClickEvent message) {
        if (message.getDialogType() == 7 && this.mRecommandDialogPending) {
            this.mRecommandDialogPending = false;
            try {
                // A non-numeric extra makes parseInt throw; the catch logs it, so no card is added
                // and no report is sent, and the flag has already been cleared.
                CardRecommandManager.addCard(this.mContext, Integer.parseInt(message.getExtra()), true);
                Map<String, String> params = new HashMap();
                params.put("card_id", message.getExtra());
                params.put("button", String.valueOf(1));
                ReportManager.getInstance().report(1, 0, "009|005|01|035", params);
            } catch (Exception e) {
                Logger.error(TAG, "onDialogPositiveClickMessage: error ", e);
            }
        }
    }

    /**
     * -1 means no earlier alert and returns false. Otherwise it compares Calendar field 6,
     * DAY_OF_YEAR, for lastTime and for now in the default time zone. For example, an alert at
     * 09:00 checked at 21:00 the same day gives equal values and returns true, while one from the
     * previous day returns false.
     */
    protected boolean isRecommandAlertToday(long lastTime) {
        boolean z = false;
        if (lastTime == -1) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lastTime);
        int day1 = calendar.get(6);
        calendar.setTimeInMillis(System.currentTimeMillis());
        int day2 = calendar.get(6);
        if (day1 == day2) {
            z = true;
        }
        return z;
    }

    public void setActualHeight(int height) {
        this.mActualHeight = height;
    }

    public int getActualHeight() {
        return this.mActualHeight;
    }

    /**
     * Plain flag; this class never reads it apart from the getter.
     */
    public void setAnimating(boolean animating) {
        this.mAnimating = animating;
    }

    public boolean isAnimating() {
        return this.mAnimating;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiraFenDetached(HiBoardDetachedEvent message) {
        Logger.debug(TAG, "mirafen detached message");
        // The check skips the unregister call when this instance is already off the bus. After
        // this point, keyguard dialog answers no longer reach this instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
