/*
 * Hosts exactly one child inside a toolbar FrameLayout and swaps it by mode: 1 shows a
 * VToolbarCheckBox, 2 a VProgressBar, and any other value the subclass view from createChildView.
 * The constructor stores the toolbar, records the current night bits, then runs initAttr, which
 * calls ensureChild while the mode is still 0, so the subclass view is created and attached during
 * construction. setViewGroupUIMode changes the mode and calls ensureChild again, and each built
 * view is kept in its field and reused on later switches. The click listener, enabled state and
 * custom checkbox colors are stored here and re-applied to whichever child ensureChild installs.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.core.utils.VStyleUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarCheckBox;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.VCheckboxSelectType;

/**
 * <pre>
 *     desc   : FrameLayout，集成vCheckBox功能
 * </pre>
 */
public abstract class VToolbarFrameLayoutMergVCheckBox<ChildView extends View> extends FrameLayout implements VThemeIconUtils.ISystemColorRom14 {
    private static final String TAG = "VToolbarFrameLayoutMergVCheckBox";
    /**
     * Starts at 0, so the base constructor always installs the subclass child view first.
     */
    protected int mViewGroupUIMode = 0;
    protected View mVCheckBox;
    protected View mVProgressBar;
    protected ChildView mChildView;
    private View.OnClickListener mOnClickListener;
    private VToolbarCheckBox.CheckMultiStatusListener mVCheckTypeChangedListener;
    /**
     * Zero means no custom color: ensureChild only forwards non-zero values to a newly created
     * checkbox.
     */
    private int mCustomCheckBackgroundColor = 0;
    private int mCustomCheckFrameColor = 0;
    protected Context mContext;
    protected final VToolbar mVToolbar;
    /**
     * Night-mode bits of uiMode seen last; onConfigurationChanged compares against them to ignore
     * changes that leave day or night unchanged.
     */
    private int mCurrentUiMode;

    /**
     * Calls createChildView through initAttr before any subclass constructor body or subclass
     * field initializer has run, so overrides must not rely on subclass fields.
     */
    public VToolbarFrameLayoutMergVCheckBox(Context context, VToolbar vToolbar, int defStyleAttr, int defStyleRes) {
        super(context, null, defStyleAttr, defStyleRes);
        this.mContext = context;
        this.mVToolbar = vToolbar;
        this.mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        initAttr();
        VStyleUtils.tagVersion(this, "6.0.1.8");
    }

