package listener;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Same shape as OnItemClickListener, kept as its own type.
 */
public interface OnItemClickCallback {
    /**
     * 点击事件回调
     *
     * @param view     点击的view
     * @param position 点击的view的位置
     */
    void onItemClick(@NonNull View view, int position);
}
