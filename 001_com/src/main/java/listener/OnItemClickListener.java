package listener;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Item click with the clicked view and its position.
 */
public interface OnItemClickListener {
    /**
     * 点击事件回调
     *
     * @param view     点击的view
     * @param position 点击的view的位置
     */
    void onItemClick(@NonNull View view, int position);

}
