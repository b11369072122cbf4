/*
 * Runs side-slip edit mode for a RecyclerView whose rows implement SlipListItem. It keeps a list
 * of bound rows, gives each row's EditControl a check drawable, and drives two animators that
 * slide the rows and fade the check marks together. The animators' update listeners store the
 * current fractions and push them into every tracked EditControl, and bindItem applies the stored
 * fractions to newly bound rows so recycled views match the animation. setRecyclerView must run
 * first, because it creates the MultiSelectionManager and SideSlipHelper that the edit-mode
 * queries, selection and toggling use.
 */
package com.torviria.widget.sideslip;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.widget.selection.VCheckBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *  侧滑编辑、多选动画、多选选中态管理器
 *
 */
public class SlipListCallbacks {
    /**
     * Custom check colors; bindItem leaves the VCheckBox default in place when a value is 0.
     */
    private int checkBackgroundColor = 0;
    private int checkFrameColor = 0;
    private int checkTickColor = 0;
    private boolean followSystemColor = true;
    private MultiSelectionManager multiSelectionManager;
    private boolean multiSelectionEnabled;
    private RecyclerView recyclerView;

    /**
     * Reads padding and direction from the style's VSideSlipEditorMode attributes, with a top
     * padding default of -1 that EditControl treats as vertical centering. The field initializers
     * further down run before this body, so they do not overwrite the values read here.
     */
    public SlipListCallbacks(Context context, int themeAttr) {
        this.themeAttr = themeAttr;
        this.context = context;
        this.applyGlobalTheme = DeviceUtils.isApplyGlobalTheme(context);
        this.compatMode = FeatureUtils.isCompatMode();
        TypedArray attrs = this.context.obtainStyledAttributes(this.themeAttr, R.styleable.VSideSlipEditorMode);
        this.paddingLeft = attrs.getDimensionPixelSize(R.styleable.VSideSlipEditorMode_vSideSlipLeftPadding, 0);
        this.paddingRight = attrs.getDimensionPixelSize(R.styleable.VSideSlipEditorMode_vSideSlipRightPadding, 0);
        this.topPadding = attrs.getDimensionPixelSize(R.styleable.VSideSlipEditorMode_vSideSlipTopPadding, -1);
        this.ltr = attrs.getBoolean(R.styleable.VSideSlipEditorMode_vSideSlipLtr, true);
        // Looked up by name at runtime; bindItem uses it only when it builds the platform
        // drawable.
        this.checkDrawableRes = DeviceUtils.getResourceId(this.context, "vigour_btn_check_light", "drawable", "vivo");
        this.checkMargin = this.context.getResources().getDimensionPixelSize(R.dimen.torviria_sideslip_editormode_check_margin_rom14_0);
        this.checkRange = this.context.getResources().getDimensionPixelSize(R.dimen.torviria_sideslip_editormode_check_range_rom14_0);
        LogUtils2.log("ListAnimatorManager mLeft : " + this.paddingLeft + " , mRight : " + this.paddingRight + " , range : " + this.checkRange + " , isApplyGlobalTheme : " + this.applyGlobalTheme);
        attrs.recycle();
        // romLimit becomes the negation of CanvasUtils.isSupportedRom(); setRomLimit can override
        // it later.
        this.romLimit = true ^ CanvasUtils.isSupportedRom();
    }

    public SlipListCallbacks(Context context) {
        this(context, R.style.VSideSlip_EditorMode);
    }

