/*
 * Backs the news feed RecyclerView, taking each row's view type from the item's itemType and
 * building the matching holder class. Types without a case fall back to an unsupported-item
 * layout. The list starts with one type -1 placeholder whose holder receives loadState.
 * showPreparingNewsAnm and showNewsReady post states 1 and 2 only while that placeholder is the
 * sole item. Some holders hand long presses to clickDispatcher, which calls dispatchTouch. That
 * method resolves the touched row's ViewHolder and passes it, with the raw coordinates, to the
 * listener given to setTouchListener.
 */
package com.quadedor.news.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quadedor.news.adapter.autocard.KNNewsAutoCardViewHolder;
import com.quadedor.news.adapter.survey.KNNewsSurveyViewHolder;
import com.quadedor.news.adbiz.item.KNJalveZaViewHolder;
import com.quadedor.news.adbiz.item.KNNewsBiddingAdViewHolder;
import com.quadedor.news.base.adapter.KNRecyclerAdapter;
import com.quadedor.news.base.data.KNNewsBaseViewInfo;
import com.quadedor.news.base.view.KNBlankView;
import com.quadedor.news.bundle.R;

import java.util.ArrayList;

import app.log4.LogUtil2;

import news.callback.AdExposureReporter;

/**
 * 资讯流适配器
 */
public class KNNewsAdapter extends KNRecyclerAdapter<KNNewsBaseViewInfo> {

    /**
     * Shared with the placeholder holder. It holds 1 while preparing and 2 once ready, and stays
     * null until either value is posted.
     */
    private final MutableLiveData<Integer> loadState = new MutableLiveData<>();

    private ViewHolderTouchListener touchListener = null;
    /**
     * Routes down-point long clicks from holders into dispatchTouch, using the raw screen
     * coordinates of the press.
     */
    private final DownPointLongClickListener clickDispatcher = this::dispatchTouch;
    private final KNBlankView.RefreshListener blankViewCallback;
    private final int layoutType;

    private final LifecycleOwner lifecycleOwner;
    private final AdExposureReporter adImageLoader;

    public AdSessionProvider adSessionProvider;

    public KNNewsAdapter(KNBlankView.RefreshListener callback, int layoutType, AdSessionProvider adSessionProvider,
                         LifecycleOwner lifecycleOwner, AdExposureReporter adImageLoader) {
        super(new ArrayList<>());
        this.blankViewCallback = callback;
        this.layoutType = layoutType;
        this.adSessionProvider = adSessionProvider;
        this.lifecycleOwner = lifecycleOwner;
        this.adImageLoader = adImageLoader;
        // Seeds the list with a type -1 placeholder so the feed can show the preparing view before
        // real items arrive; hasOnlyPlaceholder checks for this item.
        KNNewsBaseViewInfo emptyInfo = new KNNewsBaseViewInfo();
        emptyInfo.itemType = -1;
        items.add(emptyInfo);
    }

    /**
     * 获取子 view的viewholder，外层可以是ViewPager;
     *
     * @param view 子view
     * @return viewHolder
     */
    private RecyclerView.ViewHolder findViewHolderForView(View view) {
        // Climbs upward from the view's parent until it reaches a direct child of a RecyclerView,
        // so a view nested in a ViewPager resolves to the row that holds the pager. It returns
        // null when the chain ends at a non-View parent.
        ViewParent parent = view.getParent();
        if (parent instanceof View) {
            View v = (View) parent;
            while (v != null) {
                ViewParent vp = v.getParent();
                if (vp instanceof RecyclerView) {
                    RecyclerView recyclerView = (RecyclerView) vp;
                    return recyclerView.getChildViewHolder(v);
                } else if (vp instanceof View) {
                    v = (View) vp;
                } else {
                    return null;
                }
            }
        }
        return null;
    }

    private boolean hasOnlyPlaceholder() {
        // True only when exactly one item remains and it is the type -1 placeholder; a null item
        // or any real item gives false.
        if (getItemCount() == 1) {
            KNNewsBaseViewInfo item = getItem(0);
            return item != null && item.itemType == -1;
        }
        return false;
    }

