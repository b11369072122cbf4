/*
 * Builds a five-column grid of VpGridItemView cells from parallel arrays. The constructors build
 * no child views: one of the initItems overloads must run first. It validates the arrays, turns
 * each index into a VpGridItemModel, inflates the RecyclerView, and hands the adapter the same
 * model and listener lists. The update methods change those shared models in place and ask the
 * adapter to rebind that position, so each change reaches the screen through onBindViewHolder.
 * Lookups by index return only cells that are currently laid out.
 */
package com.vivo.video.vp.grid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.video.vp.base.R;

import java.util.ArrayList;
import java.util.List;

import util.DimensionUtils;
import ui.common.ThrottledClickListener;

public class VpGridView extends RelativeLayout {
    private RelativeLayout mRoot;
    /**
     * Shared by reference with the adapter, so edits here show on the next bind.
     */
    private List<VpGridItemModel> mDataList = new ArrayList<>();
    /**
     * Indexed like mDataList but may be shorter; the adapter gives missing positions no listener.
     */
    private List<ThrottledClickListener> mListenerList = new ArrayList<>();
    private VpGridViewAdapter mAdapter;
    private RecyclerView mRv;
    private GridLayoutManager mGridLayoutManager;
    private static final String TAG = "VpGridView";

    public VpGridView(Context context) {
        super(context);
    }

    public VpGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VpGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Resource-id icons; forwards with drawables, URLs and ids unset.
     */
    public void initItems(int[] defaultBgColor, int[] activeBgColor, int[] defaultIcon, int[] activeIcon, String[] desc, ThrottledClickListener[] listener, boolean fullIcon){
        initItems(defaultBgColor, activeBgColor, defaultIcon, activeIcon, null, null, null, null, desc, listener, fullIcon,  null);
    }

    public void initItems(int[] defaultBgColor, int[] activeBgColor, int[] defaultIcon, int[] activeIcon, String[] desc, ThrottledClickListener[] listener, boolean fullIcon, String[] id){
        initItems(defaultBgColor, activeBgColor, defaultIcon, activeIcon, null, null, null, null, desc, listener, fullIcon,  id);
    }

    /**
     * URL icons; forwards with resource ids, drawables and ids unset.
     */
    public void initItems(int[] defaultBgColor, int[] activeBgColor, String[] defaultIconUrl, String[] activeIconUrl, String[] desc, ThrottledClickListener[] listener, boolean fullIcon){
        initItems(defaultBgColor, activeBgColor, null, null, null, null, defaultIconUrl, activeIconUrl, desc, listener, fullIcon, null);
    }

    public void initItems(int[] defaultBgColor, int[] activeBgColor, String[] defaultIconUrl, String[] activeIconUrl, String[] desc, ThrottledClickListener[] listener, boolean fullIcon, String[] id){
        initItems(defaultBgColor, activeBgColor, null, null, null, null, defaultIconUrl, activeIconUrl, desc, listener, fullIcon, id);
    }

    /**
     * Drawable icons; forwards with resource ids, URLs and ids unset.
     */
    public void initItems(int[] defaultBgColor, int[] activeBgColor, Drawable[] defaultIconDrawable, Drawable[] activeIconDrawable, String[] desc, ThrottledClickListener[] listener, boolean fullIcon){
        initItems(defaultBgColor, activeBgColor, null, null, defaultIconDrawable, activeIconDrawable, null, null, desc, listener, fullIcon, null);
    }

    public void initItems(int[] defaultBgColor, int[] activeBgColor, Drawable[] defaultIconDrawable, Drawable[] activeIconDrawable, String[] desc, ThrottledClickListener[] listener, boolean fullIcon, String[] id){
        initItems(defaultBgColor, activeBgColor, null, null, defaultIconDrawable, activeIconDrawable, null, null, desc, listener, fullIcon, id);
    }