    private Context context;
    private boolean compatMode;
    private int checkDrawableRes;
    /**
     * Rows seen by bindItem, kept once each by equals and pruned of rows that no longer have an
     * adapter position; every animator update walks this list.
     */
    private ArrayList<SlipListItem> items = new ArrayList<>();
    private SideSlipHelper sideSlipHelper;
    /**
     * Last value from the slide animator, applied to rows bound during the animation or after it
     * ended.
     */
    private float animatedFraction = 0.0f;
    private float checkFraction = 0.0f;
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int topPadding = -1;
    private int checkMargin = 0;
    private int checkRange = 0;
    private boolean ltr = true;
    private MultiSelectionListener multiSelectionListener = new MultiSelectionListener() {
    };
    private int themeAttr = -1;
    private boolean applyGlobalTheme = false;
    private boolean romLimit = true;
    private ValueAnimator editAnimator;
    private ValueAnimator checkAnimator;
    /**
     * Drives the slide animator; slowInInterpolator drives the check fade.
     */
    private PathInterpolator fastOutInterpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f);
    private PathInterpolator slowInInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
    private boolean slipEnabled = false;

    private ListViewListener listViewListener;

    private Animator.AnimatorListener toEditListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            // Sets the horizontal touch range for selection. Left-to-right uses paddingLeft plus
            // the RecyclerView's left padding up to that plus checkRange, e.g. 15 to 115.
            // Right-to-left uses width minus checkRange minus the right padding up to width minus
            // the right padding, e.g. 980 to 1080 for width 1080 and range 100.
            if (multiSelectionEnabled) {
                int rvWidth = recyclerView.getWidth();
                int rvPaddingLeft = recyclerView.getPaddingLeft();
                int rvPaddingRight = recyclerView.getPaddingRight();
                if (recyclerView.getLayoutDirection() != View.LAYOUT_DIRECTION_RTL) {
                    int left = paddingLeft + rvPaddingLeft;
                    int right = rvPaddingLeft + paddingLeft + checkRange;
                    multiSelectionManager.setRange(left, right);
                } else {
                    int left = (rvWidth - checkRange) - rvPaddingRight;
                    int right = rvWidth - rvPaddingRight;
                    multiSelectionManager.setRange(left, right);
                }
            }
            if (listViewListener != null) {
                listViewListener.onAnimationStart(true);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Marks edit mode as fully entered; switchToNormal acts only from this state.
            editState = 4098;
            if (multiSelectionEnabled) {
                multiSelectionManager.setEditMode(true);
            }

            if (listViewListener != null) {
                listViewListener.onAnimationEnd(true);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    private Animator.AnimatorListener toNormalListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (listViewListener != null) {
                listViewListener.onAnimationStart(false);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Returns to the resting value that switchToEditMode requires; the checked marks are
            // cleared only after the rows have slid back.
            editState = 4096;
            resetCheckedStates();
            if (multiSelectionEnabled) {
                multiSelectionManager.setEditMode(false);
            }

            if (listViewListener != null) {
                listViewListener.onAnimationEnd(false);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    private ValueAnimator.AnimatorUpdateListener fractionUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // toEdit is reported as true unless the exit path has set editState to 4099.
            float value = (Float) animation.getAnimatedValue();
            animatedFraction = value;
            updateItemsTranslation(value);
            if (listViewListener != null) {
                listViewListener.onAnimationProgress(value, editState != 4099);
            }
        }
    };

    private ValueAnimator.AnimatorUpdateListener checkUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            checkFraction = (Float) animation.getAnimatedValue();
            updateItemsAlpha(checkFraction);
        }
    };

    /**
     * switchToEditMode runs only at 4096 and sets 4097, and toEditListener's end sets 4098.
     * switchToNormal runs only at 4098 and sets 4099, and toNormalListener's end restores 4096.
     * Calls made while an animation runs are therefore ignored.
     */
    private int editState = 4096;

    private void updateItemsAlpha(float alphaFraction) {
        for (int i = 0, size = items.size(); i < size; i++) {
            items.get(i).getEditControl().setAlphaFraction(alphaFraction);
        }
    }

    /**
     * Drops rows that the RecyclerView reports as having no adapter position, except skipView, the
     * row being bound. On removal i stays put and size shrinks, so the element shifted into slot i
     * is still checked. The cast holds because bindItem adds only Views.
     */
    private void removeInvalidItems(View skipView) {
        int i = 0, size = items.size();
        while (i < size) {
            View view = (View) items.get(i);
            if (view.equals(skipView) || recyclerView.getChildAdapterPosition(view) != RecyclerView.NO_POSITION) {
                i++;
            } else {
                size--;
                if (LogUtils2.DEBUG) {
                    LogUtils2.log("updateListValidItem skipView : " + skipView + " , remove : " + items.get(i));
                }
                items.remove(i);
            }
        }
    }


    private void updateItemsTranslation(float fraction) {
        for (int i = 0, size = items.size(); i < size; i++) {
            items.get(i).getEditControl().setTranslationFraction(fraction);
        }
    }

    /**
     * The linear scan keeps each row once even though bindItem calls this on every rebind.
     */
    private void addEditControl(SlipListItem view) {
        int size = this.items.size();

        for (int i = 0; i < size; ++i) {
            if (this.items.get(i).equals(view)) {
                return;
            }
        }

        if (LogUtils2.DEBUG) {
            LogUtils2.log("addListEditControl control : " + view + " , size : " + size);
        }

        this.items.add(view);
    }

    /**
     * Clears both the manager's record and the drawable state of each tracked control.
     */
    private void resetCheckedStates() {
        if (this.multiSelectionManager != null) {
            this.multiSelectionManager.clearCheckedStates();
        }

        for (int i = 0, size = this.items.size(); i < size; ++i) {
            this.items.get(i).getEditControl().setChecked(false);
        }

    }

    /**
     * Creates a new manager and helper for this RecyclerView, replacing any earlier ones together
     * with their settings. SlipRecyclerView.setListAnimatorManager calls this. isEditMode,
     * isItemChecked and the selection setters dereference multiSelectionManager, so they need this
     * call first.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.multiSelectionManager = new MultiSelectionManager(this.recyclerView);
        this.sideSlipHelper = new SideSlipHelper(this.recyclerView);
        this.sideSlipHelper.setLayoutDirection(TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()));
        LogUtils2.log("setRecyclerView mRecyclerView : " + recyclerView + " , mMultiSelectionUtil : " + this.multiSelectionManager + " , mSideSlipListViewListener : " + this.sideSlipHelper);
    }

    /**
     * 设置是否启用ROM版本限制，影响勾选框绘制样式的选择
     *
     * @param limit 默认true
     * **/
    public void setRomLimit(boolean limit) {
        LogUtils2.log("setRomLimit romLimit : " + limit);
        this.romLimit = limit;
    }

    /**
     * Does nothing unless editState is resting at 4096. When slipping is enabled, swipe is locked
     * and disabled before the animation starts.
     */
    public void switchToEditMode() {
        if (this.editState == 4096) {

            if (this.sideSlipHelper != null && this.slipEnabled) {
                this.sideSlipHelper.setLocked(true);
                this.sideSlipHelper.setSwipeEnabled(false);
            }

            if (multiSelectionEnabled) {
                // Registering the listener on a SlipRecyclerView makes it available through
                // getOnMultiSelectionListener.
                if (recyclerView instanceof SlipRecyclerView) {
                    ((SlipRecyclerView) recyclerView).setOnMultiSelectionListener(multiSelectionListener);
                }
                multiSelectionManager.setEditMode(true);
            }

            // Both animators run from 0 to 1 over 400 ms. Only the slide animator carries
            // toEditListener, so it alone decides when editState becomes 4098.
            this.editAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            this.editAnimator.setInterpolator(fastOutInterpolator);
            this.editAnimator.setDuration(400L);
            this.editAnimator.addListener(toEditListener);
            this.editAnimator.addUpdateListener(fractionUpdateListener);
            this.editAnimator.start();

            this.checkAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            this.checkAnimator.setInterpolator(slowInInterpolator);
            this.checkAnimator.setDuration(400L);
            this.checkAnimator.addUpdateListener(checkUpdateListener);
            this.checkAnimator.start();

            LogUtils2.log("switchToEditModel mState : " + this.editState + " , this : " + this);

            this.editState = 4097;

        }
    }

    public void switchToNormal() {
        // Acts only once edit mode is fully entered. The check fade runs back in 150 ms against
        // the 400 ms slide, so the check marks reach zero alpha before the rows settle.
        if (this.editState == 4098) {

            // Turns swiping back on; switchToEditMode had turned it off.
            if (this.sideSlipHelper != null && this.slipEnabled) {
                this.sideSlipHelper.setSwipeEnabled(this.slipEnabled);
            }

            this.editAnimator = ValueAnimator.ofFloat(new float[]{1.0f, 0.0f});
            this.editAnimator.setInterpolator(fastOutInterpolator);
            this.editAnimator.setDuration(400L);
            this.editAnimator.addListener(toNormalListener);
            this.editAnimator.addUpdateListener(fractionUpdateListener);
            this.editAnimator.start();

            this.checkAnimator = ValueAnimator.ofFloat(new float[]{1.0f, 0.0f});
            this.checkAnimator.setInterpolator(slowInInterpolator);
            this.checkAnimator.setDuration(150L);
            this.checkAnimator.addUpdateListener(checkUpdateListener);
            this.checkAnimator.start();

            LogUtils2.log("swtichToNormal mState : " + this.editState + " , this : " + this);

            this.editState = 4099;

        }
    }

    /**
     * Ignored outside edit mode; the tracked row list is passed to the manager along with the
     * position.
     */
    public void toggleItem(int position) {
        if (this.isEditMode()) {
            this.multiSelectionManager.toggleItem(position, this.items);
        }

    }

    /**
     * Runs on each bind. It registers the row, clears its targets and builds the check drawable
     * only when the control has none. It hands the control to onItemBound, then applies the layout
     * direction and the current fractions. Finally it prunes stale rows and, in edit mode, syncs
     * the row's checked state.
     */
    public void bindItem(View view, int position) {
        if (view instanceof SlipListItem) {

            SlipListItem item = (SlipListItem) view;
            addEditControl(item);
            item.getEditControl().resetTargets();
            if (!item.getEditControl().hasDrawable()) {
                // Uses the platform drawable when the global theme applies, or when romLimit is
                // on, the OS version is below 14 and compat mode is active; otherwise it uses a
                // VCheckBox drawable. mutate() gives each row its own drawable state, so checking
                // one row does not change the others.
                if (applyGlobalTheme || (romLimit && OsVersionUtils.getOsVersion(this.context) < 14.0F && compatMode)) {
                    Drawable drawable = this.context.getDrawable(checkDrawableRes).mutate();
                    item.getEditControl().setDrawable(drawable, paddingLeft, topPadding, paddingRight, ltr);
                } else {
                    VCheckBox checkbox = new VCheckBox(this.context, 0, compatMode ? VCheckBox.COMPAT_UNKNOWN : VCheckBox.COMPAT_LATEST);
                    int left = paddingLeft;
                    int right = paddingRight;
                    // The extra margin is added on both sides only when the checkbox does not show
                    // the system style.
                    if (!checkbox.isShowSysCheckBox()) {
                        left += checkMargin;
                        right += checkMargin;
                    }

                    // The colors and followSystemColor reach only drawables built here, so later
                    // changes affect only rows that have no drawable yet.
                    if (checkBackgroundColor != 0) {
                        checkbox.setCheckBackgroundColor(checkBackgroundColor);
                    }
                    if (checkFrameColor != 0) {
                        checkbox.setCheckFrameColor(checkFrameColor);
                    }
                    if (checkTickColor != 0) {
                        checkbox.setCheckTickColor(checkTickColor);
                    }

                    Drawable drawable = checkbox.getDrawable(followSystemColor).mutate();
                    item.getEditControl().setDrawable(drawable, left, topPadding, right, ltr);
                }
            }

            if (listViewListener != null) {
                listViewListener.onItemBound(item.getEditControl(), view);
            }

            item.getEditControl().setLayoutRtl(recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
            // Applying the stored fractions makes a row bound during or after the entry animation
            // line up with the rows already moved.
            item.getEditControl().setTranslationFraction(animatedFraction);
            item.getEditControl().setAlphaFraction(checkFraction);

            // Passing this row as skipView keeps it in the list even before it is attached.
            removeInvalidItems(view);

            if (isEditMode()) {
                multiSelectionManager.syncCheckedState(view, position);
            }

            if (view instanceof SlipCheckableListItem) {
                ((SlipCheckableListItem) view).setAccessibilityDelegateCompat();
            }

        }
    }

    public SideSlipHelper getSideSlipHelper() {
        return this.sideSlipHelper;
    }

    public boolean isEditMode() {
        return this.multiSelectionManager.isInMultiSelectionMode();
    }

    public boolean isItemChecked(int position) {
        return this.multiSelectionManager.isChecked(position);
    }

    public boolean isMultiSelectionEnabled() {
        return this.multiSelectionEnabled;
    }

    public boolean isSlipEnabled() {
        return this.slipEnabled;
    }

    /**
     * Values of 0 are skipped when drawables are built, so 0 keeps the default for rows built
     * afterward.
     */
    public void setCheckColors(int backgroundColor, int frameColor) {
        LogUtils2.log("setCheckBackgroundAndFrameColor : " + Integer.toHexString(backgroundColor) + " , " + Integer.toHexString(frameColor));
        this.checkBackgroundColor = backgroundColor;
        this.checkFrameColor = frameColor;
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        LogUtils2.log("setFollowSystemColor : " + followSystemColor);
        this.followSystemColor = followSystemColor;
    }

    /**
     * @description 设置列表项的行为监听器。
     * **/

    public void setListViewListener(ListViewListener listViewListener) {
        this.listViewListener = listViewListener;
    }


    /**
     * @description 设置是否启用多选。
     * **/
    public void setMultiSelectionEnabled(boolean enable) {
        // Needs setRecyclerView first; the manager's setting and the local flag are set together.
        LogUtils2.log("setMultiSelectionEnable : " + enable);
        this.multiSelectionManager.setMultiSelectionEnabled(enable);
        this.multiSelectionEnabled = enable;
    }

    public void setSelectionChangeListener(SelectionChangeListener listener) {
        this.multiSelectionManager.setSelectionListener(listener);
    }

    /**
     * In start and end callbacks, toEdit is true for the entry animation and false for the exit
     * animation.
     */
    public interface ListViewListener {
        void onAnimationProgress(float fraction, boolean toEdit);

        void onAnimationStart(boolean toEdit);

        void onAnimationEnd(boolean toEdit);

        void onItemBound(EditControl item, View view);
    }

    public interface SelectionChangeListener {
        void onSelectionChanged(List<Integer> positions, boolean isSelectAll);
    }


}
