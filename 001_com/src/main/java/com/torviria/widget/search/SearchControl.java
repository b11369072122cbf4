/*
 * Declares what a search widget exposes to its host: icons, text, colours, blur and backgrounds,
 * switching between normal and search states, access to the edit field, right button and list
 * views, and View lifecycle hooks. Every method has a default body that does nothing or returns
 * null, false or -1. An implementation overrides only what it supports, and any other call is
 * silently ignored. By default, overloads do not delegate to each other, so an implementation must
 * override each form it wants to honour.
 */
package com.torviria.widget.search;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.vivo.common.animation.AnimationCallbacks;
import com.vivo.common.animation.SearchView;

public interface SearchControl {


    /**
     * Declares no methods; it only serves as the parameter type of setSearchListener, so any
     * object implementing it can be passed.
     */
    interface SearchListener {
    }


    default void disableSearchListBgChanged(boolean disable){}

    /**
     * @param isDark 是否是深色模式
     * @param isReBlurStyle 是否rom12 blur
     * @param isPureWhite 是否是纯白
     * @param isReBlurStyleEnhance rom13
     * @param useDynamicColor 是否动态取色
     * @param isOutsideImmersive 是否是沉浸栏
     * @param isLargePadMode ipad
     */
    default void resetDefaultRes(boolean isDark, boolean isReBlurStyle, boolean isPureWhite, boolean isReBlurStyleEnhance, boolean useDynamicColor, boolean isOutsideImmersive, boolean isLargePadMode){}

    default void addSysSearchAlphaChangeView(View view){}

    default void addTopBlurViews(View[] viewArr){}

    @Deprecated
    default void isCardStyle(boolean disableCardStyle){}

    default void setCardStyle(boolean cardStyle){}

    /**
     * The deprecation note says that from OS6.0 the non-FakeView scheme is the default; the
     * default body ignores the flag.
     */
    @Deprecated(since = "OS6.0默认切换至非FakeView方案")
    default void disableFakeView(boolean disable){}

    default void setSysSearchType(int searchType){}

    default void setSysDisableShadowProgess(float progess){}

    default void setSysScrollLockImp(SearchView.ScrollLockImp lockImp){}

    default void setSysAnimationListener(com.vivo.common.animation.AnimationCallbacks.Listener listener){}

    /**
     * Returns null unless overridden, so callers must null-check before using the returned
     * control.
     */
    default AnimationCallbacks getSysSearchControl(){
        return null;
    }

    default void setSysEnableInnerButtonClickProcess(boolean enable){}

    default void setRightButtonTextColor(int buttonTextColor){}

    default void setRightButtonTextColor(ColorStateList buttonTextColor){}

    /**
     * Null by default, so a caller that reads the edit field or focuses it has to handle an
     * implementation without one.
     */
    default EditText getSearchEdit(){
        return null;
    }

    default void setSearchListener(SearchListener SearchListener){}

    /**
     * Without an override this returns -1, whatever the widget shows.
     */
    default int getSysSearchState(){
        return -1;
    }

    default boolean isShowSysSearchView(){
        return false;
    }

    default void setShowSearchView(boolean showSearchView){}

    default void replaceSysSearchView(SearchView searchView){}

    default SearchView getSysSearchView(){
        return null;
    }

    default void setSysSearchDisableShadow(Drawable disableShadow){}

    /**
     * Returning false reports the key event as not handled, so the host keeps dispatching it as
     * usual.
     */
    default boolean dispatchKeyEventImpl(KeyEvent event){
        return false;
    }

    default void setTopSearchLayout(View topSearchLayout){}



    default void setSysSearchAnimatorDuration(int animatorDuration){}

    default void setRightButtonText(CharSequence buttonText){}

    default Button getRightButton(){
        return null;
    }

    default void setRightButtonOnClickListener(View.OnClickListener listener){}

    default void setRightButtonTextSize(int unit, float size){}



    @Deprecated
    default void setSearchFirstIcon(Drawable firstIcon){}

    @Deprecated
    default void setSearchSecondIcon(Drawable secondIcon){}

    default void setClearIcon(Drawable clearIcon){}

    default void setSearchIcon(Drawable icon){}


    default void setSearchTextSize(int unit, float size){}


    default void setSysSearchListener(SearchView.SearchViewListener searchListener){}

    default void setSearchContentBackground(Drawable searchContentBackground){}

    default void setSearchContentBackgroundColor(int color){}

    default void setSearchEditTextCursor(Drawable cursorDrawable){}


    default void setSearchText(CharSequence searchText){}

    default void setSearchTextColor(int color){}

    default void setSysSearchDivider(boolean enable){}

    default void setSearchEditTextCursorTint(ColorStateList tint, PorterDuff.Mode tintMode){}


    /**
     * Returns null, not an empty string, when not overridden, so string operations on the result
     * need a null check.
     */
    default String getSearchText(){
        return null;
    }

    default void switchToNormal(){}

    default void switchToNormalViaVToolbarSearchMenu(){}

    default void setSysSearchMarginLeft(int marginLeft){}

    default void setSysSearchMarginRight(int marginRight){}

    /**
     * The default of false means a caller waiting for an animation to finish never waits on a
     * non-overriding implementation.
     */
    default boolean isAnimRunning(){
        return false;
    }


    default void setTopBlurViewContainerBackgroundAlpha(float blurAlpha){}


