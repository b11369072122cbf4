/*
 * Index bar thumb selector that draws a vertical column of index entries into a host ImageView and
 * turns touches on it into selections. Setters such as setTextColor, setActiveWidth or
 * setAlphabetContent store a value and then call updateThumbSelector, which renders a fresh bitmap
 * at the host's current size through createAlphabetBitmap; onLayout does the same once the view
 * has a size. Touch, hover and accessibility paths map a y coordinate to an entry by splitting the
 * host height into equal slices, update activePosition or hoverPosition, and report selections to
 * the slide listener. One shared Paint measures and draws text and marks.
 */
package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

import java.util.List;

public class BaseThumbSelector {
    /**
     * Sizes come from display metrics: with density 3 and font scale 1 the text is 36 px and the
     * active mark 60 by 60 px with radius 30. Field initializers, including the paint, run before
     * this body. Centered alignment is what lets createAlphabetBitmap draw each entry at width /
     * 2.
     */
    public BaseThumbSelector(Context context, AttributeSet attrs, int defStyleAttr, ImageView view) {
        this.hostContext = context;
        this.hostView = view;
        this.density = context.getResources().getDisplayMetrics().density;
        this.textSize = 12 * context.getResources().getDisplayMetrics().scaledDensity;
        this.activeWidth = (int) (20 * density);
        this.activeHeight = (int) (20 * density);
        this.activeRadius = activeWidth / 2;
        this.paint.setTextAlign(android.graphics.Paint.Align.CENTER);
    }
    /**
     * Colors and the typeface take effect on the next render, which updateThumbSelector starts at
     * once when the host already has a size.
     */
    public void setTextColor(int color) {
        this.textColor = color;
        updateThumbSelector();
    }

    public void setActiveColor(int color) {
        this.activeColor = color;
        updateThumbSelector();
    }

    public void setFollowColor(int color) {
    }

    public void setIndexTextSize(int size) {
    }

    public void setMinHeight(int y) {
    }

    public void setMaxHeight(int y) {
    }

    public void setSelectedText(String text) {
    }

    public void setFollowEnabled(boolean enabled) {
    }
    public void setFollowAlpha(boolean follow, float alpha) {
    }

    public void setAutoSwitch(boolean autoSwitch) {
    }

    public void setOnIndexChangeListener(VThumbSelector.SimpleChangedListener listener) {
    }

    public void setOnScrollListener(VThumbSelector.SlideListener listener) {
    }

    public void setCornerRadius(float radius) {
    }

    public void setCanScroll(boolean canScroll) {
    }


    public void setHapticEnabled(boolean enabled) {
    }

    public void setAnimationEnabled(boolean animated, boolean followAnimated) {
    }


    public void setIndexTexts(List<String> texts) {
    }

    public void setIndexContents(List<VIndexBarContent> indexContents) {
    }


    public void setInteractive(boolean interactive) {
    }


    public void setVisibleState(boolean visible) {
    }

    public void setAnimated(boolean animated) {
    }
    public void hideThumb() {
    }

    public void resetState() {
    }

    public boolean handleTouchEvent(MotionEvent event) {
        return false;
    }

    protected boolean shouldInterceptTouch(MotionEvent event) {
        return false;
    }

    public boolean isTouchInside(MotionEvent event) {
        return false;
    }


    public int[] getTouchedIndexes(MotionEvent event, int bottomOffset, float density) {
        return null;
    }

    public boolean isIndexHit(int index, int x, VIndexBarContent content) {
        return false;
    }

    protected void onConfigurationChanged(Configuration newConfig) {
    }

    public void setSelectedIndex(int index) {
    }

    public boolean isAnimating() {
        return false;
    }

    public int getOrientation() {
        return 0;
    }

    public int getCurrentWidth() {
        return 0;
    }

    public int getCurrentIndex() {
        return 0;
    }

    public float getSelectorOffset(boolean b) {
        return 0;
    }

    public float getActiveHeight() {
        return 0;
    }

    public float getFollowHeight() {
        return 0;
    }

    public List<VIndexBarContent> getIndexContents() {
        return null;
    }

    public List<VIndexBarContent> getActiveContents() {
        return null;
    }

    public boolean isFollowing() {
        return false;
    }

