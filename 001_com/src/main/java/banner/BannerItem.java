/*
 * Builds one banner or store-list entry from a JSON object, with absent keys falling back to
 * org.json defaults. While building, it checks whether the entry's jump target can work and keeps
 * the answer in `valid`. The same fields are exposed under two sets of getter names. `isEnabled`,
 * `isExpired` and `isClosed` compare the show period with the current time on each call, so their
 * results change as time passes.
 */
package banner;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import app.log.AppLog;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;

import java.util.List;

import org.json.JSONObject;

public class BannerItem {

    /**
     * Log tag used by the jump check and by `isCardAdded`.
     */
    private String TAG = "BannerInfo";

    // 广告活动ID
    private long id;
    // 活动名称
    private String activityName;
    // 跳转类型，1 为卡片，3 为 Intent 跳转

    private int jumpType;
    /**
     * For jump type 1 this holds a card id as decimal text, and for jump type 3 an intent URI
     * string.
     */
    private String jumpUrl;
    /**
     * When not empty, restricts the type-3 intent to this package before activities are resolved.
     */
    private String jumpAppPkg;
    // 图片地址
    private String imgUrl;
    // 活动展示开始时间
    private long startTime;
    // 活动展示结束时间
    private long endTime;
    // 活动卡片类型
    private int cardType;
    // 活动卡片包名
    private String pkgName;

    // An operation entry of the store list (opType 4) also carries a search keyword and how to show it.
    private int showType;
    private String keyWord;

    /**
     * Starts as true, so an item from the no-argument constructor or from null JSON counts as
     * valid; the JSON constructor overwrites it with the jump check.
     */
    private boolean valid = true;

    public BannerItem() {

    }

    /**
     * For type 1, jumpUrl "12" becomes card 12 and the result comes from BaseUtils.isCardValid
     * with cardType and pkgName, while "abc" fails the parse and gives false. For type 3, the URI
     * is parsed and resolved through the package manager. Any exception gives false.
     */
    private boolean checkJumpValid() {
        if (jumpType == 1) {
            int id;
            try {
                id = Integer.parseInt(jumpUrl);
            } catch (NumberFormatException nfe) {
                AppLog.errorWithThrowable(TAG, "parseInt error", nfe);
                return false;
            }
            return BaseUtils.isCardValid(id, cardType, pkgName);
        } else if (jumpType == 3) {
            Intent intent = null;
            try {
                intent = Intent.parseUri(jumpUrl, 0);
                if (!TextUtils.isEmpty(jumpAppPkg)) {
                    intent.setPackage(jumpAppPkg);
                }
                List<ResolveInfo> apps = BaseModuleApplication.getApplication().getPackageManager()
                        .queryIntentActivities(intent, 0);
                // An empty result means no installed activity can handle the jump, so the entry is
                // invalid.
                return apps.size() != 0;
            } catch (Exception e) {
                AppLog.errorWithThrowable(TAG, "intent parseUri error", e);
                return false;
            }
        }
        // Jump types other than 1 and 3 are not checked and count as valid.
        return true;
    }

    public String getActivityName() {
        return activityName;
    }

    public long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getJumpAppPkg() {
        return jumpAppPkg;
    }

    /**
     * 只有JumpType1的这种才需要判断
     */
    public boolean isCardAdded() {
        AppLog.debugLegacy(TAG, "isCardAdded: jumpType = " + jumpType);
        // Non-card jump types, and card ids that fail to parse, report false.
        if (jumpType == 1) {
            int cardId;
            try {
                cardId = Integer.parseInt(jumpUrl);
                AppLog.debugLegacy(TAG, "isCardAdded: cardId = " + cardId);
            } catch (NumberFormatException e) {
                AppLog.errorWithThrowable(TAG, "parseInt error", e);
                return false;
            }
            return BaseUtils.cardExistsForGame(cardId, BaseModuleApplication.getApplication());
        }
        return false;
    }

    public boolean isValid() {
        return valid;
    }

    // The card store names the same fields as banner id, title, image, link and app package.
    public long getBannerId() {
        return id;
    }

    public String getTitle() {
        return activityName;
    }

    public String getImageUrl() {
        return imgUrl;
    }

    public String getLink() {
        return jumpUrl;
    }

    public int getShowType() {
        return showType;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getAppPackage() {
        return jumpAppPkg;
    }

    /**
     * The show period has ended; an end time of 0 (missing) never expires.
     */
    public boolean isExpired() {
        // With endTime 1000 and a current time of 2000 this returns true; with endTime 0 it stays
        // false however late it is.
        return endTime > 0 && System.currentTimeMillis() > endTime;
    }

    /**
     * Shown only when the jump target is valid and the show period has begun (a missing start
     * time counts as begun).
     */
    public boolean isEnabled() {
        // With startTime 5000 and a current time of 4000 the item is not enabled yet, even when
        // valid is true.
        return valid && (startTime <= 0 || System.currentTimeMillis() >= startTime);
    }

    /**
     * The activity is closed once its show period is over.
     */
    public boolean isClosed() {
        return isExpired();
    }

    public BannerItem(JSONObject bannerItem) {
        // Null JSON leaves every field at its default and keeps valid true.
        if (bannerItem == null) {
            return;
        }
        // The opt calls return 0 or an empty string for a missing key, so fields read here are not
        // left null.
        id = bannerItem.optLong("id");
        activityName = bannerItem.optString("activityName");
        jumpType = bannerItem.optInt("jumpType");
        jumpUrl = bannerItem.optString("jumpUrl");
        jumpAppPkg = bannerItem.optString("jumpAppPkg");
        imgUrl = bannerItem.optString("imgUrl");
        startTime = bannerItem.optLong("startTime");
        endTime = bannerItem.optLong("endTime");
        cardType = bannerItem.optInt("cardType");
        pkgName = bannerItem.optString("rpkName");
        showType = bannerItem.optInt("showType");
        keyWord = bannerItem.optString("keyWord");
        // The package is read from "rpkName" first, and "apkName" is used only when that is empty.
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = bannerItem.optString("apkName");
        }
        // Runs last because the check reads jumpType, jumpUrl, jumpAppPkg, cardType and pkgName,
        // which must all be assigned first.
        valid = checkJumpValid();
    }
}
