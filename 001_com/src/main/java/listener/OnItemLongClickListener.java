package listener;

import android.view.View;

/**
 * Returning true consumes the long press.
 */
public interface OnItemLongClickListener {

    /**
     * 长按事件回调
     *
     * @param view     长按的view
     * @param position 长按的view的位置
     * @return 是否拦截事件
     */
    boolean onItemLongClick(View view, int position);
}