    /**
     * Validates the input, builds the models and creates the view tree. Each call appends to both
     * lists and adds another inflated root.
     */
    private void initItems(int[] defaultBgColor, int[] activeBgColor, int[] defaultIcon, int[] activeIcon, Drawable[] defaultIconDrawable, Drawable[] activeIconDrawable, String[] defaultIconUrl, String[] activeIconUrl, String[] desc, ThrottledClickListener[] listener, boolean fullIcon, String[] id){

        // Background arrays must come as a pair: both null or both present.
        if((defaultBgColor != null && activeBgColor == null) || (defaultBgColor == null && activeBgColor != null)) {
            Log.e(TAG, "initItems failed, need both not null!");
            return;
        }

        if(defaultBgColor != null && activeBgColor != null){
            // Only their lengths are compared with each other, not with desc.
            if(defaultBgColor.length != activeBgColor.length){
                Log.e(TAG, "initItems failed, need both not zero!");
                return;
            }
        }

        // A non-empty id array must match desc in length; an empty one counts as no ids.
        if(id != null && id.length != 0) {
            if(!(id.length > 0 && desc != null && desc.length > 0 &&  id.length == desc.length)){
                Log.e(TAG, "initItems failed, id num is not match!");
                return;
            }
        }

        // A source is valid only when both of its arrays are non-null, non-empty and as long as
        // desc. For example, 3 labels with 3 default ids and 2 active ids make the id source
        // invalid.
        boolean isIconParamValid = defaultIcon != null && activeIcon != null && desc != null && defaultIcon.length > 0 && activeIcon.length > 0 && desc.length > 0 && defaultIcon.length == activeIcon.length && defaultIcon.length == desc.length && activeIcon.length == desc.length;
        boolean isUrlParamValid = defaultIconUrl != null && activeIconUrl != null && desc != null && defaultIconUrl.length > 0 && activeIconUrl.length > 0 && desc.length > 0 && defaultIconUrl.length == activeIconUrl.length && defaultIconUrl.length == desc.length && activeIconUrl.length == desc.length;
        boolean isIconDrawableParamValid = defaultIconDrawable != null && activeIconDrawable != null && desc != null && defaultIconDrawable.length > 0 && activeIconDrawable.length > 0 && desc.length > 0 && defaultIconDrawable.length == activeIconDrawable.length && defaultIconDrawable.length == desc.length && activeIconDrawable.length == desc.length;
        Log.d(TAG, "isIconParamValid:" + isIconParamValid + ",isIconDrawableParamValid:" + isIconDrawableParamValid + ",isUrlParamValid:" + isUrlParamValid);

        // At least one source must be valid, which also guarantees desc is non-null for the loop
        // below.
        if(!isIconParamValid && !isUrlParamValid && !isIconDrawableParamValid){
            Log.e(TAG, "initItems failed, params invalid!");
            return;
        }

        for(int i = 0; i < desc.length; ++i){
            VpGridItemModel item = new VpGridItemModel();
            // Entries past the end of a shorter array become null. For example, with 2 colors and
            // 5 labels, cells 2 to 4 get null colors, which the item view rejects, so they keep
            // the colors they already have.
            item.defaultBgColor = defaultBgColor != null && i < defaultBgColor.length ? defaultBgColor[i] : null;
            item.activeBgColor = activeBgColor != null && i < activeBgColor.length ? activeBgColor[i] : null;
            item.defaultIcon = defaultIcon != null && i < defaultIcon.length ? defaultIcon[i] : null;
            item.activeIcon = activeIcon != null && i < activeIcon.length ? activeIcon[i] : null;
            item.defaultIconDrawable = defaultIconDrawable != null && i < defaultIconDrawable.length ? defaultIconDrawable[i] : null;
            item.activeIconDrawable = activeIconDrawable != null && i < activeIconDrawable.length ? activeIconDrawable[i] : null;
            item.defaultIconUrl = defaultIconUrl != null && i < defaultIconUrl.length ? defaultIconUrl[i] : null;
            item.activeIconUrl = activeIconUrl != null && i < activeIconUrl.length ? activeIconUrl[i] : null;
            item.desc = i < desc.length ? desc[i] : null;
            item.fullIcon = fullIcon;
            item.itemId = id != null && i < id.length ? id[i] : null;
            mDataList.add(item);
        }

        // The listener array is read without a null check, and its length need not match desc.
        for(int i = 0; i < listener.length; ++i){
            mListenerList.add(listener[i]);
        }

        mAdapter = new VpGridViewAdapter(getContext(), mDataList, mListenerList);
        mRoot = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.common_vp_grid_layout, this, false);
        mRv = mRoot.findViewById(R.id.vp_grid_view_rv);

