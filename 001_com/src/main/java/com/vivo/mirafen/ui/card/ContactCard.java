/*
 * Shows up to eight contacts in a card, four in an always-shown row and four more in a row that
 * slides open, with a lock panel and an empty-state tip as alternatives. The presenter, cast to
 * ContactPresenter, supplies the lock state (read off the main thread at inflation) and the
 * contact list through refreshCard, which picks which of the three states is visible. The expanded
 * or folded state is stored through CardConfigManager under card id 13, and mIsExpand mirrors it
 * so expandCard and foldCard act only on a real change. Taps on contacts or on the lock panel
 * first request CALL_PHONE permission, and taps are reported as events.
 */
package com.vivo.mirafen.ui.card;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.R;
import com.vivo.mirafen.aidl.ContactInfo;
import com.vivo.mirafen.model.config.CardInfo;
import com.vivo.mirafen.ui.presenter.CardPresenter;
import com.vivo.mirafen.util.AnimationUtil;
import com.vivo.mirafen.util.CommonUtils;
import com.vivo.mirafen.util.DialUtils;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.util.MainHandler;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.util.ViewHelper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import animation.BezierPathFactory;

import report.ExposeEvent;
import report.ReportDispatcher;
import report.ReportEvent;
import report.ReportManager;

import presenter.ContactPresenter;

import permission.PermissionChecker;
import permission.PermissionChecker.PermissionCallback;

import config.CardConfigManager;

public class ContactCard extends AbstractCardFrameLayoutView<CardPresenter> {
    private final String TAG = "ContactCard";
    /**
     * Holds the eight item views in display order: indexes 0–3 come from the fold layout and 4–7
     * from the expand layout, so refreshCard can bind contact i to item i.
     */
    private List<View> mContactItems = new ArrayList<>();
    private TextView mTvTip;
    private ViewGroup mFoldLayout, mExpandLayout;
    /**
     * Collects the header views that fell back to the default image; refreshCard clears it before
     * each rebind.
     */
    private List<ImageView> mHeaderImgs = new ArrayList();
    private ContactPresenter mPresenter;
    private LinearLayout mLayoutLock;
    private ViewGroup mContentLayout;
    private boolean mIsAnimating = false;
    /**
     * Local copy of the expand state; expandCard and foldCard compare against it to ignore
     * repeated requests, and refreshCard and updateExpandState compare it with the stored config.
     */
    private boolean mIsExpand = false;
    private boolean mIsNightMode;
    /**
     * Eases the expand/fold height animation along a cubic path built from control points (0.2, 0)
     * and (0.1, 1); ExpandFoldRunnable applies it to the raw 0..1 animator value.
     */
    final PathInterpolator pathInterpolator = new PathInterpolator(BezierPathFactory.createCubicPath(new PointF(0.2f, 0f), new PointF(0.1f, 1f)));

    public ContactCard(Context context) {
        this(context, null);
    }