    default void setTopEnter(boolean topEnter){}




    default void setStartAndEndPadding(int start, int end) {
    }

    default void setBackgroundColorResId(int backgroundResId) {
    }


    default void setSearchFirstIcon(int firstIconResId) {
    }


    default void setSearchSecondIcon(int secondIconResId) {
    }

    default void switchToSearch(){}




    /**
     * The three setTitleAndContainer overloads each default to a no-op. The shorter ones do not
     * forward to the five-argument form, so an implementation that overrides only that form
     * ignores calls to the other two.
     */
    default void setTitleAndContainer(View titleLayout, View container, View titleActionContainer, View titleSurroundMountContainer, int titleLayoutStyleType) {
    }

    default void setTitleAndContainer(View titleLayout, View container, View titleActionContainer) {
    }

    default void setTitleAndContainer(View titleLayout, View container) {
    }




    default void setSearchInputType(int inputType){}


    default void setFollowSystemColor(boolean followSystemColor) {
    }

    default void setWindowBackgroundResId(int resId) {
    }

    default void setWindowBackgroundColor(int color) {
    }


    /**
     * Both state queries default to false, so without overrides a caller always sees the widget as
     * being in normal mode.
     */
    default boolean isInSearch() {
        return false;
    }

    default boolean isInSearchByPreStart() {
        return false;
    }


    /**
     * Takes its flag as an int, not a boolean; the parameterless overload is separate and also a
     * no-op.
     */
    default void topSwitchToSearch(int isHomeStart) {
    }

    default void topSwitchToSearch() {
    }

    default void switchToSearchViaVToolbarSearchMenu(){}


    default void setCollapseDistance(int endOffset) {
    }


    default void setSearchStateMarginTop(int y_offset) {
    }

    default void setBlurEnable(boolean enable){}


    default void setSearchList(View searchList){}

    /**
     * The list and list-mask getters return null by default even after the matching setter is
     * called, because the default setters store nothing.
     */
    default View getSearchList(){
        return null;
    }

    default void setSearchListMask(View searchListMask){}

    default View getSearchListMask(){
        return null;
    }


    default void setSearchFirstIconVisible(boolean visible){}

    default void setSearchFirstIconOnClickListener(View.OnClickListener onClickListener){}

    default void setSearchFirstIconContentDescription(String contentDescription){}


    default void setSearchSecondIconOnClickListener(View.OnClickListener secondOnClickListener) {
    }


    default void setSearchSecondIconContentDescription(String contentDescription){}

    /**
     * 是否显示第二个按钮
     *
     * @param displayFlag true:显示
     */
    default void setSearchSecondIconVisible(boolean displayFlag) {
    }

    default void setSearchResultShadowAlpha(int alpha){}

    default void setSearchResultBackground(Drawable searchResultBackground){}

    /**
     * The background can be given as a resource id or as a Drawable; both overloads default to a
     * no-op.
     */
    default void showSearchCategoryButton(String categoryText, int backgroundResId){}

    default void showSearchCategoryButton(String categoryText, Drawable background){}



    default void setSearchIcon(Drawable searchIcon,String contentDescription){}

    default void setSearchFirstIcon(Drawable searchFirstIcon,String contentDescription){}

    default void setSearchSecondIcon(Drawable searchSecondIcon,String contentDescription){}

    default void setClearIcon(Drawable clearIcon,String contentDescription){}

    default void setSearchContentLineColor(int lineColor){}

    default void setSearchContentLineColor(int lineColor, boolean needAnimator){}

    default void setRightButtonLineColor(int lineColor, boolean needAnimator) {
    }

    default void setRightButtonLineColor(int lineColor){}

    default void setDividerAlpha(float dividerAlpha){}

    default void setRightButtonBackground(Drawable rightButtonBackground){}

    default void setSwitchWithAnimator(boolean enable) {
    }



    default void setSearchHint(String searchHint) {
    }

    /**
     * @param color hint的文字颜色
     */
    default void setSearchHintTextColor(int color) {
    }

    /**
     * 重置VSearchView中默认的资源
     */
    default void resetDefaultRes(Context context, boolean isDark, boolean isReBlurStyle, boolean isPureWhite, boolean isReBlurStyleEnhance,boolean useDynamicColor,boolean isOutsideImmersive,boolean isLargePadMode){
    }

    default void setFontScaleLevel(int fontScaleLevel){}

    /**
     * These hooks take the same parameters as the View callbacks they are named after; with the
     * defaults, forwarding those callbacks here does nothing.
     */
    default void onAttachedToWindowImpl(){}
    default void onDetachedFromWindowImpl(){}
    default void onWindowVisibilityChangedImpl(int visibility){}
    default void onConfigurationChangedImpl(Configuration newConfig){}
    default void onDrawImpl(Canvas canvas){}
    default void onLayoutImpl(boolean changed, int left, int top, int right, int bottom){}
    default void setEnabledImpl(boolean enabled){}
    /**
     * The tint overloads without needAnimator do not forward to the animated form by default.
     */
    default void setClearIconTint(ColorStateList colorStateList, PorterDuff.Mode tintMode, boolean needAnimator) {}
    default void setClearIconTint(ColorStateList colorStateList, PorterDuff.Mode tintMode) {}
    default void setSearchIconTint(ColorStateList colorStateList, PorterDuff.Mode tintMode){}
}
