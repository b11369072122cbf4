/*
 * Holds avatar URLs at three sizes plus a frame, and picks one by level. When the wanted size is
 * empty, it falls back to the other sizes.
 */
package com.quadedor.vv.baselibrary.model;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 用户头像实体类
 *
 */
@Keep
public class UserAvatar implements Serializable {

    //头像等级 0：avatarTiny，1：avatar，2：avatarBigger
    @IntDef({NORMAL, TINY, BIGGER})
    public @interface AvatarLevel {
    }
    public static final int TINY = 0;
    public static final int NORMAL = 1;
    public static final int BIGGER = 2;

    //头像：120x120
    public String avatar;
    //头像：640x640
    public String biggerAvatar;
    //头像：60x60
    public String tinyAvatar;
    //头像框
    public String avatarFrame;

    //按序位取不为空的头像
    private String getByOrder(String... urlList) {
        // Returns the first argument that is neither null nor empty, or null when all are; for
        // example, ("", null, "b") gives "b".
        for (String url : urlList) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }

            return url;
        }

        return null;
    }

    /**
     * 按级别获取头像
     */
    public String getAvatarByLevel(@AvatarLevel int level) {
        // Each level tries its own size first, then normal, then the remaining one; for example,
        // BIGGER with an empty biggerAvatar returns avatar if it is set.
        switch (level) {
            case NORMAL:
                return getByOrder(getNormalAvatar(), tinyAvatar, biggerAvatar);
            case TINY:
                return getByOrder(tinyAvatar, getNormalAvatar(), biggerAvatar);
            case BIGGER:
                return getByOrder(biggerAvatar, getNormalAvatar(), tinyAvatar);
            // Levels outside 0 to 2 return biggerAvatar directly with no fallback, so the result
            // may be null or empty.
            default:
                return biggerAvatar;
        }
    }

    /**
     * Used for the normal size in every fallback chain, so changing it affects all three levels.
     */
    public String getNormalAvatar() {
        //返回配置的数据
        return avatar;
    }

}
