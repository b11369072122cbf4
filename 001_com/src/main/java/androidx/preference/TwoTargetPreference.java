/*
 * Builds a preference row with a main area and a second target, made of a divider and the widget
 * frame, that shows only when getSecondaryType() is non-zero. The constructors read small and
 * medium icon sizes from dimension resources and pass a non-zero type to s1. onBindViewHolder
 * keeps the list_content_frame view in field j, sizes the icon, toggles the second target, sets
 * the frame's end padding and gives the row's areas click backgrounds and no-op listeners. The
 * bind method that takes a View fills the view held in j with icon, text, badge and corner radii,
 * and returns at once while j is null.
 */
package androidx.preference;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.torviria.widget.listitem.VListContent;
import com.torviria.widget.vclickdrawable.ClickDrawable;

import utils.Logger;
import utils.ResourceStringUtils;

public class TwoTargetPreference extends Preference {
    private static final String TAG = "vandroidxpreference_ex_6.0.0.3_TwoTargetPreference";

    private View widgetFrame;
    private int iconSizeType;
    private int smallIconSize;
    private int mediumIconSize;

    /**
     * Chains through the three- and four-argument constructors, which each call loadIconSizes too,
     * so building a row this way runs it three times and it must stay repeatable.
     */
    public TwoTargetPreference(Context context, AttributeSet attrs) {
        this(context, attrs, themes.AttrResolver.resolveAttr(context, R.attr.twoTargetPreferenceStyle, R.attr.twoTargetPreferenceStyle));
        loadIconSizes(context);
    }

