package listener;

import android.view.View;

/**
 * cards的子项点击处理
 */

public interface OnItemClickHandler {

    //子项点击回调
    void onItemClick(View view, int position);

}
