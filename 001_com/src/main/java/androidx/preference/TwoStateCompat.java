package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.listitem.VListContent;

/**
 * description ：两态 Preference 的公共部分：选中状态、开关控件、等待类型与无障碍文本。
 * TwoStatePreference builds on it; the switch widgets are bound by TwoStatePreference itself.
 */
public abstract class TwoStateCompat extends VPreference {

    protected boolean mChecked;
    // 列表布局中的开关（带加载样式）与其内部的开关按钮
    protected VLoadingMoveBoolButton mVLoadingMoveBoolButton;
    protected VMoveBoolButton mVMoveBoolButton;
    // 无障碍播报：开/关状态文本，与拼接描述用的缓存
    protected String mTextOn;
    protected String mTextOff;
    protected StringBuilder mAccessNewText;
    // 点击整项是否切换开关
    protected boolean mTempItemClick;
    // -1: 不等待
    protected int mWaitType = -1;
    // 只用于挂等待监听与等待类型的 tag，不加入布局
    protected View singleView;
    // 是否为构造时的默认初始化
    protected boolean isDefaultInit;
    // 是否暂停状态通知
    protected boolean notifySuspend;
    // 非列表布局（标准 preference 布局）时绑定的整项视图
    protected View mGoogleItemView;
    // 列表布局整项点击：走 preference 的点击流程
    protected View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            performClick();
        }
    };

    public TwoStateCompat(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mTempItemClick = mIsItemClick;
    }

    public TwoStateCompat(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TwoStateCompat(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, androidx.core.content.res.TypedArrayUtils.getAttr(context,
                R.attr.checkBoxPreferenceStyle, android.R.attr.checkBoxPreferenceStyle));
    }

    public TwoStateCompat(@NonNull Context context) {
        this(context, null);
    }

    public abstract void setChecked(boolean checked);

    public abstract boolean isChecked();

    /**
     * Clears a pending wait and shows isChecked on the switch.
     */
    public abstract void resetNotWaitChange(boolean isChecked);

    /**
     * The switch changed by the user's hand; subclasses announce the new state.
     */
    protected abstract void onPerformCheckedChanged(View buttonView, boolean isChecked);

    @Override
    public void onBindViewHolder(@NonNull PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        if (holder.itemView instanceof VListContent) {
            mGoogleItemView = null;
        } else {
            mGoogleItemView = holder.itemView;
        }
    }

    /**
     * Gives a clickable row the list's press selector: the card selector in a card group, the
     * plain one otherwise.
     */
    protected void setListBackground(VListContent listContent, boolean clickable) {
        if (listContent == null || !clickable) {
            return;
        }
        if (isCardGroup()) {
            listContent.showCardListItemSelector();
        } else {
            listContent.showListItemSelector();
        }
    }

    /**
     * Makes a disabled preference look disabled: the view and all its children take the state.
     */
    protected void setEnabledStateOnViews(View v, boolean enabled) {
        v.setEnabled(enabled);
        if (v instanceof android.view.ViewGroup) {
            final android.view.ViewGroup vg = (android.view.ViewGroup) v;
            for (int i = vg.getChildCount() - 1; i >= 0; i--) {
                setEnabledStateOnViews(vg.getChildAt(i), enabled);
            }
        }
    }

    /**
     * Called when the accessibility state may have changed; subclasses refresh their row.
     */
    protected void onAccessResponse() {
    }

    /**
     * Puts the on/off state text on the bound row for accessibility services.
     */
    protected void refreshAccessState() {
        View row = mListContent != null ? mListContent : mGoogleItemView;
        if (row != null) {
            ViewCompat.setStateDescription(row, mChecked ? mTextOn : mTextOff);
        }
    }
}