    public TwoTargetPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
        loadIconSizes(context);
    }

    public TwoTargetPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadIconSizes(context);
    }

    // 加载图标尺寸配置
    private void loadIconSizes(Context context) {
        // If either lookup throws, the error is logged and the sizes keep their earlier values, 0
        // on the first run, while the secondary type step below still runs.
        try {
            smallIconSize = context.getResources().getDimensionPixelSize(R.dimen.two_target_pref_small_icon_size);
            mediumIconSize = context.getResources().getDimensionPixelSize(R.dimen.two_target_pref_medium_icon_size);
        } catch (Exception e) {
            Logger.e(TAG, "init: " + e.getMessage(), e);
        }

        int type = getSecondaryType();
        if (type != 0) { //0为不显示第二个按钮
            s1(type);
        }
    }



    /**
     * True exactly when getSecondaryType() returns 0; both bind methods use it to switch the
     * divider and widget frame between GONE and VISIBLE.
     */
    protected boolean isSecondaryTargetHidden() {
        return getSecondaryType() == 0;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        VListContent frameView = (VListContent) holder.itemView.findViewById(R.id.list_content_frame);
        this.j = frameView;
        // Setting a listener makes the frame clickable, so taps on it are consumed here instead of
        // reaching the row behind; the same holds for the widget frame and content view below.
        if (frameView != null) {
            h(frameView, false);
            G(0);
            frameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 仅消费点击事件，无回调
                }
            });
        }
        super.onBindViewHolder(holder);


        ImageView imageView = holder.itemView.findViewById(android.R.id.icon);
        // Type 2 gives a small square icon and 1 a medium one; other values keep the layout's
        // params. New LinearLayout.LayoutParams replace the old ones, so margins or gravity from
        // XML are dropped.
        if (iconSizeType == 2) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(smallIconSize, smallIconSize);
            imageView.setLayoutParams(layoutParams);
        } else if (iconSizeType == 1) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mediumIconSize, mediumIconSize);
            imageView.setLayoutParams(layoutParams);
        }

        View divider = holder.findViewById(R.id.two_target_divider);
        View widgetFrame = holder.findViewById(android.R.id.widget_frame);

        boolean secondTargetHidden = isSecondaryTargetHidden();
        if (null != divider) {
            divider.setVisibility(secondTargetHidden ? View.GONE : View.VISIBLE);
        }
        if (null != widgetFrame) {
            widgetFrame.setVisibility(secondTargetHidden ? View.GONE : View.VISIBLE);
            widgetFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // 仅消费点击事件，无回调
                }
            });
            try {
                // End padding is reset from one of two dimensions on every bind, chosen by J, so
                // earlier offsets never pile up; if the lookup fails the old padding stays.
                if (!J) {
                    widgetFrame.setPaddingRelative(widgetFrame.getPaddingLeft(), widgetFrame.getPaddingTop(),
                            o0.getResources().getDimensionPixelSize(
                                    R.dimen.torviria_listPreferredItemPadding_end_vos5_0),
                            widgetFrame.getPaddingBottom());
                } else {
                    widgetFrame.setPaddingRelative(widgetFrame.getPaddingLeft(), widgetFrame.getPaddingTop(),
                            o0.getResources().getDimensionPixelSize(
                                    R.dimen.torviria_listPreferredItemPadding_end_vos6_0),
                            widgetFrame.getPaddingBottom());
                }
            } catch (Exception e) {
                Logger.e(TAG, "widgetFrame error: ", e);
            }
            // A pending offset in m is added once and cleared: with a 48 px dimension and m = 16
            // the end padding becomes 64, and the next bind, finding m = -1, sets it back to 48.
            if (m != -1) {
                widgetFrame.setPaddingRelative(widgetFrame.getPaddingLeft(), widgetFrame.getPaddingTop(),
                        widgetFrame.getPaddingEnd() + m, widgetFrame.getPaddingBottom());
                m = -1;
            }
        }

        View contentView = holder.findViewById(R.id.list_content);
        // When u0() is true or z is false the content area gets a click drawable, built with t
        // when t is non-zero, plus a listener that makes it clickable; otherwise its background is
        // removed.
        if(u0() || !this.z){
            if (contentView != null) {
                if(t != 0){
                    contentView.setBackground(new ClickDrawable(o0, t));
                }else{
                    contentView.setBackground(new ClickDrawable(o0));
                }
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 仅消费点击事件，无回调
                    }
                });
            }
        }else{
            ViewCompat.setBackground(contentView, null);
        }
        b1(holder.itemView);
    }

    @Override
    protected void onBindVivoHolder(View view) {
        // Returns early while j is null; onBindViewHolder is where this class sets j.
        if (j == null) {
            return;
        }
        Logger.d(TAG, m0() + " onBindVivoHolder view=" + view);
        if (Logger.debugEnabled) {
            Logger.d(TAG, "onBindVivoHolder mSubtitle=" + a);
        }
        if (x != -1) {
            j.setIconSize(x);
        }
        j.setIcon(p ? W() : null);
        // With x set and p true but W() null, the empty icon slot is hidden: INVISIBLE keeps its
        // space when s0() is true, GONE collapses it otherwise.
        if (p && W() == null && x != -1) {
            j.getIconView().setVisibility(
                    s0() ? View.INVISIBLE : View.GONE);
        }
        j.setTitle(m0());
        // TextUtils.isEmpty also treats null as empty, so a null subtitle becomes an empty string.
        if (TextUtils.isEmpty(a)) {
            j.setSubtitle("");
        } else {
            j.setSubtitle(a);
        }
        j.setBadgeVisible(e);
        j.setSummary(k0());
        j.setWidgetType(1);
        if(u0() || !this.z){
            ClickDrawable vRippleDrawable = new ClickDrawable(o0, j(), u0());
            if (t != 0) {
                vRippleDrawable.setColor(ColorStateList.valueOf(t));
            }
            // Only j() values 2 and 3 set a flag; the same radius and flags go to the ripple and
            // the content view so they match, though the ripple gets the radius cut to an int, so
            // 12.7 becomes 12.
            boolean isTopSmallRadius = j() == 2;
            boolean isBottomSmallRadius = j() == 3;
            float radius = ResourceStringUtils.getDimension(o0, com.torviria.widget.vclickdrawable.R.dimen.torviria_vclickdrawable_radius);
            vRippleDrawable.setCornerRadius((int) radius, isTopSmallRadius, false, false, isBottomSmallRadius);
            j.setCornerRadius(radius, isTopSmallRadius, false, false, isBottomSmallRadius);
            j.setBackground(vRippleDrawable);
        }else{
            ViewCompat.setBackground(view, null);
        }
        if (l != -1) {
            G(l);
        }
        View divider = view.findViewById(R.id.two_target_divider);
        widgetFrame = view.findViewById(android.R.id.widget_frame);

        boolean secondTargetHidden = isSecondaryTargetHidden();
        if (null != divider) {
            divider.setVisibility(secondTargetHidden ? View.GONE : View.VISIBLE);
        }
        if (null != widgetFrame) {
            widgetFrame.setVisibility(secondTargetHidden ? View.GONE : View.VISIBLE);
        }

        // When f is set and the frame is a LinearLayout, old children are removed before f is
        // added, so rebinding the same frame leaves one copy.
        if (null != f) {
            if (widgetFrame instanceof LinearLayout) {
                ((LinearLayout) widgetFrame).removeAllViews();
                ((LinearLayout)widgetFrame).addView(f);
            }
        }
    }

    /**
     * Protected so subclasses can supply their own type; loadIconSizes calls it from the
     * constructors, so an override runs before the subclass's own fields are initialized.
     */
    protected int getSecondaryType() {
        return n0();
    }

    public interface PreferenceClickCallback {
    }

}
