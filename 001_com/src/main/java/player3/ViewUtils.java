package player3;

import android.graphics.Rect;
import android.view.View;

import com.quadedor.news.player.model.KNPlayerEntity;
import com.quadedor.news.utils.HostViewTypeHelper;
import com.vivo.playengine.engine.util.base.Utils;
import com.vivo.playengine.engine.util.base.WindowUtils;

import java.util.Arrays;
import java.util.Map;

import app.log4.AppContextHolder;

public class ViewUtils {

    /**
     * 返回 map 中最小的 key。
     * 注意：依赖传入的 map key 为 Integer 类型。
     *
     * @param map 需要查找最小 key 的映射
     * @return 最小的 key，若 map 为空则返回 null
     */
    public static Object getMinKey(Map<Integer, KNPlayerEntity> map) {
        // An empty map has no minimum, so null is returned.
        if (Utils.isEmpty(map)) {
            return null;
        }
        // Keys are sorted in natural Integer order, so the first is the smallest. Worked example:
        // {300, 120, 450} gives 120.
        Object[] keys = map.keySet().toArray();
        Arrays.sort(keys);
        return keys[0];
    }

    /**
     * 获取指定 View 的可见比例（0~100）。
     * 当宿主视图类型不为 0 且不是类型一时，可见比例>=98% 即返回 100。
     * 其它情况下，可见比例>=100% 时返回 100。
     *
     * 计算逻辑：
     * 1. 先获取 View 的 getLocalVisibleRect，若失败则返回 0
     * 2. 取 max(view.getY(), rect.top) 作为可视区域起始位置 startPos
     * 3. 取 min(view.getY() + height, rect.bottom) 作为可视区域结束位置 endPos
     * 4. 计算 visibleRatio = (endPos - startPos) / view.getHeight()
     * 5. 根据宿主视图类型决定返回 100 的阈值
     *
     * @param view 要检测的 View
     * @return 可见比例（0~100）
     */
    public static float getVisiblePercent(View view) {
        // 先处理 null、不可见或 height<=0 的情况
        if (view == null || !(view.getVisibility() == View.VISIBLE && view.isShown())) {
            // Null, non-VISIBLE, or a view with a hidden ancestor counts as 0 percent.
            return 0.0f;
        }
        int height = view.getHeight();
        // A zero or negative height would make the ratio divide by zero, so 0 is returned.
        if (height <= 0) {
            return 0.0f;
        }

        Rect rect = new Rect();
        if (!view.getLocalVisibleRect(rect)) {
            return 0.0f;
        }

        int hostViewType = HostViewTypeHelper.fetchHostViewType();
        float startPos = (float) Math.max(view.getY(), rect.top);
        float endPos = (float) Math.min(view.getY() + height, rect.bottom);
        // Worked example: height 200 and an overlap of 196 gives 0.98.
        float visibleRatio = (endPos - startPos) / (float) height;

        // Host type one or 0 need full visibility for 100. Other types round 0.98 and above up to
        // 100. In the example above that means 98 versus 100.
        if (HostViewTypeHelper.isHostViewTypeOne() || hostViewType == 0) {
            if (visibleRatio >= 1.0f) {
                return 100.0f;
            }
        } else if (visibleRatio >= 0.98d) {
            return 100.0f;
        }
        return visibleRatio * 100.0f;
    }

    /**
     * 获取屏幕高度的一半。
     *
     * @return 屏幕高度的一半
     */
    public static int getHalfScreenHeight() {
        // Integer division truncates: a height of 2401 gives 1200.
        return WindowUtils.getScreenHeight(AppContextHolder.getAppContext()) / 2;
    }

    /**
     * 获取 View 中心 X 坐标（屏幕坐标）。
     *
     * @param view 需要计算的 View
     * @return 中心 X 坐标，若 view 为 null 则返回 0
     */
    public static int getCenterX(View view) {
        if (view == null) {
            return 0;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int width = view.getWidth();
        // width / 2 truncates, so an odd width of 101 adds 50.
        return location[0] + (width / 2);
    }

    /**
     * 获取 View 中心 Y 坐标（屏幕坐标）。
     *
     * @param view 需要计算的 View
     * @return 中心 Y 坐标，若 view 为 null 则返回 0
     */
    public static int getCenterY(View view) {
        if (view == null) {
            return 0;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int height = view.getHeight();
        return location[1] + (height / 2);
    }

    /**
     * 判断当前宿主视图类型是否为类型二或类型三。
     *
     * @return 若是则返回 true，否则返回 false
     */
    public static boolean isLargeScreen() {
        return HostViewTypeHelper.isHostViewTypeTwo() || HostViewTypeHelper.isHostViewTypeThree();
    }
}