    private boolean dispatchTouch(View touchView, float rawX, float rawY) {
        // Without a listener, or once the view has left the window, nothing is dispatched and
        // false is returned.
        if (touchListener != null && touchView.isAttachedToWindow()) {
            ViewParent parent = touchView.getParent();
            if (parent instanceof RecyclerView) {
                RecyclerView.ViewHolder vh = ((RecyclerView) parent).getChildViewHolder(touchView);
                return touchListener.onTouch(vh, rawX, rawY);
            } else if (parent instanceof ViewPager) {
                RecyclerView.ViewHolder vh = findViewHolderForView((View) parent);
                return touchListener.onTouch(vh, rawX, rawY);
            }
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item falls back to the base adapter's view type.
        KNNewsBaseViewInfo item = getItem(position);
        return item != null ? item.itemType : super.getItemViewType(position);
    }

    public final void addItemAt(int position, KNNewsBaseViewInfo item) {
        try {
            // Null items are dropped. An out-of-range position throws inside the try and is only
            // logged, leaving the list unchanged. The method notifies no observers, so that is
            // left to the caller.
            if (item == null) {
                return;
            }
            //noinspection ConstantConditions
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(position, item);
        } catch (Exception e) {
            LogUtil2.warnThrowable(e);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder;
        switch (type) {
            // Type -1 is the placeholder; it gets loadState so it can react to the prepare and
            // ready states posted below.
            case -1:
                holder = new KNNewsPrepareViewHolder(loadState, blankViewCallback, parent, layoutType);
                break;
            case 0:
                holder = new KNNewsVideoViewHolder(parent, layoutType, lifecycleOwner, adImageLoader);
                // Types 0 and 2 set clickDispatcher as the row's down-point long-click listener;
                // types 2, 3 and 5 also receive it through their constructors.
                LongClickPointerKt.setDownPointLongClickListener(holder.itemView, clickDispatcher);
                break;
            case 2:
                holder = new KNJalveZaViewHolder(parent, layoutType, adSessionProvider, clickDispatcher, lifecycleOwner, adImageLoader);
                LongClickPointerKt.setDownPointLongClickListener(holder.itemView, clickDispatcher);
                break;
            case 3:
                holder = new KNNewsBiddingAdViewHolder(parent, layoutType, adSessionProvider, clickDispatcher, lifecycleOwner, adImageLoader);
                break;
            case 4:
                holder = new KNNewsOperationViewHolder(parent, layoutType);
                break;
            case 6:
                holder = new KNNewsSurveyViewHolder(parent, layoutType, adImageLoader);
                break;
            case 5:
                holder = new KNNewsAutoCardViewHolder(parent, layoutType, adImageLoader, clickDispatcher);
                break;
            // Any type without a case, including 1, gets the unsupported-item layout.
            default:
                holder = new StaticViewHolder(parent, R.layout.kn_base_un_support_item);
                break;
        }
        return holder;
    }

    /**
     * 是否已准备好新闻数据
     */
    public boolean isNewsReady() {
        // Ready means the placeholder is still the only item and state 2 has been delivered.
        // Because postValue dispatches later on the main thread, a call straight after
        // showNewsReady can still return false.
        if (hasOnlyPlaceholder()) {
            Integer value = loadState.getValue();
            return value != null && value == 2;
        }
        return false;
    }

    /**
     * 设置 touch 事件分发
     *
     * @param listener 监听
     */
    public void setTouchListener(ViewHolderTouchListener listener) {
        touchListener = listener;
    }

    public void showNewsReady() {
        if (hasOnlyPlaceholder()) {
            // Does nothing once real items sit beside the placeholder or have replaced it.
            loadState.postValue(2);
        }
    }

    public void showPreparingNewsAnm() {
        if (hasOnlyPlaceholder()) {
            loadState.postValue(1);
        }
    }

    /**
     * Receives the touched row's holder, which can be null for ViewPager lookups, plus screen
     * coordinates; its return value becomes dispatchTouch's result.
     */
    public interface ViewHolderTouchListener {
        boolean onTouch(RecyclerView.ViewHolder holder, float rawX, float rawY);
    }

    /**
     * Supplies the session id to the holders for types 2 and 3. The field holding it is public and
     * may be replaced after construction.
     */
    public interface AdSessionProvider {
        String getAdSessionId();
    }
}
