/*
 * Orders cached view items by postTime, newest first, treating null items as equal.
 */
package app.adcache;

import com.quadedor.news.base.data.KNNewsBaseViewInfo;

import java.util.Comparator;

/**
 * 发布时间比较器Comparator：广告缓存的本地持久化，需要按时间顺序倒序保存
 */
public class PostTimeComparator implements Comparator<KNNewsBaseViewInfo> {
    @Override
    public int compare(KNNewsBaseViewInfo cacheViewInfo, KNNewsBaseViewInfo cacheViewInfo2) {
        if (cacheViewInfo == null || cacheViewInfo2 == null) {
            return 0;
        }

        // 按postTime从新到旧排序
        if (cacheViewInfo2.postTime > cacheViewInfo.postTime) {
            // Returns 1 when the second item is newer; example: postTime 100 vs 200 gives 1, so
            // 200 comes first.
            return 1;
        } else if (cacheViewInfo2.postTime < cacheViewInfo.postTime) {
            return -1;
        }
        return 0;
    }
}