    // 根据UI模式（1:checkbox, 2:progress, 其他:childview）创建并替换内部子view
    private void ensureChild() {
        // Null when the container is still empty, as on the first call from initAttr.
        View child = getChildAt(0);
        View targetChild;
        if (mViewGroupUIMode == 1) {
            // Built only once; later switches back to mode 1 reuse the same checkbox and the same
            // forwarding listener.
            if (!(mVCheckBox instanceof VToolbarCheckBox)) {
                VToolbarCheckBox.preLoadCheckFrameColor(mVToolbar);
                mVCheckBox = new VToolbarCheckBox(getContext(), mVToolbar);
                mVCheckBox.setId(R.id.torviria_vtoolbar_viewgroup_vcheckbox_rom14_0);
                ((VToolbarCheckBox) mVCheckBox).setCheckTypeChangedListener(new VToolbarCheckBox.CheckMultiStatusListener() {
                    @Override
                    public void onStatusChanged(CompoundButton buttonView, int curSelectType) {
                        if (mVCheckTypeChangedListener != null && mVCheckBox != null) {
                            // Events arriving after the mode has moved away from 1 are dropped, so
                            // the outer listener only hears from the checkbox while it is the
                            // active child.
                            if (mViewGroupUIMode != 1) {
                                return;
                            }
                            mVCheckTypeChangedListener.onStatusChanged(buttonView, curSelectType);
                        }
                    }
                });
            }
            targetChild = mVCheckBox;
            // This local name shadows the field; it is the same object as targetChild.
            VToolbarCheckBox mVCheckBox = ((VToolbarCheckBox) targetChild);
            mVCheckBox.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            mVCheckBox.requestLayoutInternal();
            // Custom colors set before this checkbox existed are applied here, and 0 counts as
            // unset, so after setCustomCheckFrameColor(0) a newly built checkbox keeps its default
            // frame color.
            if (mCustomCheckFrameColor != 0) {
                mVCheckBox.setCustomCheckFrameColor(mCustomCheckFrameColor);
            }
            if (mCustomCheckBackgroundColor != 0) {
                mVCheckBox.setCustomCheckBackgroundColor(mCustomCheckBackgroundColor);
            }
        } else if (mViewGroupUIMode == 2) {
            // The progress bar is built once and reused across mode switches.
            if (!(mVProgressBar instanceof VProgressBar)){
                mVProgressBar = new VProgressBar(getContext());
                mVProgressBar.setId(R.id.torviria_vtoolbar_viewgroup_vprogressbar_rom14_0);
            }
            targetChild = mVProgressBar;
        } else {
            // Created lazily once and never cleared, so mChildView is non-null from the end of
            // construction on.
            if (mChildView == null) {
                mChildView = createChildView();
            }
            targetChild = mChildView;
        }
        // Swaps the previous first child for the target, using the layout params the subclass
        // supplies.
        VToolbarUtils.replaceChildView(this, child, targetChild, getChildViewLayoutPrams(targetChild));
        // Re-applies the stored listener and the container's enabled state, since either may have
        // changed while a different child was active.
        VViewUtils.setClickListenerSafe(targetChild, mOnClickListener);
        VViewUtils.setViewEnabled(targetChild, this.isEnabled());
        VViewUtils.applyDefaultTouchAnimation(targetChild);
        VViewUtils.setFocusableIfChanged(targetChild, false);
        // The container is excluded from accessibility and the active child is exposed, so
        // announcements come from the child.
        VViewUtils.setImportantForAccessibility(this, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        VViewUtils.setImportantForAccessibility(targetChild, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    @Nullable
    private VProgressBar getVProgressBar() {
        // Null unless mode 2 has been entered at least once; the bar is kept after switching away.
        if (!(mVProgressBar instanceof VProgressBar)) {
            return null;
        }
        return (VProgressBar) mVProgressBar;
    }

    private void initAttr() {
        CanvasUtils.setNightMode(this, 0);
        setFocusable(true);
        setLayoutParams(new VToolbarInternal.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL));
        VViewUtils.applyDefaultTouchAnimation(this);
        ensureChild();
    }

    /**
     * 获取导航view
     */
    public ChildView getChildView() {
        return mChildView;
    }

    /**
     * 获取导航content desc
     */
    public CharSequence getChildViewContentDescription() {
        // Relies on mChildView, which exists from construction on.
        return mChildView.getContentDescription();
    }

    /**
     * 获取导航checkbox
     */
    @Nullable
    public VToolbarCheckBox getVCheckBox() {
        // Null until mode 1 has been entered once; afterwards the checkbox is returned even while
        // another mode is active.
        if (!(mVCheckBox instanceof VToolbarCheckBox)) {
            return null;
        }
        return (VToolbarCheckBox) mVCheckBox;
    }

    /**
     * 获取viewgroup内部childview类型
     *
     * @return 当前多选状态
     * @see VCheckboxSelectType 参考类型说明
     */
    @VCheckboxSelectType
    public int getVCheckBoxSelectType() {
        if (getVCheckBox() == null) {
            // -1 signals that no checkbox has been created yet.
            return -1;
        }
        return getVCheckBox().getVCheckBoxSelectType();
    }

    /**
     * 获取viewgroup内部childview 状态
     *
     * @return 设置模式
     */
    public int getViewGroupUIMode() {
        return mViewGroupUIMode;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the night bits are compared, so other uiMode changes do not trigger a recolor.
        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mCurrentUiMode != newUiMode) {
            mCurrentUiMode = newUiMode;
            // 只在需要跟随配置变化时才处理夜间模式切换
            if (mVToolbar.isNightModeFollowwConfigurationChange()) {
                VToolbarUtils.applySystemIconColor(mContext, mVToolbar, this);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Colors are re-applied on every visibility change of this view or an ancestor, and
        // skipped while mVToolbar is null.
        if (mVToolbar != null) {
            VToolbarUtils.applySystemIconColor(mContext, mVToolbar, this);
        }
    }

    /**
     * 设置childview 内容描述
     *
     * @param contentDescription 描述
     */
    public void setChildViewContentDes(CharSequence contentDescription) {
        VViewUtils.setContentDescriptionText(mChildView, contentDescription);
    }

    /**
     * 设置内容描述（作用于childview）
     *
     * @param contentDescription 描述
     */
    @Override
    public void setContentDescription(CharSequence contentDescription) {
        // Routes the text to mChildView rather than to the container, which ensureChild hides from
        // accessibility.
        VViewUtils.setContentDescriptionText(mChildView, contentDescription);
    }

    /**
     * 设置checkbox 选中后背景颜色
     * 不设置则是随主题色
     *
     * @param customCheckBackgroundColor 背景颜色
     */
    public void setCustomCheckBackgroundColor(int customCheckBackgroundColor) {
        // A color set before the checkbox exists is remembered and applied when the checkbox is
        // later created.
        mCustomCheckBackgroundColor = customCheckBackgroundColor;
        if (!(mVCheckBox instanceof VToolbarCheckBox)) {
            return;
        }
        final VToolbarCheckBox checkBox = (VToolbarCheckBox) mVCheckBox;
        checkBox.setCustomCheckBackgroundColor(customCheckBackgroundColor);
    }

    /**
     * 设置checkbox 未选中背景色
     * 不设置则是随主题色
     *
     * @param customCheckFrameColor 背景颜色
     */
    public void setCustomCheckFrameColor(int customCheckFrameColor) {
        mCustomCheckFrameColor = customCheckFrameColor;
        if (!(mVCheckBox instanceof VToolbarCheckBox)) {
            return;
        }
        final VToolbarCheckBox checkBox = (VToolbarCheckBox) mVCheckBox;
        checkBox.setCustomCheckFrameColor(customCheckFrameColor);
    }

    /**
     * 设置viewgroup enable
     *
     * @param enabled wether the view is enabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Reaches only the checkbox and the child view; a progress bar picks up the enabled state
        // when ensureChild installs it.
        VViewUtils.setViewEnabled(mVCheckBox, enabled);
        VViewUtils.setViewEnabled(mChildView, enabled);
    }

    /**
     * 设置点击事件
     *
     * @param onClickListener 回调监听
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        super.setOnClickListener(onClickListener);
        // Stored so ensureChild can attach it to whichever child becomes active later; the calls
        // below cover the checkbox and child view already built.
        mOnClickListener = onClickListener;
        VViewUtils.setClickListenerSafe(mVCheckBox, mOnClickListener);
        VViewUtils.setClickListenerSafe(mChildView, mOnClickListener);
    }

    /**
     * 设置check 类型
     *
     * @param selectType 选择类型
     */
    public void setVCheckBoxSelectType(@VCheckboxSelectType int selectType, VToolbarCheckBox.CheckMultiStatusListener listener) {
        // No-op until the checkbox exists.
        if (getVCheckBox() == null) {
            return;
        }
        getVCheckBox().setVCheckBoxSelectType(selectType, listener);
    }

    /**
     * 设置viewgroup内部childview checkbox状态监听
     *
     * @param listener 监听
     */
    public void setVCheckTypeChangedListener(@Nullable VToolbarCheckBox.CheckMultiStatusListener listener) {
        this.mVCheckTypeChangedListener = listener;
    }

    /**
     * 设置viewgroup内部childview 状态
     *
     * @param UIMode 设置模式
     */
    public void setViewGroupUIMode(int UIMode) {
        // Repeating the same mode returns here, so the select-type reset and ensureChild run only
        // on a real change.
        if (mViewGroupUIMode == UIMode) {
            return;
        }
        mViewGroupUIMode = UIMode;
        // Applies select type 30 with zero animation delay to the existing checkbox before the
        // swap; on the first switch into mode 1 no checkbox exists yet, so this call does nothing.
        setVCheckBoxSelectType(30, new VToolbarCheckBox.CheckMultiStatusListener() {
            @Override
            public long getCheckBoxAnimDelay() {
                return 0;
            }
        });
        ensureChild();
    }

    /**
     * Called by ensureChild, first during base construction; the returned view becomes mChildView.
     */
    abstract public ChildView createChildView();
    /**
     * Supplies layout params for every child ensureChild installs, including the checkbox and
     * progress bar, not only the subclass view.
     */
    abstract public FrameLayout.LayoutParams getChildViewLayoutPrams(View childView);

    /**
     * These color callbacks do nothing here; subclasses such as VToolbarNavigationView override
     * them to tint their content.
     */
    @Override
    public void setMyDynamicColor() {
    }

    @Override
    public void setMyDynamicColorNightMode() {
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
    }

    @Override
    public void setSystemColorRom13AndLess(float fInterBalanceK) {
    }

    @Override
    public void setViewDefaultColor() {
    }
}