    public ContactCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ContactCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        // The night-mode flag is read once here, so bindItem picks the default header image for
        // the mode active when the view was built.
        mIsNightMode = NightModeManager.getInstance().isNightMode();
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tip tap: if com.android.contacts is installed, its picker opens in add-starred mode;
            // otherwise the starred list in the Google contacts package is opened. Any exception,
            // such as no matching activity, is logged, and because the report follows
            // startActivity it is sent only when the launch did not throw.
            if (v == mTvTip){
                try {
                    Intent intent = null;

                    if (CommonUtils.isPackageInstalled("com.android.contacts", mContext)) {
                        intent = new Intent("com.vivo.contacts.action.PICK_CONTACTS");
                        intent.setPackage("com.android.contacts");
                        intent.putExtra("picker_mode",  "add_starred_mode");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mContext.startActivity(intent);
                    } else {
                        intent = new Intent("com.android.contacts.action.LIST_STARRED");
                        intent.setPackage("com.google.android.contacts");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mContext.startActivity(intent);
                    }
                    ReportEvent event = new ReportEvent(13);
                    // A mFromType of 1 is reported as "2"; every other value is reported as "1".
                    event.setFromType(mFromType == 1 ? String.valueOf(2) : String.valueOf(1));
                    event.setButtonName(mContext.getString(R.string.report_add_contact));
                    event.setPageType("3");
                    ReportManager.getInstance().report(event);
                } catch (Exception e) {
                    LogUtils.e("ContactCard", "Exception:" + e);
                }

            } else if (v == mLayoutLock) {
                // Lock tap: unlockContacts runs only if CALL_PHONE is granted; a denial does
                // nothing.
                String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
                PermissionChecker.getInstance().requestPermissions(mContext, permissions, new PermissionCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        if (granted) {
                            mPresenter.unlockContacts();
                        }
                    }
                });
            }
        }
    };

    @Override
    public void setPresenter(CardPresenter presenter) {
        // The cast assumes the card is always given a ContactPresenter; the other methods call
        // ContactPresenter-specific methods on mPresenter.
        mPresenter = (ContactPresenter) presenter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTvTip = (TextView) findViewById(R.id.tv_tip);
        ViewHelper.applyPressFeedback(mTvTip);

        mTvTip.setOnClickListener(mOnClickListener);

        mFoldLayout = (ViewGroup) findViewById(R.id.contact_fold_layout);
        mExpandLayout = (ViewGroup) findViewById(R.id.contact_expand_layout);

        mContactItems.add(mFoldLayout.findViewById(R.id.contact_item1));
        mContactItems.add(mFoldLayout.findViewById(R.id.contact_item2));
        mContactItems.add(mFoldLayout.findViewById(R.id.contact_item3));
        mContactItems.add(mFoldLayout.findViewById(R.id.contact_item4));

        mContactItems.add(mExpandLayout.findViewById(R.id.contact_item5));
        mContactItems.add(mExpandLayout.findViewById(R.id.contact_item6));
        mContactItems.add(mExpandLayout.findViewById(R.id.contact_item7));
        mContactItems.add(mExpandLayout.findViewById(R.id.contact_item8));

        // The second row starts hidden; only ExpandFoldRunnable makes it visible again, when an
        // expand animation starts.
        mExpandLayout.setVisibility(GONE);

        mLayoutLock = (LinearLayout) findViewById(R.id.layout_lock);
        mLayoutLock.setOnClickListener(mOnClickListener);
        mContentLayout = (ViewGroup) findViewById(R.id.contact_card_content_layout);
        // Starts the asynchronous lock check, which calls mPresenter, so setPresenter needs to
        // have run before the check executes.
        isContactLock();
    }

    /**
     * Fills one item view with a contact's name at once, then loads the photo in a posted task and
     * sets it back through header.post; a photo that decodes to null is replaced by the default
     * header for the current mode.
     */
    private void bindItem(final ContactInfo info,  View view){
        final ImageView header = (ImageView) view.findViewById(R.id.img_header);
        CommonUtils.applyImageStyle(header, 0);
        ((TextView) view.findViewById(R.id.tv_name)).setText(info.getDisplayName());
        view.setVisibility(VISIBLE);
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {

                // The photo bytes are looked up by passing the contact's getLastContactTime value
                // to DialUtils.loadContactPhoto.
                byte[] arr = DialUtils.loadContactPhoto(MiraFenApplication.getAppContext(), info.getLastContactTime());
                final Bitmap bitmap = BitmapFactory.decodeByteArray(arr, 0, arr.length);
                header.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null){
                            header.setImageBitmap(bitmap);
                        } else {
                            header.setImageResource(mIsNightMode ? R.drawable.contact_card_default_header_night : R.drawable.contact_card_default_header);
                            mHeaderImgs.add(header);
                        }
                    }
                });
            }
        });
        ViewHelper.applyPressFeedback(view);
        // Item tap: after CALL_PHONE is granted, the presenter calls this contact and a report is
        // sent; if permission is denied, nothing happens.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
                PermissionChecker.getInstance().requestPermissions(mContext, permissions, new PermissionCallback() {
                    @Override
                    public void onResult(boolean granted) {
                        if (granted) {
                            mPresenter.callContact(info);
                            ReportEvent event = new ReportEvent(13);
                            event.setFromType(mFromType == 1 ? String.valueOf(2) : String.valueOf(1));
                            event.setButtonName(mContext.getString(R.string.report_contact_icon));
                            event.setPageType("3");
                            ReportManager.getInstance().report(event);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs on the view's message queue, so it can be called from any thread. Locked shows only the
     * lock panel, an empty or null list shows only the tip, and otherwise items are bound. For
     * example, 6 contacts bind items 0–5 and mark items 6 and 7 INVISIBLE, which keeps their space
     * in the grid, while 10 contacts bind only the first 8.
     */
    public void refreshCard(final List<ContactInfo> contactInfos, final boolean isLock){
        post(new Runnable() {
            @Override
            public void run() {
                if (isLock){
                    mLayoutLock.setVisibility(VISIBLE);
                    mTvTip.setVisibility(GONE);
                } else {
                    mLayoutLock.setVisibility(GONE);
                    mContentLayout.setVisibility(VISIBLE);
                    if (contactInfos != null && contactInfos.size() > 0) {
                        mHeaderImgs.clear();
                        int size = 0;
                        for (int i = 0; i < contactInfos.size(); i++) {
                            if (i < mContactItems.size()) {
                                bindItem(contactInfos.get(i), mContactItems.get(i));
                                size++;
                            }
                        }
                        for (int i = size; i < mContactItems.size(); i++) {
                            mContactItems.get(i).setVisibility(INVISIBLE);
                        }
                        mTvTip.setVisibility(GONE);
                        mFoldLayout.setVisibility(VISIBLE);

                        //折叠、展开
                        if (contactInfos.size() > 4) {
                            mCardTitleView.getExpandIv().setVisibility(VISIBLE);
                            boolean shouldExpand = isExpand();

                            // If the stored state already matches mIsExpand, the early return also
                            // skips the code below that hides the content, which would otherwise
                            // undo the contact view.
                            if (shouldExpand == mIsExpand) {
                                return;
                            }
                            if (shouldExpand){
                                expandCard();
                            } else {
                                foldCard();
                            }
                        } else {
                            mCardTitleView.getExpandIv().setVisibility(GONE);
                            mExpandLayout.setVisibility(GONE);
                            if (mIsExpand) {
                                foldCard();
                            }
                        }
                        return;
                    } else {
                        mTvTip.setVisibility(VISIBLE);
                    }
                }
                // Reached in the locked and empty cases: the contact grid and the expand icon are
                // hidden.
                mContentLayout.setVisibility(GONE);
                mCardTitleView.getExpandIv().setVisibility(GONE);
            }
        });
    }

    /**
     * Posts the animation so it runs after pending layout, when the layout's current height can be
     * read.
     */
    private void foldExpandView(final AbstractCardFrameLayoutView cardView, final boolean isExpand, final View layout){
        layout.post(new ExpandFoldRunnable(layout, isExpand, cardView));
    }

    @Override
    protected void doExpandFoldAnim() {
        if (mIsExpand){
            foldCard();
        } else {
            expandCard();
        }
    }

    @Override
    protected void expandCard() {
        LogUtils.d("ContactCard", "expandCard");
        if (mIsAnimating) {
            return;
        }
        if (mIsExpand) {
            return;
        }
        mIsExpand = true;
        foldExpandView(this, true, mExpandLayout);
        AnimationUtil.rotateExpandIcon(mCardTitleView.getExpandIv(), false);
        CardConfigManager.getInstance().setCardExpand(13, true);
    }

    @Override
    protected void foldCard() {
        LogUtils.d("ContactCard", "foldCard");
        if (mIsAnimating) {
            return;
        }
        if (!mIsExpand) {
            return;
        }
        mIsExpand = false;
        foldExpandView(this, false, mExpandLayout);
        AnimationUtil.rotateExpandIcon(mCardTitleView.getExpandIv(), true);
        CardConfigManager.getInstance().setCardExpand(13, false);

    }

    @Override
    public String onCardExpose() {
        // The expose event is posted, while the card id "13" is returned at once. Here mFromType 0
        // maps to 1 and any other value maps to 2.
        post(new Runnable() {
            @Override
            public void run() {
                ExposeEvent event = new ExposeEvent(13, 2);
                event.setFromType(mFromType == 0 ? 1 : 2);
                ReportDispatcher.reportExpose(event);
            }
        });
        return String.valueOf(13);
    }

    @Override
    protected CardInfo getCustomCardInfo() {
        return CardConfigManager.getInstance().getCardInfo(13);
    }

    @Override
    protected boolean hasEditMenu() {
        boolean hasEditMenu = false;
        try {
            PackageManager packageManager = mContext.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.android.contacts", PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            if (bundle != null) {
                hasEditMenu = bundle.getBoolean("support_start_list", false);
            }
        } catch (Exception e) {
            LogUtils.w("ContactCard", "Contact does not support edit jump", e);
        }
        return hasEditMenu;
    }

    @Override
    protected void editCard() {
        try {
            Intent intent = new Intent();
            intent.setPackage("com.android.contacts");
            intent.setAction("com.android.contacts.action.LIST_STARRED");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            ReportEvent event = new ReportEvent(13);
            event.setFromType(mFromType == 1 ? String.valueOf(2) : String.valueOf(1));
            event.setButtonName(mContext.getString(R.string.report_contact_edit));
            event.setSubButtonName(mContext.getString(R.string.report_contact_collect));
            event.setPageType("3");
            ReportManager.getInstance().report(event);
        } catch (Exception e) {
            LogUtils.w("ContactCard", "editCard jump error", e);
        }
    }

    @Override
    public void updateExpandState() {
        boolean isExpand = isExpand();
        if (mIsExpand != isExpand) {
            if (isExpand) {
                expandCard();
            } else {
                foldCard();
            }
        }
    }

    /**
     * A missing CardInfo for card 13 counts as folded.
     */
    public boolean isExpand() {
        CardInfo cardInfo = getCustomCardInfo();
        if (cardInfo != null) {
            return cardInfo.isExpand();
        } else {
            return false;
        }
    }

    private void isContactLock() {
        // Asks the presenter for the lock state on an io thread and applies it on the main thread.
        // A locked result hides the tip and content; an unlocked result only hides the lock panel
        // and leaves the rest to refreshCard.
        Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) {
                emitter.onSuccess(mPresenter.isContactLocked(mContext));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            new Consumer<Boolean>() {
                @Override
                public void accept(Boolean isLockMode) {
                    updateLockState(isLockMode);
                }

                private void updateLockState(boolean isLockMode) {
                    if (isLockMode) {
                        mLayoutLock.setVisibility(VISIBLE);
                        mTvTip.setVisibility(GONE);
                        mContentLayout.setVisibility(GONE);
                    } else {
                        mLayoutLock.setVisibility(GONE);
                    }
                }
        });
    }


    /**
     * Animates a layout's height between 0 and its full height over 400 ms and reports the
     * animating state to the card at the start and end.
     */
    private class ExpandFoldRunnable implements Runnable {
        AbstractCardFrameLayoutView cardView;
        boolean expand;
        View layout;

        public ExpandFoldRunnable(View layout, boolean expand, AbstractCardFrameLayoutView cardView) {
            this.layout = layout;
            this.expand = expand;
            this.cardView = cardView;
        }

        @Override
        public void run() {
            // Measuring with UNSPECIFIED specs gives the layout's natural size, which is needed
            // when it is GONE and its current height is 0.
            int widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            layout.measure(widthMeasureSpec, heightMeasureSpec);
            int targetHeight = layout.getHeight();
            // The current height is preferred, and the measured height is used only when it is 0;
            // for example, a GONE row measured at 300 px animates toward 300.
            targetHeight = targetHeight == 0 ? layout.getMeasuredHeight() : targetHeight;
            final ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
            valueAnimator.addUpdateListener(new HeightAnimatorUpdateListener(layoutParams, targetHeight));
            valueAnimator.addListener(new ExpandFoldAnimatorListener());
            valueAnimator.setDuration(400).start();
        }

        private class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
            ViewGroup.LayoutParams layoutParams;
            int targetHeight;

            public HeightAnimatorUpdateListener(ViewGroup.LayoutParams layoutParams, int targetHeight) {
                this.layoutParams = layoutParams;
                this.targetHeight = targetHeight;
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float interpolation = pathInterpolator.getInterpolation(t);
                // With targetHeight 300 and an interpolated value of 0.25, expanding sets the
                // height to 75 and folding sets it to 225; the int cast truncates toward zero.
                // After an expand, the height stays fixed at the final pixel value.
                layoutParams.height = expand ? (int) (targetHeight * interpolation) : (int) (targetHeight - targetHeight * interpolation);
                layout.setLayoutParams(layoutParams);
            }
        }

        private class ExpandFoldAnimatorListener extends AnimatorListenerAdapter {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A folded row ends GONE, so after collapsing to 0 px it also drops out of layout.
                if (!expand) {
                    layout.setVisibility(GONE);
                }
                cardView.setAnimating(false);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The row has to be VISIBLE before the first frame, otherwise the growing height
                // would not show.
                if (expand) {
                    layout.setVisibility(VISIBLE);
                }
                cardView.setAnimating(true);
            }
        }
    }
}