        // Five columns; the decoration below relies on the same count.
        mGridLayoutManager = new GridLayoutManager(getContext(), 5);
        mRv.setLayoutManager(mGridLayoutManager);
        // 设置左侧和顶部间距，每行首列无左间距，首行无顶部间距
        mRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);

                // The column is position % 5 and the row is position / 5. Position 7 (second row,
                // third column) gets 4dp left and 22dp top, position 5 gets 0 left and 22dp top,
                // and position 3 gets 4dp left and 0 top.
                if (itemPosition % 5 == 0) {
                    outRect.left = 0;
                } else {
                    outRect.left = DimensionUtils.dpToPx(getContext(), 4.0F);
                }

                if(itemPosition < 5){
                    outRect.top = 0;
                }else{
                    outRect.top = DimensionUtils.dpToPx(getContext(), 22.0F);
                }
            }
        });
        mRv.setAdapter(mAdapter);

        addView(mRoot);
    }

    public void refreshAll(){
        // Does nothing before initItems has created the adapter.
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    public void refreshByIndex(int index){
        if(index < 0 || index >= mDataList.size()){
            return;
        }

        if(mAdapter != null){
            mAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Bounded by the listener list, not the data list, so positions past the listener array cannot
     * get a listener here. Like the other update methods, it calls mAdapter directly and needs
     * initItems to have run.
     */
    public void updateItemClickListenerByIndex(int index, ThrottledClickListener listener){
        if(index < 0 || index >= mListenerList.size()){
            return;
        }

        mListenerList.set(index, listener);
        mAdapter.notifyItemChanged(index);
    }

    public void updateItemDesByIndex(int index, String newDesc){
        if(index < 0 || index >= mDataList.size()){
            return;
        }

        mDataList.get(index).desc = newDesc;
        mAdapter.notifyItemChanged(index);
    }

    /**
     * Resource ids lose to any URL or drawable stored in the model, so this change does not show
     * on such a cell.
     */
    public void updateItemIconByIndex(int index, int newDefaultIcon, int newActiveIcon){
        if(index < 0 || index >= mDataList.size()){
            return;
        }

        mDataList.get(index).defaultIcon = newDefaultIcon;
        mDataList.get(index).activeIcon = newActiveIcon;
        mAdapter.notifyItemChanged(index);
    }

    /**
     * An empty default URL makes the adapter fall back to drawables or ids; a null or empty active
     * URL makes the item view reject the pair.
     */
    public void updateItemIconByIndex(int index, String newDefaultIconUrl, String newActiveIconUrl){
        if(index < 0 || index >= mDataList.size()){
            return;
        }

        mDataList.get(index).defaultIconUrl = newDefaultIconUrl;
        mDataList.get(index).activeIconUrl = newActiveIconUrl;
        mAdapter.notifyItemChanged(index);
    }

    /**
     * A click flips only the view, not the model, so each rebind, such as scrolling back or
     * refreshAll, restores the state stored here.
     */
    public void updateItemStateByIndex(int index, boolean defaultState){
        if(index < 0 || index >= mDataList.size()){
            return;
        }

        mDataList.get(index).defaultState = defaultState;
        mAdapter.notifyItemChanged(index);
    }

    public void updateItemBgColorByIndex(int index, int defaultBgColor, int activeBgColor){
        if(index < 0 || index >= mDataList.size()){
            return;
        }

        mDataList.get(index).defaultBgColor = defaultBgColor;
        mDataList.get(index).activeBgColor = activeBgColor;
        mAdapter.notifyItemChanged(index);
    }

    public int getItemCount(){
        if (mDataList != null && !mDataList.isEmpty()) {
            return mDataList.size();
        }

        return 0;
    }

    /**
     * findViewByPosition returns only attached, laid-out children, so a position that is
     * off-screen or not yet laid out gives null even when the index is valid.
     */
    public VpGridItemView getItemByIndex(int index){
        if(index < 0 || index >= mDataList.size()){
            Log.e(TAG, "getItemByIndex index out of bounds!");
            return null;
        }

        if(mDataList.isEmpty() || mRv == null || mAdapter == null){
            Log.e(TAG, "getItemByIndex exist null");
            return null;
        }

        View view = mGridLayoutManager.findViewByPosition(index);

        if (view == null) {
            Log.e(TAG, "getItemByIndex item is null");
            return null;
        }

        return (VpGridItemView) view;
    }

    /**
     * Also false when the cell is not found, so false alone does not prove the active state.
     */
    public boolean isDefaultStateByIndex(int index){
        VpGridItemView vpGridItemView = getItemByIndex(index);
        if(vpGridItemView != null){
            return vpGridItemView.isDefaultState();
        }else{
            return false;
        }
    }

    /**
     * The same pair VpGridItemView starts with, in the order default then active.
     */
    public int[] getItemDefaultBgColor(){
        return new int[]{Color.parseColor("#33FFFFFF"), Color.parseColor("#E5FFFFFF")};
    }
}
