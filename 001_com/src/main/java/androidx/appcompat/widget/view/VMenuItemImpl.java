package androidx.appcompat.widget.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LayoutManagerDescriber;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.toolbar.DragItemInfo;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.ServiceUtils;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.MenuViewUIMode;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VMenuItemImpl implements MenuItem {
    private int mOrder;
    private int mItemId;
    private CharSequence mContentDescription;
    private Intent mIntent = null;
    private boolean mCheckable;
    private PorterDuff.Mode mIconTintMode;
    private ColorStateList mIconTintList;
    @DrawableRes
    private int mIconResId;
    private String mLottieDrawableFileName;
    private CharSequence mTitle;
    private View mActionView;
    private final Context mContext;
    private VMenuItemView mVMenuView;
    private ColorStateList mTextTintList;
    private boolean mChecked;
    private boolean canUseLandStyle;

    public VMenuItemImpl(Context context) {
        this.mContext = context;
        mTextTintList = null;
        mIconTintList = null;
        mIconResId = -1;
        mLottieDrawableFileName = null;
    }

    // 传入有效图标且当前不是图标模式时，切换菜单显示模式
    private void refreshSetMenuUIModeIcon(Object icon) {
        if (VToolbarUtils.isIconMenuMode(getMenuViewUIMode())) return;
        if(icon == null) return;
        if(icon instanceof String && LayoutManagerDescriber.isEmptyText((String) icon)) return;
        if(icon instanceof Integer && !ColorUtils2.isIconResource(LayoutManagerDescriber.getIntValue(icon,-1))) return;
        setMenuViewUIMode(0);
    }

    // 传入有效标题且当前不是文本模式时，切换菜单显示模式
    private void refreshSetMenuUIModeText(CharSequence text) {
        if (VToolbarUtils.isTextMenuMode(getMenuViewUIMode())) return;
        if(text == null || LayoutManagerDescriber.isEmptyText(text.toString())) return;
        setMenuViewUIMode(4);
    }

    private void requestLayout() {
        if(mVMenuView != null && mVMenuView.getParent() != null) {
            mVMenuView.getParent().requestLayout();
        } else if (mActionView != null && mActionView.getParent() != null) {
            mActionView.getParent().requestLayout();
        }
    }

    @Nullable
    @Override
    public View getActionView() {
        return mActionView;
    }

    public float getAlpha() {
        if(mVMenuView != null) {
            return VViewUtils.getViewAlpha(mVMenuView);
        }
        return VViewUtils.getViewAlpha(mActionView);
    }

    @Override
    public ActionProvider getActionProvider() {
        return null;
    }

    @Override
    public boolean expandActionView() {
        return false;
    }

    @Override
    public boolean collapseActionView() {
        return false;
    }

    @Override
    public boolean isActionViewExpanded() {
        return false;
    }

    @Override
    public MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener) {
        return this;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return '\u0000';
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        return this;
    }

    @Override
    public char getNumericShortcut() {
        return '\u0000';
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        return this;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }

    @Override
    public CharSequence getContentDescription() {
        return getContentDescriptionCompat();
    }

    public CharSequence getContentDescriptionCompat() {
        return mContentDescription;
    }

    @Override
    public Drawable getIcon() {
        return mVMenuView == null ? null : mVMenuView.getIcon();
    }

    public int getIconResId() {
        return mIconResId;
    }

    @Override
    public ColorStateList getIconTintList() {
        return getIconTintListCompat();
    }

    public ColorStateList getIconTintListCompat() {
        return mIconTintList;
    }

    @Override
    public PorterDuff.Mode getIconTintMode() {
        return getIconTintModeCompat();
    }

    public PorterDuff.Mode getIconTintModeCompat() {
        return mIconTintMode;
    }

    @Override
    public Intent getIntent() {
        return mIntent;
    }

    @Override
    public int getItemId() {
        return mItemId;
    }

    public String getLottieDrawableFileName() {
        return mLottieDrawableFileName;
    }

    public View getMenuViewMergeActionView() {
        return mVMenuView != null ? mVMenuView : mActionView;
    }

    @MenuViewUIMode
    public int getMenuViewUIMode() {
        return mVMenuView == null ? -1 : mVMenuView.getCurMenuViewUIMode();
    }

    @Override
    public int getOrder() {
        return mOrder;
    }

    @Override
    public int getGroupId() {
        return 1;
    }

    public ColorStateList getTextTintListCompat() {
        return mTextTintList;
    }

    @Override
    public CharSequence getTitle() {
        return mVMenuView != null ? mVMenuView.getText() : mTitle;
    }

    @Override
    public CharSequence getTitleCondensed() {
        return null;
    }

    @Nullable
    @Override
    public CharSequence getTooltipText() {
        return null;
    }

    @Nullable
    public View getVMenuView() {
        return mVMenuView;
    }

    @Override
    public boolean hasSubMenu() {
        return false;
    }

    @Override
    public SubMenu getSubMenu() {
        return null;
    }

    public MenuItem initActionView(int id, int order, View actionView, CharSequence title) {
        return initActionView(id, order, actionView, title, null);
    }

    public MenuItem initActionView(int id, int order, View actionView, CharSequence title,
                                   VToolbarInternal vToolbarCompat) {
        if (mActionView != null) {
            return this;
        }
        this.mActionView = actionView;
        this.mOrder = order;
        this.mItemId = id;
        setTitle(title);
        VViewUtils.setViewTag(mActionView,R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0,this);
        if(mActionView != null && mActionView.getId() == View.NO_ID && mItemId > 0) {
            mActionView.setId(mItemId);
        }
        return this;
    }

    public MenuItem initVMenuView(int id, int order, CharSequence title,VToolbarInternal vToolbarCompat) {
        if (mVMenuView != null) {
            return this;
        }
        mVMenuView = new VMenuItemView(mContext,vToolbarCompat,this);
        this.mOrder = order;
        this.mItemId = id;
        VViewUtils.setViewTag(mVMenuView,R.id.torviria_vtoolbar_tagkey_vmenuItemview_itemdata_rom14_0,this);
        setTitle(title);
        if(mVMenuView != null && mVMenuView.getId() == View.NO_ID && mItemId > 0) {
            mVMenuView.setId(mItemId);
        }
        return this;
    }

    public boolean isCanUseLandStyle() {
        return canUseLandStyle;
    }

    @Override
    public boolean isCheckable() {
        return mCheckable;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public boolean isEnabled() {
        if(mVMenuView != null) {
            return VViewUtils.isViewClickable(mVMenuView);
        }
        return VViewUtils.isViewClickable(mActionView);
    }

    /**
     * 是否运行中菜单icon动画
     */
    public boolean isRunningMenuItemIconAnimation() {
        return mVMenuView == null ? false : mVMenuView.isRunningMenuItemIconAnimation();
    }

    @Override
    public boolean isVisible() {
        if(mVMenuView != null) {
            return VViewUtils.isVisible(mVMenuView);
        }
        return VViewUtils.isVisible(mActionView);
    }

    public MenuItem refreshMenuItemDefaultTint() {
        if (mVMenuView != null) {
            mVMenuView.refreshDefaultTint();
        }
        return this;
    }

    public MenuItem resetMenuItemTintDefault() {
        if (mVMenuView != null) {
            mIconTintMode = null;
            mIconTintList = null;
            mTextTintList = null;
            mVMenuView.refreshDefaultTint();
        }
        return this;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        return this;
    }

    @Override
    public MenuItem setActionView(View view) {
        // 视图没有id时沿用菜单项id
        if(view != null && view.getId() == View.NO_ID && mItemId > 0) {
            view.setId(mItemId);
        }
        mActionView = view;
        return this;
    }

    @Override
    public MenuItem setActionView(@LayoutRes int layoutResId) {
        LinearLayout linearLayout = new LinearLayout(mContext);
        View actionView = LayoutInflater.from(mContext).inflate(layoutResId, linearLayout, false);
        setActionView(actionView);
        return this;
    }

    public MenuItem setAlpha(float alpha) {
        alpha = Math.min(Math.max(alpha, 0f), 1f);
        VViewUtils.setAlphaClamped(mVMenuView,alpha);
        VViewUtils.setAlphaClamped(mActionView,alpha);
        return this;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        this.mCheckable = checkable;
        return this;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        this.mChecked = checked;
        return this;
    }


    @Override
    public MenuItem setContentDescription(CharSequence contentDescription) {
        return setContentDescriptionCompat(contentDescription);
    }

    public MenuItem setContentDescriptionCompat(CharSequence contentDescription) {
        this.mContentDescription = contentDescription;
        VViewUtils.setContentDescriptionText(mVMenuView, contentDescription);
        VViewUtils.setContentDescriptionText(mActionView, contentDescription);
        return this;
    }

    /**
     * 菜单图标跟随系统颜色，如：字体、icon图
     *
     * @param isCustomMenuTintFolllowSystemColor true 跟随系统颜色，false 不跟随系统颜色
     */
    public MenuItem setCustomMenuTintFolllowSystemColor(boolean isCustomMenuTintFolllowSystemColor) {
        if (mVMenuView != null) {
            mVMenuView.setCustomMenuTintFolllowSystemColor(isCustomMenuTintFolllowSystemColor);
        }
        return this;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        VViewUtils.setViewEnabled(mVMenuView,enabled);
        VViewUtils.setViewEnabled(mActionView,enabled);
        return this;
    }

    public MenuItem setGravity(int gravity){
        if(mVMenuView != null) {
            mVMenuView.setGravity(gravity);
        }
        return this;
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        setIcon(icon, canUseLandStyle);
        return this;
    }

    public MenuItem setIcon(Drawable icon, boolean canUseLandscape) {
        this.canUseLandStyle = canUseLandscape;
        refreshSetMenuUIModeIcon(icon);
        this.mIconResId = -1;
        this.mLottieDrawableFileName = null;
        if (mVMenuView != null) {
            mVMenuView.stopMenuItemIconAnimation();
            mVMenuView.setIcon(icon);
        }
        return this;
    }

    // ***********************菜单icon支持lottie文件渲染逻辑
    @Override
    public MenuItem setIcon(@DrawableRes int iconResId) {
        this.mIconResId = iconResId;
        setIcon(iconResId, canUseLandStyle);
        return this;
    }

    public MenuItem setIcon(@DrawableRes int iconResId, boolean canUseLandscape) {
        this.canUseLandStyle = canUseLandscape;
        refreshSetMenuUIModeIcon(iconResId);
        this.mIconResId = iconResId;
        this.mLottieDrawableFileName = null;
        if (mVMenuView != null) {
            mVMenuView.stopMenuItemIconAnimation();
            Drawable drawable =
                    ServiceUtils.getInstance().getDrawable(mContext, iconResId, true);
            mVMenuView.setIcon(drawable);
        }
        return this;
    }

    public MenuItem setIconLottieDrawable(String lottieFileName, int lottieresId, boolean canUseLandscape) {
        this.canUseLandStyle = canUseLandscape;
        refreshSetMenuUIModeIcon(lottieFileName);
        mIconResId = -1;
        this.mLottieDrawableFileName = lottieFileName;

        if (mVMenuView != null) {
            mVMenuView.stopMenuItemIconAnimation();
            mVMenuView.setIconLottieDrawable(mLottieDrawableFileName, lottieresId,canUseLandscape);
        }
        return this;
    }
    // ***********************菜单icon支持lottie文件渲染逻辑

    @Override
    public MenuItem setIconTintList(@Nullable ColorStateList iconTintList) {
        return setIconTintListCompat(iconTintList);
    }

    public MenuItem setIconTintListCompat(@Nullable ColorStateList tintList) {
        this.mIconTintList = tintList;
        if (mIconTintMode == null) {
            mIconTintMode = PorterDuff.Mode.SRC_IN;
        }
        setIconTintListCompat(tintList, mIconTintMode);
        return this;
    }

    public MenuItem setIconTintListCompat(@Nullable ColorStateList iconTintList, PorterDuff.Mode mode) {
        this.mIconTintList = iconTintList;
        this.mIconTintMode = mode;
        Drawable drawable = mVMenuView == null ? null : getIcon();
        if (mVMenuView != null) {
            mVMenuView.setIconTint(iconTintList, mode);
        }
        return this;
    }

    @Override
    public MenuItem setIconTintMode(PorterDuff.Mode iconTintMode) {
        return setIconTintModeCompat(iconTintMode);
    }

    public MenuItem setIconTintModeCompat(PorterDuff.Mode iconTintModeCompat) {
        this.mIconTintMode = iconTintModeCompat;
        setIconTintListCompat(mIconTintList, iconTintModeCompat);
        return this;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        this.mIntent = intent;
        return this;
    }

    public void setMenuCustomIconSize(int lottieresId) {
        if (mVMenuView != null) {
            mVMenuView.stopMenuItemIconAnimation();
            mVMenuView.setMenuCustomIconSize(lottieresId);
        }
    }

    public void setMenuViewUIMode(@MenuViewUIMode int menuViewUIMode) {
        // 文本模式时清空图标，图标模式时清空文本
        if (VToolbarUtils.isTextMenuMode(menuViewUIMode)) {
            this.mIconResId = -1;
            this.mLottieDrawableFileName = null;
        } else if (VToolbarUtils.isIconMenuMode(menuViewUIMode)) {
            // 只显示图标的模式时，则将文本置空
            mTitle = null;
            if (mVMenuView != null) {
                mVMenuView.setText(null);
            }
        }
        if (mVMenuView != null) {
            mVMenuView.setCurMenuViewUIMode(menuViewUIMode);
        }
    }

    public MenuItem setOnClickListener(View.OnClickListener listener) {
        VViewUtils.setClickListenerSafe(mVMenuView,listener);
        VViewUtils.setClickListenerSafe(mActionView,listener);
        return this;
    }

    public MenuItem setTextTintListCompat(@Nullable ColorStateList tintList) {
        this.mTextTintList = tintList;
        if (mVMenuView != null) {
            mVMenuView.setTextColor(tintList);
        }
        return this;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        return this;
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        return this;
    }

    @Override
    public void setShowAsAction(int actionEnum) {

    }

    @Override
    public MenuItem setTitle(int title) {
        setTitle(ColorUtils2.getTextFromRes(mContext, title));
        return this;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        refreshSetMenuUIModeText(title);
        this.mTitle = title;
        if (mVMenuView != null) {
            mVMenuView.setText(title);
        }
        return this;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        return this;
    }

    @Override
    public MenuItem setTooltipText(@Nullable CharSequence tooltipText) {
        return this;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        VViewUtils.setVisibilityIfChanged(mVMenuView,visible? View.VISIBLE : View.GONE);
        VViewUtils.setVisibilityIfChanged(mActionView,visible? View.VISIBLE : View.GONE);
        requestLayout();
        return this;
    }

    // 按可见性取值（VISIBLE/INVISIBLE/GONE）设置菜单可见性
    public MenuItem setVisible(int visible){
        VViewUtils.setVisibilityIfChanged(mVMenuView,visible);
        VViewUtils.setVisibilityIfChanged(mActionView,visible);
        requestLayout();
        return this;
    }

    /**
     * 开始菜单图标动画
     */
    public MenuItem startMenuItemIconAnimation() {
        if(mVMenuView == null) return this;
        mVMenuView.startMenuItemIconAnimation();
        return this;
    }

    /**
     * 停止菜单图标动画
     */
    public MenuItem stopMenuItemIconAnimation() {
        if(mVMenuView == null) return this;
        mVMenuView.stopMenuItemIconAnimation();
        return this;
    }

    public MenuItem updateIconInfoLandstyle(boolean canUseLandStyle){
        this.canUseLandStyle = canUseLandStyle;
        if(mVMenuView != null) {
            if(ColorUtils2.isIconResource(getIconResId())) {
                mVMenuView.setIcon(mVMenuView.getIcon());
            } else if(!LayoutManagerDescriber.isEmptyText(mLottieDrawableFileName)){
                DragItemInfo.applyLottieIcon(mVMenuView, getLottieDrawableFileName(), isCanUseLandStyle());
            }
        }
        return this;
    }
}