    public boolean isAutoSwitch() {
        return false;
    }

    public boolean isSelectorVisible() {
        return false;
    }

    public boolean isTouchable() {
        return false;
    }

    protected void onIndexSelected(int i) {
    }

    public void updateLayoutParams(int textSize, int minWidth, int maxWidth) {
    }

    protected int getMinWidth() {
        return 0;
    }

    protected int getMaxWidth() {
        return 0;
    }

    public void setPadding(int padding) {
    }

    public void setBackgroundBitmap(Bitmap background) {
    }

    public void setSelectedBitmap(Bitmap selected) {
    }

    public void setTextBitmap(Bitmap text) {
    }


    public List<Bitmap> getTextBitmaps() {
        return null;
    }

    public void setIconBitmap(Bitmap icon) {
    }

    public List<Bitmap> getIconBitmaps() {
        return null;
    }

    /**
     * The typeface goes on the shared paint, so it changes both measureSize text widths and drawn
     * entries.
     */
    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        updateThumbSelector();
    }

    protected int getStrokeWidth() {
        return 0;
    }

    public float getCornerSize() {
        return 0;
    }

    protected float getScrollOffset() {
        return 0;
    }




    public void release() {

    }

    public boolean performAccessibilityAction(int action, Bundle arguments) {
        return false;
    }

    public void setTextAlpha(int color) {
    }
    protected void onScrollChanged(int scrollY) {
    }

    protected void onLayoutUpdated(boolean changed, int left, int top, int right, int bottom) {
    }

    protected void onShowStart() {
    }
    protected void onHideEnd() {
    }

    protected float[] computeIndexCoordinates(int actionY, int scrollOffset) {
        return null;
    }

    public void setSelectedIndex(int index, boolean useWeight) {
    }
    protected void updateLayout() {
    }
    boolean canShow() {
        return false;
    }
    public Bitmap createCircleBitmap(Drawable drawable) {
        return null;
    }
    public Bitmap createTextBitmap(int width, int height) {
        return null;
    }

    public Bitmap createIconBitmap(Drawable selector) {
        return null;

    }

    /**
     * Null in gives null out. A BitmapDrawable yields the bitmap it holds rather than a copy, so
     * later edits to one show in the other.
     */
    protected Bitmap drawableToBitmap(Drawable selector) {
        if (selector == null) {
            return null;
        }
        if (selector instanceof android.graphics.drawable.BitmapDrawable) {
            return ((android.graphics.drawable.BitmapDrawable) selector).getBitmap();
        }
        // Drawables without an intrinsic size, such as a ColorDrawable reporting -1, take the
        // active mark size instead.
        int w = selector.getIntrinsicWidth() > 0 ? selector.getIntrinsicWidth() : activeWidth;
        int h = selector.getIntrinsicHeight() > 0 ? selector.getIntrinsicHeight() : activeHeight;
        // Math.max keeps both sides at least 1 px, since Bitmap.createBitmap rejects zero or
        // negative sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable's bounds are set to the bitmap size as a side effect and stay that way
        // afterwards.
        selector.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        selector.draw(canvas);
        return bitmap;

    }


    protected void onColorChanged() {
    }
    protected void onDimensionChanged(int size) {
    }

    protected int resolveAttrValue(Context context, int attr) {
        return 0;
    }

    public void drawBackground(int index, Canvas canvas) {

    }

    public void drawSelectedText(int i, Canvas canvas) {
    }

    public float getActiveRadius() {
        return 0;
    }

    public void initAccessibilityNode(AccessibilityNodeInfo nodeInfo) {
    }



    // region simple selector used where the domestic style is off: a column of index texts drawn
    // into the host image, with the touched entry reported to the slide listener.

    private Context hostContext;
    /**
     * Receives every rendered bitmap through setImageBitmap; drawing and haptics skip their work
     * when it is null.
     */
    private ImageView hostView;
    /**
     * Overwritten in the constructor with the display density; measureSize uses it to add 8 dp of
     * width.
     */
    private float density = 1f;
    /**
     * Shared by text measuring, text drawing and mark drawing, which is why drawMark restores the
     * color it changes.
     */
    private final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
    private final List<VIndexBarContent> alphabet = new java.util.ArrayList<>();
    /**
     * Holds the same entries as alphabet after each setAlphabetContent call; getAlphabetBackup
     * exposes it.
     */
    private final List<VIndexBarContent> alphabetBackup = new java.util.ArrayList<>();
    /**
     * Headers and footers are counted by itemCount and so by getDrawHeight, while
     * createAlphabetBitmap lays out only alphabet entries.
     */
    private final List<Bitmap> headers = new java.util.ArrayList<>();
    private final List<Bitmap> footers = new java.util.ArrayList<>();
    private float textSize;
    private int textColor = 0xFF000000;
    private int activeColor = 0xFF456FFF;
    private int toastBgColor = 0xFF456FFF;
    private int activeWidth;
    private int activeHeight;
    private int activeRadius;
    private int thumbRadius;
    /**
     * -1 means no entry is marked; otherwise an index into alphabet, kept in range by
     * setActivePostion.
     */
    private int activePosition = -1;
    /**
     * Index under a hovering pointer, or -1 after ACTION_HOVER_EXIT or with no entries.
     */
    private int hoverPosition = -1;
    private int autoSwitchHeight;
    private int gravity = android.view.Gravity.CENTER;
    /**
     * A positive value caps the measured height in full display mode; the -1 default leaves it
     * uncapped.
     */
    private float customHeight = -1f;
    /**
     * Ascent-to-descent height of the paint's font; 0 until first computed, which getTextHeight
     * treats as not yet known.
     */
    private float textHeight;
    private boolean simpledMode;
    private boolean fullDisplayMode;
    /**
     * Starts true so the first onLayout draws even when the bounds report no change.
     */
    private boolean needUpdate = true;
    private boolean enableAutoSwitchMode;
    private boolean autoAdaptNightMode = true;
    private boolean followColor;
    private boolean followRadius;
    private boolean sliding;
    private String roleDescription;
    private VThumbSelector.SlideListener slideListener;
    private VThumbSelector.SimpleChangedListener simpleChangedListener;

    /**
     * Returns the converted bitmap, the handle delHeader needs later; for a null icon it is null
     * and nothing is added.
     */
    public Bitmap addHeader(Drawable icon) {
        Bitmap bitmap = drawableToBitmap(icon);
        addHeader(bitmap);
        return bitmap;
    }

    /**
     * Null or already-listed bitmaps are ignored and cause no redraw; a new one is appended after
     * existing headers.
     */
    public void addHeader(Bitmap bitmap) {
        if (bitmap != null && !headers.contains(bitmap)) {
            headers.add(bitmap);
            updateThumbSelector();
        }
    }

    /**
     * Redraws only when the bitmap was actually in the list.
     */
    public void delHeader(Bitmap bitmap) {
        if (headers.remove(bitmap)) {
            updateThumbSelector();
        }
    }

    /**
     * Footers follow the same rules as headers: conversion, duplicate and null checks, and a
     * redraw only on a real change.
     */
    public Bitmap addFooter(Drawable icon) {
        Bitmap bitmap = drawableToBitmap(icon);
        addFooter(bitmap);
        return bitmap;
    }

    public void addFooter(Bitmap bitmap) {
        if (bitmap != null && !footers.contains(bitmap)) {
            footers.add(bitmap);
            updateThumbSelector();
        }
    }

    public void delFooter(Bitmap bitmap) {
        if (footers.remove(bitmap)) {
            updateThumbSelector();
        }
    }

    /**
     * Returns the live list, so changes made through it skip the duplicate check and the redraw.
     */
    public List<Bitmap> getHeader() {
        return headers;
    }

    public List<Bitmap> getFooter() {
        return footers;
    }

    public boolean isSimpledMode() {
        return simpledMode;
    }

    public void setSimpledMode(boolean simpledMode) {
        setSimpledMode(simpledMode, true);
    }

    public void setSimpledMode(boolean simpledMode, boolean checkAndChange) {
        // Setting the current mode again does nothing. With checkAndChange false the flag changes
        // without a redraw, so the image stays as it was until the next render.
        if (this.simpledMode == simpledMode) {
            return;
        }
        if (checkAndChange) {
            changeMode(simpledMode);
        } else {
            this.simpledMode = simpledMode;
        }
    }

    public void changeMode(boolean simpledMode) {
        this.simpledMode = simpledMode;
        updateThumbSelector();
    }

    public void changeActivePosition(int position) {
        setActivePostion(position);
    }

    public void setActivePostion(int position) {
        setActivePostion(position, false);
    }

    /**
     * With isModuleScroll the change comes from the list scrolling, so the listener is not told.
     */
    public void setActivePostion(int position, boolean isModuleScroll) {
        // Accepts -1, which clears the mark, up to the last entry; with 26 entries, 26 is ignored.
        // Re-selecting the current entry returns early, so the listener hears each entry once per
        // change.
        if (position < -1 || position >= alphabet.size() || position == activePosition) {
            return;
        }
        activePosition = position;
        // -1 is never reported to the listener, even outside list scrolling.
        if (!isModuleScroll && slideListener != null && position >= 0) {
            slideListener.onItemSelected(hostView, position);
        }
        updateThumbSelector();
    }

    public void setAutoSwitchHeight(int autoSwitchHeight) {
        this.autoSwitchHeight = autoSwitchHeight;
    }

    public int getAutoSwitchHeight() {
        return autoSwitchHeight;
    }

    public void setTextSize(float size) {
        this.textSize = size;
        // The font height is recomputed before the redraw so measuring and drawing use the new
        // size.
        calculateFontAndTextHeight();
        updateThumbSelector();
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setActiveHeight(int height) {
        // Changing width or height leaves activeRadius as it is; checkFollowRadius recomputes it.
        this.activeHeight = height;
        updateThumbSelector();
    }

    public void setActiveWidth(int width) {
        this.activeWidth = width;
        updateThumbSelector();
    }

    public void setActiveRadius(int radius) {
        this.activeRadius = radius;
        updateThumbSelector();
    }

    public void setThumbRadius(int radius) {
        this.thumbRadius = radius;
        updateThumbSelector();
    }

    public void setFollowColor(boolean followColor) {
        this.followColor = followColor;
        checkFollowColor();
    }

    public void setFollowRadius(boolean followRadius) {
        this.followRadius = followRadius;
        checkFollowRadius();
    }

    /**
     * With follow-color on, the active mark takes the system accent color.
     */
    public void checkFollowColor() {
        // getThemeColor gives 0 when colorAccent does not resolve, and then the old activeColor
        // stays. The redraw runs whether or not the color changed.
        if (followColor) {
            int accent = getThemeColor(hostContext, android.R.attr.colorAccent);
            if (accent != 0) {
                activeColor = accent;
            }
        }
        updateThumbSelector();
    }

    /**
     * With follow-radius off the active mark is a circle; on, it uses the thumb radius.
     */
    public void checkFollowRadius() {
        // Example: with follow-radius off and a 40 by 60 px mark the radius is 20; with it on but
        // thumbRadius 0 the same circle rule applies.
        activeRadius = followRadius && thumbRadius > 0 ? thumbRadius : Math.min(activeWidth, activeHeight) / 2;
        updateThumbSelector();
    }

    public void setThumbViewDefaultColor() {
        // Restores the same colors the fields start with and turns off follow-color, so a later
        // checkFollowColor keeps them.
        followColor = false;
        textColor = 0xFF000000;
        activeColor = 0xFF456FFF;
        updateThumbSelector();
    }

    public void setAlphabet(List<String> list) {
        // Each string becomes a non-special VIndexBarContent; a null list gives an empty index.
        List<VIndexBarContent> contents = new java.util.ArrayList<>();
        if (list != null) {
            for (String text : list) {
                contents.add(new VIndexBarContent(text, false));
            }
        }
        setAlphabetContent(contents);
    }

    public void setAlphabetContent(List<VIndexBarContent> list) {
        // Both lists get the same entries, and the selection resets to -1 without notifying the
        // listener, so an index from the old list cannot stay selected.
        alphabet.clear();
        alphabetBackup.clear();
        if (list != null) {
            alphabet.addAll(list);
            alphabetBackup.addAll(list);
        }
        activePosition = -1;
        updateThumbSelector();
    }

    public List<VIndexBarContent> getAlphabet() {
        return alphabet;
    }

    public List<VIndexBarContent> getAlphabetBackup() {
        return alphabetBackup;
    }

    /**
     * Width fits the widest entry plus the active mark; height is the given size, or all entries
     * stacked when the height is open.
     */
    public float[] measureSize(int widthMeasureSpec, int heightMeasureSpec) {
        // Font metrics are refreshed first so measureText uses the current textSize.
        calculateFontAndTextHeight();
        float width = activeWidth;
        for (VIndexBarContent content : alphabet) {
            width = Math.max(width, paint.measureText(String.valueOf(content.getContent())));
        }
        // Adds 8 dp: at density 2, a 40 px mark and a 22 px widest entry give 40 + 16 = 56 px.
        width += 8 * density;
        float height;
        // An open height uses the stacked entry height; any given height is taken as is, then
        // capped by a positive customHeight in full display mode.
        if (android.view.View.MeasureSpec.getMode(heightMeasureSpec) == android.view.View.MeasureSpec.UNSPECIFIED) {
            height = getDrawHeight();
        } else {
            height = android.view.View.MeasureSpec.getSize(heightMeasureSpec);
            if (fullDisplayMode && customHeight > 0) {
                height = Math.min(height, customHeight);
            }
        }
        // An exact width replaces the measured one.
        if (android.view.View.MeasureSpec.getMode(widthMeasureSpec) == android.view.View.MeasureSpec.EXACTLY) {
            width = android.view.View.MeasureSpec.getSize(widthMeasureSpec);
        }
        return new float[]{width, height};
    }

    public int itemCount() {
        return alphabet.size() + headers.size() + footers.size();
    }

    public int showItemCount() {
        // Simpled mode shows half the items rounded up: 7 items give 4, 0 gives 0.
        return simpledMode ? Math.min(itemCount(), (itemCount() + 1) / 2) : itemCount();
    }

    public boolean isSpecial(int index, int size, VIndexBarContent content) {
        // && binds tighter than ||, so an entry counts as special when its content says so or when
        // index lies outside 0 to size - 1.
        return content != null && content.isSpecial() || index < 0 || index >= size;
    }

    public void calculateFontAndTextHeight() {
        paint.setTextSize(textSize);
        android.graphics.Paint.FontMetrics metrics = paint.getFontMetrics();
        textHeight = metrics.descent - metrics.ascent;
    }

    public float getTextHeight(boolean simpledMode) {
        // Computes the font height on first use; simpled mode doubles it, e.g. 32 px becomes 64.
        if (textHeight <= 0) {
            calculateFontAndTextHeight();
        }
        return simpledMode ? textHeight * 2 : textHeight;
    }

    public float getDefaultDisplayDensity() {
        // Stable device dpi over the 160 dpi baseline, e.g. 480 gives 3.0.
        return android.util.DisplayMetrics.DENSITY_DEVICE_STABLE / 160f;
    }

    public float getCurrentDensity() {
        return density;
    }

    public float getDrawHeight() {
        // Each shown item takes the larger of mark height and text height: 40 px marks, 32 px text
        // and 26 items give 1040 px.
        return Math.max(activeHeight, getTextHeight(false)) * showItemCount();
    }

    public float getCustomHeight() {
        return customHeight;
    }

    public void dispatchTouchEvent(MotionEvent event) {
        if (hostView == null || hostView.getParent() == null) {
            return;
        }
        // On ACTION_DOWN the parent is asked not to intercept, so a scrolling parent cannot take
        // over the drag; UP or CANCEL hands interception back.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            hostView.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            hostView.getParent().requestDisallowInterceptTouchEvent(false);
        }
    }

    public void dispatchHoverEvent(MotionEvent event) {
        // Any hover event other than exit maps its y to an entry; every hover event triggers a
        // redraw.
        if (event.getAction() == MotionEvent.ACTION_HOVER_EXIT) {
            hoverPosition = -1;
        } else {
            hoverPosition = positionAt(event.getY());
        }
        updateThumbSelector();
    }

    /**
     * Splits the host height into equal slices and clamps y: with 520 px and 26 entries each slice
     * is 20 px, so y = 105 gives 5, y = -3 gives 0 and y = 600 gives 25. -1 means no entries or a
     * host with no height.
     */
    private int positionAt(float y) {
        int count = alphabet.size();
        if (count == 0 || hostView == null || hostView.getHeight() <= 0) {
            return -1;
        }
        float itemHeight = (float) hostView.getHeight() / count;
        return Math.max(0, Math.min(count - 1, (int) (y / itemHeight)));
    }

    /**
     * Consumes DOWN, MOVE, UP and CANCEL; any other action is consumed only while a slide is in
     * progress.
     */
    public boolean onTouchEvent(MotionEvent event) {
        int position = positionAt(event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                sliding = true;
                if (slideListener != null && position >= 0) {
                    // onSlideStart comes before setActivePostion, so the listener sees the start
                    // before onItemSelected for the touched entry.
                    slideListener.onSlideStart(hostView, position);
                }
                setActivePostion(position);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Compared before the update, so the tick fires once per newly entered entry, not
                // on every move event.
                if (position != activePosition) {
                    vibrate();
                }
                setActivePostion(position);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                // onSlideEnd is sent even when no entry was touched.
                if (slideListener != null) {
                    slideListener.onSlideEnd(hostView);
                }
                return true;
            default:
                return sliding;
        }
    }

    /**
     * Maps y as a fraction of height to an entry: y = 300 of 600 with 26 entries gives 13. The
     * first element echoes index; with no entries or a non-positive height both elements are
     * index.
     */
    public int[] getSimpledModePosition(MotionEvent event, int index, float height) {
        int count = alphabet.size();
        if (count == 0 || height <= 0) {
            return new int[]{index, index};
        }
        int position = Math.max(0, Math.min(count - 1, (int) (event.getY() / height * count)));
        return new int[]{index, position};
    }

    public void vibrate() {
        if (hostView != null) {
            hostView.performHapticFeedback(android.view.HapticFeedbackConstants.CLOCK_TICK);
        }
    }

    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        // setStateDescription exists from API 30, so older releases skip it.
        if (roleDescription != null && android.os.Build.VERSION.SDK_INT >= 30) {
            info.setStateDescription(roleDescription);
        }
        // Scrolling is offered only with two or more entries.
        info.setScrollable(alphabet.size() > 1);
    }

    public void accessibilityAction(int position) {
        setActivePostion(position);
    }

    public boolean isTalkBackOpen() {
        // Counts as on only when accessibility is enabled and touch exploration is active; a null
        // context gives false.
        android.view.accessibility.AccessibilityManager manager = hostContext == null ? null
                : (android.view.accessibility.AccessibilityManager) hostContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /**
     * Color of a theme attribute, 0 when the theme has none.
     */
    public int getThemeColor(Context context, int colorId) {
        if (context == null) {
            return 0;
        }
        android.util.TypedValue value = new android.util.TypedValue();
        // With resolveRefs true, a reference resolves to a color resource read through getColor;
        // otherwise the literal color in data is used.
        if (context.getTheme().resolveAttribute(colorId, value, true)) {
            return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
        }
        return 0;
    }

    public void setSlideListener(VThumbSelector.SlideListener listener) {
        this.slideListener = listener;
    }

    public void setOnSimpleChangedListener(VThumbSelector.SimpleChangedListener listener) {
        this.simpleChangedListener = listener;
    }

    public boolean isFullDisplayMode() {
        return fullDisplayMode;
    }

    public void setFullDisplayMode(boolean fullDisplayMode, float customHeight) {
        this.fullDisplayMode = fullDisplayMode;
        this.customHeight = customHeight;
        // measureSize reads both values, so a new layout is requested rather than a plain redraw.
        if (hostView != null) {
            hostView.requestLayout();
        }
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        updateThumbSelector();
    }

    public boolean isFollowSystemScaling() {
        return true;
    }

    public void setToastBgColor(int color) {
        this.toastBgColor = color;
    }

    public void setAutoAdaptNightMode(boolean autoAdaptNightMode) {
        this.autoAdaptNightMode = autoAdaptNightMode;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public boolean isEnableAutoSwitchMode() {
        return enableAutoSwitchMode;
    }

    public void setEnableAutoSwitchMode(boolean enable) {
        this.enableAutoSwitchMode = enable;
    }

    public void setCusRolDes(String roleDescription) {
        this.roleDescription = roleDescription;
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Redraws at the new size when bounds changed, or whenever needUpdate is set.
        if (changed || needUpdate) {
            createIfNeed(right - left, bottom - top, 0);
        }
    }

    /**
     * Redraws the host image at the given size (nothing for an empty size).
     */
    public void createIfNeed(int width, int height, int flag) {
        // Skips a missing host and empty sizes, which also keeps Bitmap.createBitmap from being
        // called with zero.
        if (hostView == null || width <= 0 || height <= 0) {
            return;
        }
        // Each call allocates a new bitmap and replaces the host image.
        hostView.setImageBitmap(createAlphabetBitmap(width, height));
    }

    public void updateThumbSelector() {
        // Before the first layout the host has zero size, so createIfNeed draws nothing; the first
        // real image comes from onLayout.
        if (hostView != null) {
            createIfNeed(hostView.getWidth(), hostView.getHeight(), 0);
        }
    }

    public Bitmap createAlphabetBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Font metrics are refreshed so text drawn here uses the current textSize. With no entries
        // the new bitmap stays fully transparent.
        calculateFontAndTextHeight();
        int count = alphabet.size();
        if (count == 0) {
            return bitmap;
        }
        // Slices match positionAt, so a touched y and its drawn entry line up; each center is
        // truncated to int.
        float itemHeight = (float) height / count;
        for (int i = 0; i < count; i++) {
            int center = (int) (itemHeight * i + itemHeight / 2);
            // The active mark wins over hover when both point at the same entry.
            if (i == activePosition) {
                drawActive(center, canvas);
            } else if (i == hoverPosition) {
                drawHoverActive(center, canvas);
            }
            // Active text is drawn white over the mark; others use textColor.
            paint.setColor(i == activePosition ? 0xFFFFFFFF : textColor);
            android.graphics.Paint.FontMetrics metrics = paint.getFontMetrics();
            // Subtracting half of ascent plus descent puts the text's vertical middle on center:
            // with ascent -28 and descent 8 the baseline is center + 10.
            canvas.drawText(String.valueOf(alphabet.get(i).getContent()), width / 2f,
                    center - (metrics.ascent + metrics.descent) / 2, paint);
        }
        return bitmap;
    }

    public int getActiveCenterY() {
        // Same slice formula as createAlphabetBitmap, so the value matches where the mark is
        // drawn: 520 px, 26 entries and position 5 give 110. -1 when nothing is selected.
        if (activePosition < 0 || hostView == null || alphabet.isEmpty()) {
            return -1;
        }
        float itemHeight = (float) hostView.getHeight() / alphabet.size();
        return (int) (itemHeight * activePosition + itemHeight / 2);
    }

    public int getActiveHoverCenterY() {
        // Hover counterpart of getActiveCenterY, with the same formula and the same -1 cases.
        if (hoverPosition < 0 || hostView == null || alphabet.isEmpty()) {
            return -1;
        }
        float itemHeight = (float) hostView.getHeight() / alphabet.size();
        return (int) (itemHeight * hoverPosition + itemHeight / 2);
    }

    public void drawActive(int centerMiddle, Canvas canvas) {
        drawMark(centerMiddle, canvas, activeColor);
    }

    /**
     * The hover mark is the active mark at 30% alpha.
     */
    public void drawHoverActive(int centerMiddle, Canvas canvas) {
        // The mask keeps the red, green and blue of activeColor and replaces its alpha, e.g.
        // 0xFF456FFF becomes 0x4D456FFF.
        drawMark(centerMiddle, canvas, (activeColor & 0x00FFFFFF) | 0x4D000000);
    }

    private void drawMark(int centerMiddle, Canvas canvas, int color) {
        // Saves and restores the paint color because the same paint draws entry text next. The
        // mark is centered on the canvas width at centerMiddle: a 60 px canvas and a 40 by 40 mark
        // at 110 give the rect 10, 90 to 50, 130.
        int color0 = paint.getColor();
        paint.setColor(color);
        float cx = canvas.getWidth() / 2f;
        android.graphics.RectF rect = new android.graphics.RectF(cx - activeWidth / 2f, centerMiddle - activeHeight / 2f,
                cx + activeWidth / 2f, centerMiddle + activeHeight / 2f);
        canvas.drawRoundRect(rect, activeRadius, activeRadius, paint);
        paint.setColor(color0);
    }

    // endregion
}
