/*
 * Shows up to five app icons with titles and forwards icon taps to the presenter by slot position.
 * onFinishInflate collects the five icon and title views in slot order into index-aligned lists
 * and gives the icons one shared click listener. That listener finds the tapped view's slot index
 * and passes it to onAppIconClick. refreshCard posts to the UI thread, fills the first slots from
 * the given lists and hides the rest. refreshSingleIconAndTitle updates one slot in place on the
 * caller's thread.
 */
package com.vivo.mirafen.ui.card;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.CardInfo;
import com.vivo.mirafen.ui.presenter.CommonAppPresenter;
import com.vivo.mirafen.util.ImageUtils;
import com.vivo.mirafen.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import report.ExposeEvent;
import report.ReportDispatcher;

import cardaction.CommonAppActions;

import cardconfig.CardConfigManager;

public class CommonAppCard extends AbstractCardFrameLayoutView<CommonAppPresenter> {
    private static final String TAG = "CommonAppCard";
    /**
     * Set through setPresenter and called from the icon click listener.
     */
    private CommonAppActions mPresenter;
    private ArrayList<TextView> mTitles = new ArrayList<>();
    private ArrayList<ImageView> mIcons = new ArrayList<>();

    public CommonAppCard(Context context) {
        this(context, null);
    }

    public CommonAppCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setPresenter(CommonAppPresenter presenter) {
        mPresenter = presenter;
    }

    public CommonAppCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CommonAppCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected CardInfo getCustomCardInfo() {
        // Card info id 11, the same key used for exposure below.
        return CardConfigManager.getInstance().getCardInfo(11);
    }

    @Override
    public String onCardExpose() {
        post(new Runnable() {
            @Override
            public void run() {
                // mFromType 0 maps to 1 and any other value to 2.
                ExposeEvent exposeEvent = new ExposeEvent(11, 2);
                exposeEvent.setFromType(mFromType == 0 ? 1 : 2);
                ReportDispatcher.reportExposeEvent(exposeEvent);
            }
        });
        return String.valueOf(11);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the icons get the click listener; the titles are not clickable through this card.
        ImageView icon1 = findViewById(R.id.common_app_icon_1);
        TextView title1 = findViewById(R.id.common_app_title_1);
        ImageView icon2 = findViewById(R.id.common_app_icon_2);
        TextView title2 = findViewById(R.id.common_app_title_2);
        ImageView icon3 = findViewById(R.id.common_app_icon_3);
        TextView title3 = findViewById(R.id.common_app_title_3);
        ImageView icon4 = findViewById(R.id.common_app_icon_4);
        TextView title4 = findViewById(R.id.common_app_title_4);
        ImageView icon5 = findViewById(R.id.common_app_icon_5);
        TextView title5 = findViewById(R.id.common_app_title_5);

        icon1.setOnClickListener(mOnClickListener);
        icon2.setOnClickListener(mOnClickListener);
        icon3.setOnClickListener(mOnClickListener);
        icon4.setOnClickListener(mOnClickListener);
        icon5.setOnClickListener(mOnClickListener);
        mIcons.add(icon1);
        mIcons.add(icon2);
        mIcons.add(icon3);
        mIcons.add(icon4);
        mIcons.add(icon5);
        mTitles.add(title1);
        mTitles.add(title2);
        mTitles.add(title3);
        mTitles.add(title4);
        mTitles.add(title5);
    }

    /**
     * One listener shared by all five icons; the slot is worked out from which view was tapped.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < mIcons.size(); i++) {
                // Matches by identity over the five icons, so the index passed on is the slot
                // position 0 to 4.
                if (mIcons.get(i) == v) {
                    mPresenter.onAppIconClick(i);
                    break;
                }
            }
        }
    };

    public void refreshCard(final ArrayList<Drawable> apps, final ArrayList<CharSequence> appsName, final List<String> appsPkgs) {
        post(new Runnable() {
            @Override
            public void run() {
                LogUtils.info(TAG, "refreshCard, icons size：" + apps.size() + ", " + "titles size: " + appsName.size());
                // The number of slots filled is the smallest of slot count, icon count and name
                // count. For example, 7 drawables and 3 names fill slots 0 to 2 and hide slots 3
                // and 4. appsPkgs must have at least that many entries, or get throws.
                int cardWidgetSize = Math.min(mIcons.size(), Math.min(apps.size(), appsName.size()));
                for (int i = 0; i < cardWidgetSize; i++) {
                    mIcons.get(i).setVisibility(View.VISIBLE);
                    // The package name is passed along with the drawable to build the icon.
                    mIcons.get(i).setImageDrawable(ImageUtils.createAppIconDrawable(mContext, apps.get(i), appsPkgs.get(i), true));
                    mTitles.get(i).setVisibility(View.VISIBLE);
                    mTitles.get(i).setText(appsName.get(i));
                }
                // Hides leftover slots so content from an earlier, longer refresh does not stay
                // visible.
                for (int i = cardWidgetSize; i < mIcons.size(); i++) {
                    mIcons.get(i).setVisibility(View.GONE);
                    mTitles.get(i).setVisibility(View.GONE);
                }
                int minTitleSize = apps.size() > appsName.size() ? appsName.size() : apps.size();
                // The fixed bound 5 matches the number of slots added in onFinishInflate.
                for (int i = minTitleSize; i < 5; i++) {
                    mTitles.get(i).setVisibility(View.GONE);
                    mIcons.get(i).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 刷新指定位置的应用图标和标题
     * 此处不切换到主线程，由调用者切换
     */
    public void refreshSingleIconAndTitle(Drawable icon, CharSequence title, int position) {
        // Out-of-range positions are ignored. This path uses createIconDrawable, which takes no
        // package name, unlike refreshCard.
        if (position < 0 || position >= mIcons.size()) {
            return;
        }
        mIcons.get(position).setImageDrawable(ImageUtils.createIconDrawable(mContext, icon, true));
        mTitles.get(position).setText(title);
    }
}
