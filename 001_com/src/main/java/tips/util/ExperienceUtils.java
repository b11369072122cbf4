/*
 * Turns a JSON description of a tip's "experience" into a ContentInfo, then uses it to decide what
 * to show, run the described intent or start installing the target app, and report each outcome.
 * showExperience, pickUpPackageName, tryOpenExperience and toInstallExperience each parse the same
 * string again and act only when its type and id match the caller's. The intent's jumpType string
 * ("0" activity, "1" broadcast, "2" service, "3" card) selects both the check in
 * isExperienceAvailable and the launcher in dispatchIntentByType. The activity, broadcast and
 * service paths each try a parsed intent URI first, then an action-based intent, and the activity
 * and service paths fall back to a package/component intent. Show and click results go to
 * EventReporter, and no state is kept between calls.
 */
package tips.util;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.vivo.tipssdk.R;
import com.vivo.tipssdk.TipsSdk;
import com.vivo.tipssdk.data.bean.ContentInfo;
import com.vivo.tipssdk.data.bean.IntentInfo;
import com.vivo.tipssdk.data.bean.RecallInfo;

import cymetia.EventReporter;
import tips.fetch.ImageDownloadManager;

import java.io.File;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder: it declares no fields, and every method is static and works only on its
 * arguments and the singletons it calls.
 */
public final class ExperienceUtils {
    /**
     * Returns 0 for nothing to show, 1 when the intent can run, and 2 when the recall app is
     * missing and can be installed. Intent availability is checked first, so 1 wins when both
     * hold. isHasRecallInfo only gates the install case, and forceDownload is passed through to
     * the image download for gallery edits.
     */
    public static int showExperience(int type, int id, String mexStr,
            boolean isHasRecallInfo, boolean forceDownload){
        int showType = 0;
        // A null result (empty or malformed JSON) leaves showType at 0, but the show event is
        // still reported below.
        ContentInfo contentInfo = parseContentInfo(mexStr);
        // The parsed type and id must equal the caller's; on a mismatch nothing is checked and 0
        // is returned.
        if (contentInfo!=null && contentInfo.getType()==type && contentInfo.getId() == id){
            TipsLog.info("ExperienceUtils", "showExperienceType contentInfo type:"
                    + type + "  id:" + id);
            if (contentInfo.getIntentInfo()!=null
                    && ExperienceUtils.isExperienceAvailable(TipsSdk.getInstance()
                    .getAppContext(), contentInfo.getIntentInfo(), contentInfo.getIntentInfo().
                    getType(), forceDownload)) {
                // The intent's jumpType string selects the check, e.g. "2" goes to
                // isServiceAvailable.
                showType = 1;
            }else if (isHasRecallInfo && contentInfo.getRecallInfo()!=null
                    && isPackageMissing(TipsSdk.getInstance()
                    .getAppContext(), contentInfo.getRecallInfo().getThirdAppId(),
                            contentInfo.getRecallInfo().getAppPackage(), contentInfo.
                                    getRecallInfo().getRecallFlag(),
                                    AppInfoUtils.getCustomAppPath(contentInfo.getRecallInfo().
                                            getAppPackage())
                    )) {
                // Reached only when the intent check failed or there is no intentInfo, and
                // isPackageMissing finds the recall app absent with a way to get it.
                showType = 2;
            }
        }
        // Reported on every call, including failed parses, so each show is counted whether or not
        // a button appears.
        reportShowExperience(type, id, showType, contentInfo);
        TipsLog.info("ExperienceUtils", "showExperienceType:" + showType);
        return showType;
    }


    /**
     * Returns null for empty input or invalid JSON. Absent keys do not fail: optInt gives 0 and
     * optString gives "", so JSON without "id" yields id 0 and matches a caller passing 0.
     */
    private static ContentInfo parseContentInfo(String mexStr) {
        if (TextUtils.isEmpty(mexStr)){
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(mexStr);
            ContentInfo contentInfo = new ContentInfo();
            int id = jsonObject.optInt("id");
            int type = jsonObject.optInt("type");
            contentInfo.setId(id);
            contentInfo.setType(type);
            contentInfo.setTitle(jsonObject.optString("title"));
            contentInfo.setBaseUrl(jsonObject.optString("baseUrl"));

            // intentInfo and recallInfo are independent: either, both or neither may be set, and
            // callers check each for null.
            JSONObject intentJsonObject = jsonObject.optJSONObject("intentInfo");
            if (intentJsonObject!=null){
                IntentInfo intentInfo = new IntentInfo();
                intentInfo.setAction(intentJsonObject.optString("intentAction"));
                intentInfo.setCategory(intentJsonObject.optString("intentCategory"));
                intentInfo.setPackageName(intentJsonObject.optString("jumpPackage"));
                intentInfo.setComponentName(intentJsonObject.optString("jumpPage"));
                intentInfo.setPermission(intentJsonObject.optString("jumpPermission"));
                intentInfo.setIntentUri(intentJsonObject.optString("intentExtra"));
                // isAvailable is true only when "jumpApp" is exactly 1; the availability checks
                // return false otherwise.
                intentInfo.setAvailable(intentJsonObject.optInt("jumpApp")==1);
                // A missing "jumpType" becomes "0", the activity path, so the type string is never
                // null.
                intentInfo.setType(String.valueOf(intentJsonObject.optInt("jumpType")));
                String imageUrl = contentInfo.getBaseUrl();
                String imageName = intentJsonObject.optString("templatePicUri");
                // The image address is baseUrl joined with templatePicUri; it is used only by the
                // gallery edit path, as the download key and file lookup.
                intentInfo.setFileUri(TipsUtil.joinUrl(imageUrl, imageName));
                intentInfo.setsDataFilled(true);
                contentInfo.setIntentInfo(intentInfo);
            }

            JSONObject recallJsonObject = jsonObject.optJSONObject("recallInfo");
            if (recallJsonObject!=null){
                RecallInfo recallInfo = new RecallInfo();
                recallInfo.setRecallFlag(recallJsonObject.optInt("recallFlag"));
                recallInfo.setAppPackage(recallJsonObject.optString("appPackage"));
                recallInfo.setThirdAppId(recallJsonObject.optString("thirdAppId"));
                recallInfo.setThirdParam(recallJsonObject.optString("thirdParam"));
                contentInfo.setRecallInfo(recallInfo);
            }
            TipsLog.info("ExperienceUtils", "convertData2ContentInfo"
                    + " type:" + type
                    + " id:" + id);
            return contentInfo;
        }catch (JSONException e){
            TipsLog.info("ExperienceUtils", "convertData2ContentInfo error:" + e.toString());
        }

        return null;

    }

    /**
     * Gives the package the content points at, or "" when the JSON does not parse, does not match,
     * or names no package.
     */
    public static String pickUpPackageName(int type, int id, String mexStr) {
        String packageName = "";
        ContentInfo contentInfo = parseContentInfo(mexStr);
        if (contentInfo!=null && contentInfo.getType() == type && contentInfo.getId() == id) {
            TipsLog.info("ExperienceUtils", "pickUpPackageName contentInfo type:"
                    + type + "  id:" + id);
            // The recall app's package takes priority: with both recallInfo and intentInfo
            // present, the intent's package is never returned.
            RecallInfo recallInfo = contentInfo.getRecallInfo();
            if (recallInfo!=null){
                packageName = recallInfo.getAppPackage();
            }else {
                IntentInfo intentInfo = contentInfo.getIntentInfo();
                if (intentInfo!=null){
                    packageName = intentInfo.getPackageName();
                }
            }
        }
        TipsLog.info("ExperienceUtils","pickUpPackageName packageName:"+packageName);
        return packageName;
    }

    /**
     * showType picks the flags: 1 sets has_sufbtn to 1 and 2 sets install_button_is_show to 1, so
     * for 0 both are 0.
     */
    private static void reportShowExperience(int type, int id, int showType, ContentInfo contentInfo){
        Map<String, String> params = new HashMap<>();
        // A null contentInfo still produces an event, with empty title and id.
        params.put("title", contentInfo!=null ? contentInfo.getTitle() : "");
        params.put("id", contentInfo!=null ? String.valueOf(contentInfo.getId()) : "");
        params.put("has_sufbtn", String.valueOf(showType == 1 ? 1 : 0));
        params.put("install_button_is_show", String.valueOf(showType == 2 ? 1 : 0));
        params.put("e_from", LibUtil.getPackageName());

        String packageName = "";
        // Same package choice as pickUpPackageName, done on the already parsed object so the JSON
        // is not read twice.
        if (contentInfo!=null && contentInfo.getType() == type && contentInfo.getId() == id) {
            TipsLog.info("ExperienceUtils", "pickUpPackageName contentInfo type:"
                    + type + "  id:" + id);
            RecallInfo recallInfo = contentInfo.getRecallInfo();
            if (recallInfo!=null){
                packageName = recallInfo.getAppPackage();
            }else {
                IntentInfo intentInfo = contentInfo.getIntentInfo();
                if (intentInfo!=null){
                    packageName = intentInfo.getPackageName();
                }
            }
        }

        // Only type 1 events carry jmp_pkg; type 2 sends the same params without it, and any other
        // type reports nothing.
        if (type == 1) {
            params.put("jmp_pkg", packageName);
            EventReporter.getInstance().report("S714|2|1|7", 1, params);
            return;
        }
        if (type == 2) {
            EventReporter.getInstance().report("S714|1|1|7", 1, params);
        }
    }

    /**
     * pkgInstallType is -1 for an intent click from tryOpenExperience, 0 for the app-store path
     * and 1 for a local APK install.
     */
    private static void reportClickExperience(int type, int id, boolean status, ContentInfo
            contentInfo, int pkgInstallType){
        Map<String, String> params = new HashMap<>();
        params.put("title", contentInfo!=null ? contentInfo.getTitle() : "");
        params.put("id", contentInfo!=null ? String.valueOf(contentInfo.getId()) : "");
        params.put("status", String.valueOf(status ? 1 : 0));
        params.put("pkg_install_type", String.valueOf(pkgInstallType));
        params.put("e_from", LibUtil.getPackageName());
        String packageName = "";
        if (contentInfo!=null && contentInfo.getType() == type && contentInfo.getId() == id) {
            TipsLog.info("ExperienceUtils", "pickUpPackageName contentInfo type:"
                    + type + "  id:" + id);
            RecallInfo recallInfo = contentInfo.getRecallInfo();
            // The package is matched to the kind of click: recall package for install clicks (0 or
            // 1), intent package only for -1. For example, tryOpenExperience with both infos
            // present passes -1, so this test fails and the intent's package is reported.
            if (recallInfo!=null && (pkgInstallType==0 || pkgInstallType == 1)){
                packageName = recallInfo.getAppPackage();
            }else {
                IntentInfo intentInfo = contentInfo.getIntentInfo();
                if (intentInfo!=null && pkgInstallType==-1){
                    packageName = intentInfo.getPackageName();
                }
            }
        }
        // Unlike the show event, jmp_pkg is added for every type, "" when nothing matched.
        params.put("jmp_pkg", packageName);

        if (type == 1) {
            EventReporter.getInstance().report("S714|2|2|122", 1, params);
            return;
        }
        if (type == 2){
            EventReporter.getInstance().report("S714|1|1|122", 1, params);
        }
    }

    /**
     * Returns true only if the cards provider returns at least one row whose type column equals
     * mType. A null cursor or any query exception counts as no card.
     */
    private static boolean isMirafenCardExist(Context context, int mType){
        boolean isMirafenCardExist = false;
        Cursor cursor = null;
        ContentResolver contentResolver = context.getContentResolver();
        Uri uri = Uri.parse("content://com.vivo.mirafen/cards");
        try {
            cursor = contentResolver.query(uri,null,"type=?", new String[]{String.
                    valueOf(mType)},null);
            isMirafenCardExist = cursor != null && cursor.getCount() > 0;
        }catch (Exception e){
            TipsLog.error("ExperienceUtils", "e = " + e.getMessage());
        }finally {
            // The cursor is closed in finally so it is released whether the query succeeded,
            // returned no rows or threw after opening.
            if (cursor != null){
                cursor.close();
            }
        }
        TipsLog.verbose("ExperienceUtils", "isMirafenCardIsExist = "+isMirafenCardExist);
        return isMirafenCardExist;
    }


    /**
     * Runs the intent described by the JSON and reports the click with pkgInstallType -1, even
     * when parsing or matching failed. Content without intentInfo returns false without launching
     * anything.
     */
    public static boolean tryOpenExperience(Context context, int type, int id,
                                            String mexStr){
        boolean status = false;
        ContentInfo contentInfo = parseContentInfo(mexStr);
        if (contentInfo!=null && contentInfo.getId() == id
                && contentInfo.getType() == type && contentInfo.getIntentInfo()!=null){
            status = dispatchIntentByType(context, contentInfo.getIntentInfo(),
                    contentInfo.getIntentInfo().getType());
        }

        reportClickExperience(type, id, status, contentInfo, -1);
        return status;
    }

    /**
     * Sends a broadcast built from intentInfo, preferring the parsed intent URI over the action
     * intent. True means no exception: when no receiver resolves, or the action is empty, it
     * returns true without sending anything.
     */
    public static boolean sendIntentBroadcast(Context context, IntentInfo intentInfo) {
        Intent intentForUri = null;
        if (intentInfo == null) {
            return false;
        }
        String action = intentInfo.getAction();
        String packageName = intentInfo.getPackageName();
        String componentName = intentInfo.getComponentName();
        String intentUri = intentInfo.getIntentUri();
        try {
            // A bad URI is logged and leaves intentForUri null, so the action-based intent is
            // tried instead.
            if (!TextUtils.isEmpty(intentUri)) {
                String mIntentUri = intentUri.trim();
                intentForUri = parseContentIntentUri(mIntentUri);
            }
        } catch (URISyntaxException e) {
            TipsLog.error("ExperienceUtils", "e = "+e.getMessage());
        }

        String intentTypeTemp = "";
        try {
            Intent intentForAction = new Intent();
            if (action != null && !action.equals("")){
                intentForAction.setAction(action);
            }
            if (packageName != null && !packageName.equals("")){
                intentForAction.setPackage(packageName);
            }
            // The URI intent is used when a receiver resolves for it, or when the target package
            // is the Tips package constant, which bypasses the receiver check.
            if (intentForUri != null && (
                    IntentUtils.isBroadcastAvailable(context, intentForUri)
                            || TextUtils.equals("com.vivo.Tips", packageName))){
                intentTypeTemp = "intentForExtra";
                intentForUri.putExtra("from", "com.vivo.Tips");
                // A non-empty packageName replaces any package set inside the URI, so the
                // broadcast goes only to that package.
                if (packageName != null && !packageName.equals("")){
                    intentForUri.setPackage(packageName);
                }
                context.sendBroadcast(intentForUri);
            }else if (IntentUtils.isBroadcastAvailable(context, intentForAction)
                    || TextUtils.equals("com.vivo.Tips", packageName)){
                // With no action there is nothing to broadcast; true is returned without sending.
                if (action == null || action.equals("")){
                    return true;
                }
                intentForAction.putExtra("from", "com.vivo.Tips");
                context.sendBroadcast(intentForAction);
                intentTypeTemp = " intentForAction";
            }else {
                return true;
            }
            TipsLog.verbose("ExperienceUtils", "" + intentTypeTemp);
            return true;
        }catch (Exception e){
            TipsLog.error("ExperienceUtils", "e = "+e.getMessage());
        }

        return false;
    }


    /**
     * Maps the intent's jumpType to a launcher: "0" activity (or gallery edit), "1" broadcast, "2"
     * service, "3" card. Any other value returns false. A null type makes the String switch throw
     * NullPointerException, but parseContentInfo always sets a non-null type.
     */
    public static boolean dispatchIntentByType(Context context, IntentInfo intentInfo, String type){
        switch (type){
            case "0":
                // Must match the special case in isExperienceAvailable, so a button shown for a
                // gallery edit opens the downloaded image instead of a plain activity.
                if (TextUtils.equals(intentInfo.getAction(), "com.vivo.Tips.EDIT")
                        && TextUtils.equals(intentInfo.getPackageName(), "com.vivo.gallery")){
                    return editImageInGallery(context, intentInfo.getFileUri());
                }
                return startActivityByIntent(context, intentInfo);
            case "1":
                return sendIntentBroadcast(context, intentInfo);
            case "2":
                return startServiceByIntent(context, intentInfo);
            case "3":
                return handleCardIntent(context, intentInfo);
        }
        return false;
    }


    /**
     * Says whether the experience button can be shown, using a check for each jumpType that
     * matches what dispatchIntentByType will do. Null arguments or a missing permission fail
     * before any type check.
     */
    public static boolean isExperienceAvailable(Context context, IntentInfo intentInfo,
                                                String type, boolean forceDownload) {
        if (intentInfo == null || context == null){
            return false;
        }

        // The permission gate applies to all types: without it, even a resolvable intent reports
        // unavailable.
        if (!IntentUtils.hasPermission(intentInfo.getPermission())){
            return false;
        }

        switch (type){
            case "0":
                if (TextUtils.equals(intentInfo.getAction(), "com.vivo.Tips.EDIT") &&
                        TextUtils.equals(intentInfo.getPackageName(), "com.vivo.gallery")){
                    // The image download is started here, then availability depends on the file
                    // being present and mappable by FileProvider at the moment of the check.
                    ImageDownloadManager.getInstance().download(intentInfo.getFileUri(), forceDownload);
                    return isFileAccessible(context, intentInfo.getFileUri());
                }
                return isActivityComponentAvailable(context, intentInfo);
            case "1":
                // Broadcast type "1" is checked by isActivityAvailable, whose code resolves
                // broadcast receivers.
                return isActivityAvailable(context, intentInfo);
            case "2":
                return isServiceAvailable(context, intentInfo);
            case "3":
                // Card type "3" only checks that the card host is supported; whether the specific
                // card exists is decided at click time in handleCardIntent.
                return IntentUtils.isMirafenSupported(context);
        }
        return false;
    }

    /**
     * Opens the system installer for a local APK through a content URI. False means either the
     * path could not be mapped or launchIntent failed.
     */
    public static boolean installApk(Context context, String filePath) {
        File file = new File(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apkUri;
        try {
            // The authority is the host app's package plus ".sdk.FileProvider"; getUriForFile
            // throws when the file lies outside the provider's configured paths, which returns
            // false here.
            apkUri = FileProvider.getUriForFile(context,
                    TipsSdk.getInstance().getAppContext().getPackageName() + ".sdk.FileProvider",
                    file);
        } catch (Exception e) {
            TipsLog.error("ExperienceUtils", "e = " + e.getMessage());
            return false;
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK allows launching from a non-Activity context, and the read grant
        // lets the installer open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return IntentUtils.launchIntent(context, intent);
    }

    /**
     * True only when the package is not installed and one install route exists: flag 2 with a
     * local APK path, or flag 1 with both an app id and a package. For example, flag 2 with an
     * empty path falls to the second test and fails because the flag is not 1.
     */
    public static boolean isPackageMissing(Context context, String thirdAppId, String packageName,
                                           int recallFlag, String customAppPath){
        PackageInfo packageInfo = null;
        try {
            // PackageManager throws NameNotFoundException for an uninstalled package; it is logged
            // and leaves packageInfo null, which means missing.
            packageInfo = context.getPackageManager().
                    getPackageInfo(packageName, 0);
        }catch (Exception e){
            TipsLog.error("ExperienceUtils","e = "+e.getMessage());
        }
        if (packageInfo == null && recallFlag == 2 && !TextUtils.isEmpty(customAppPath)){
            return true;
        }

        return packageInfo == null && recallFlag == 1 && !TextUtils.isEmpty(thirdAppId)
                && !TextUtils.isEmpty(packageName);
    }

    /**
     * Opens the store details page for packageName, limited to the store package so no other
     * market handler is chosen. thirdAppId and thirdParam travel in a HashMap extra named "param".
     */
    public static boolean openAppStoreDetail(Context context, String thirdAppId, String packageName,
                                                 String thirdParam){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri.Builder builder = new Uri.Builder();
        Uri data = builder.scheme("market").authority("details").
                appendQueryParameter("id", packageName).build();

        intent.setPackage("com.evmerel.appstore");
        intent.setData(data);

        HashMap<String, String> mexData = new HashMap<>();
        mexData.put("id", thirdAppId);
        mexData.put("is_auto_down", "true");
        mexData.put("th_name", "com.vivo.Tips");
        // String.valueOf turns a null version name into "null" instead of failing.
        String thVersion = String.valueOf(TipsUtil.getTipsVersionName(context));
        mexData.put("th_version", thVersion);
        mexData.put("third_param", thirdParam);
        // HashMap is Serializable, so the whole map goes as a single extra.
        intent.putExtra("param", mexData);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return IntentUtils.launchIntent(context, intent);
    }


    /**
     * Opens the card host's details page for mType. A URI that fails to parse returns false; a
     * launch failure is reported by launchIntent.
     */
    private static boolean openMirafenCard(Context context, int mType){
        String str = "vivocard://details/";
        String str2 = str + mType;
        try {
            Intent parseUri = Intent.parseUri(str2, 0);
            parseUri.setPackage("com.vivo.mirafen");
            parseUri.putExtra("come_from", "com.vivo.Tips");
            return IntentUtils.launchIntent(context, parseUri);
        } catch (URISyntaxException e) {
            return false;
        }
    }


    /**
     * Installs the recall app: with no local APK path it opens the store (pkgInstallType 0),
     * otherwise it installs the local file (1). The click is reported either way, with -1 when the
     * JSON did not match or had no recallInfo.
     */
    public static boolean toInstallExperience(Context context, int type, int id, String mexStr){
        boolean status = false;
        int pkgInstallType = -1;
        ContentInfo contentInfo = parseContentInfo(mexStr);
        if (contentInfo!=null && contentInfo.getType() == type && contentInfo.getId() == id
                && contentInfo.getRecallInfo()!=null){
            TipsLog.info("ExperienceUtils", "toInstallExperience type_id:"
                    + contentInfo.getType() + "_" + contentInfo.getId());
            String filePath = AppInfoUtils.getCustomAppPath(contentInfo.getRecallInfo().getAppPackage());
            String thirdAppId = contentInfo.getRecallInfo().getThirdAppId();
            String packageName = contentInfo.getRecallInfo().getAppPackage();
            String thirdParam = contentInfo.getRecallInfo().getThirdParam();
            // An empty path means no local copy, so the store path is chosen.
            if (TextUtils.isEmpty(filePath)){
                pkgInstallType = 0;
                status = openAppStoreDetail(context, thirdAppId, packageName, thirdParam);
            }else {
                pkgInstallType = 1;
                status = installApk(context, filePath);
            }
        }

        reportClickExperience(type , id, status, contentInfo, pkgInstallType);
        TipsLog.info("ExperienceUtils", "toInstallExperience" + ":" + status);
        return status;
    }

    /**
     * Starts an activity by trying, in order, the parsed intent URI, then an action intent, then a
     * package/component intent. Returns the launch result, or false on an exception.
     */
    public static boolean startActivityByIntent(Context context,
                                                IntentInfo intentInfo) {
        if (intentInfo == null) {
            return false;
        }
        String action = intentInfo.getAction();
        String category = intentInfo.getCategory();
        String packageName = intentInfo.getPackageName();
        String componentName = intentInfo.getComponentName();
        String intentUri = intentInfo.getIntentUri();
        Intent intentForUri = null;
        // On tablets FLAG_ACTIVITY_NEW_TASK is never added, so the target opens in the caller's
        // task; phones get a new task.
        boolean isPad = TipsUtil.isTablet();
        String intentTypeTemp = "";
        try {
            if (!TextUtils.isEmpty(intentUri)) {
                String mIntentUri = intentUri.trim();
                intentForUri = parseContentIntentUri(mIntentUri);
            }
        } catch (URISyntaxException e) {
            TipsLog.error("ExperienceUtils", "e = " + e.getMessage());
        }
        try {
            Intent intentForAction = new Intent();
            if (action != null && !action.equals(""))
                intentForAction.setAction(action);
            if (category != null && !category.equals("")) {
                intentForAction.addCategory(category);
            }
            if (packageName != null && !packageName.equals(""))
                intentForAction.setPackage(packageName);
            // 先匹配intent
            if (intentForUri != null
                    && IntentUtils.isIntentAvailable(context, intentForUri)) {
                // Only the URI intent needs its availability checked before launching;
                // launchIntent's result is returned as is.
                intentForUri.putExtra("fromPkg", "com.vivo.Tips");

                if (packageName != null && !packageName.equals(""))
                    intentForUri.setPackage(packageName);
                if (!isPad)
                    intentForUri.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentTypeTemp = "intentForExtra";
                TipsLog.verbose("ExperienceUtils", "startActivity with"
                        + " " + intentTypeTemp);
                return IntentUtils.launchIntent(context, intentForUri);
                // 再匹配intentForAction
            } else if (IntentUtils.isIntentAvailable(context, intentForAction)) {
                if (action != null && !action.equals("")) {
                    intentForAction.putExtra("fromPkg", "com.vivo.Tips");
                    if (!isPad)
                        intentForAction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentTypeTemp = "intentForAction";
                    TipsLog.verbose("ExperienceUtils", "startActivity with"
                            + " " + intentTypeTemp);
                    return IntentUtils.launchIntent(context, intentForAction);
                }
            }
            // 最后匹配intentForComponent
            Intent intentForComponent = new Intent();
            if (packageName != null && !packageName.equals(""))
                intentForComponent.setPackage(packageName);
            if (componentName != null && !componentName.equals("")
                    && packageName != null && !packageName.equals("")) {
                intentForComponent.setComponent(new ComponentName(packageName,
                        componentName));
            }
            intentForComponent.putExtra("fromPkg", "com.vivo.Tips");
            if (!isPad)
                intentForComponent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentTypeTemp = "intentForComponent";
            TipsLog
                    .verbose("ExperienceUtils", "startActivity with"
                            + " " + intentTypeTemp);
            return IntentUtils.launchIntent(context, intentForComponent);
        } catch (Exception e) {
            TipsLog.error("ExperienceUtils", "e = " + e.getMessage());
        }
        return false;
    }

    /**
     * Opens the downloaded image in the gallery's edit screen. It returns false when the address
     * is empty or the file is not yet on disk.
     */
    private static boolean editImageInGallery(Context context, String fileUri){
        if (TextUtils.isEmpty(fileUri)){
            return false;
        }
        File file = ImageDownloadManager.getInstance().getImageFile(fileUri);
        if (!file.exists()){
            return false;
        }
        // The save path comes from a string resource and is passed as the "savepath" extra for the
        // editor.
        String savePath = context.getResources().getString(R.string.tips_sdk_alums_save_path);
        Uri uri =  FileProvider.getUriForFile(context,
                TipsSdk.getInstance().getAppContext().getPackageName() + ".sdk.FileProvider",
                file);
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setPackage("com.vivo.gallery");
        intent.putExtra("fromPackage", "com.vivo.Tips");
        intent.putExtra("savepath", savePath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri,"image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return IntentUtils.launchIntent(context, intent);
    }

    /**
     * Starts a service with the same three-tier order as startActivityByIntent, but the component
     * tier is taken without an availability check. The ComponentName returned by startService is
     * ignored, so true means only that no exception was thrown.
     */
    public static boolean startServiceByIntent(Context context,
                                               IntentInfo intentInfo) {
        if (intentInfo == null) {
            return false;
        }
        String action = intentInfo.getAction();
        String packageName = intentInfo.getPackageName();
        String componentName = intentInfo.getComponentName();
        String intentUri = intentInfo.getIntentUri();
        Intent intentForUri = null;
        String intentTypeTemp = "";
        try {
            if (!TextUtils.isEmpty(intentUri)) {
                String mIntentUri = intentUri.trim();
                intentForUri = parseContentIntentUri(mIntentUri);
            }
        } catch (URISyntaxException e) {
            TipsLog.error("ExperienceUtils", "e = "+e.getMessage());
        }

        try {
            Intent intentForAction = new Intent();
            if (action != null && !action.equals("")){
                intentForAction.setAction(action);
            }
            if (packageName != null && !packageName.equals("")){
                intentForAction.setPackage(packageName);
            }
            // A non-empty packageName overrides the URI's package before starting.
            if (intentForUri != null
                    && IntentUtils.isServiceAvailable(context, intentForUri)){
                intentForUri.putExtra("from", "com.vivo.Tips");
                if (packageName != null && !packageName.equals("")){
                    intentForUri.setPackage(packageName);
                }
                context.startService(intentForUri);
                intentTypeTemp = "startService with" + " "
                        + "intentForExtra";
            }else if (IntentUtils.isServiceAvailable(context, intentForAction)
                    && action != null && !action.equals("")){
                intentForAction.putExtra("from", "com.vivo.Tips");
                context.startService(intentForAction);
                intentTypeTemp = "startService with" + " "
                        + "intentForAction";
            }else {
                // Fallback tier: with an empty package and component the intent carries no target
                // at all.
                Intent intentForComponent = new Intent();
                if (packageName != null && !packageName.equals("")){
                    intentForComponent.setPackage(packageName);
                }
                if (componentName != null && !componentName.equals("") && packageName != null
                        && !packageName.equals("")){
                    intentForComponent.setComponent(new ComponentName(packageName, componentName));
                }
                intentForComponent.putExtra("from", "com.vivo.Tips");
                context.startService(intentForComponent);
                intentTypeTemp = "startService with" + " "
                        + "intentForComponent";
            }
            TipsLog.verbose("ExperienceUtils", "" + intentTypeTemp);
            return true;
        }catch (SecurityException e){
            TipsLog.error("ExperienceUtils", "e = "+e.getMessage());
        }catch (Exception e){
            TipsLog.error("ExperienceUtils", "e = "+e.getMessage());
        }
        return false;
    }


    /**
     * True when the downloaded image exists and FileProvider can build a content URI for it, the
     * same mapping editImageInGallery needs later.
     */
    private static boolean isFileAccessible(Context context, String fileUri) {
        if (TextUtils.isEmpty(fileUri)){
            return false;
        }
        File file = ImageDownloadManager.getInstance().getImageFile(fileUri);
        if (file.exists()){
            TipsLog.verbose("ExperienceUtils", "file = "+file.getAbsolutePath());
            try {
                FileProvider.getUriForFile(context,
                        TipsSdk.getInstance().getAppContext().getPackageName()
                                + ".sdk.FileProvider", file);
                return true;
            }catch (Exception e){
                TipsLog.errorWithThrowable("ExperienceUtils", "e = "+e.getMessage(), e);
            }
        }

        return false;
    }

    /**
     * Availability check for the broadcast type: the URI intent, then the action intent, must
     * resolve a receiver. Content with jumpApp not 1 is never available.
     */
    public static boolean isActivityAvailable(Context context, IntentInfo intentInfo) {
        if (intentInfo == null) {
            return false;
        }
        if (!intentInfo.isAvailable()) {
            return false;
        }
        String action = intentInfo.getAction();
        String packageName = intentInfo.getPackageName();
        String componentName = intentInfo.getComponentName();
        String intentUri = intentInfo.getIntentUri();

        // A bad URI only logs; the action check still runs.
        if (intentUri != null && !intentUri.equals("")){
            try {
                String trim = intentUri.trim();
                Intent intent = parseContentIntentUri(trim);
                if (intent != null
                        && IntentUtils.isBroadcastAvailable(context, intent)){
                    TipsLog.verbose("ExperienceUtils", "Uri is Avaliable");
                    return true;
                }
            } catch (URISyntaxException e) {
                TipsLog.error("ExperienceUtils", "e = "+e.getMessage());
            }
        }

        Intent intent = new Intent();
        if (action != null && !action.equals(""))
            intent.setAction(action);
        if (packageName != null && !packageName.equals(""))
            intent.setPackage(packageName);
        // The action check needs a non-empty action, just as sendIntentBroadcast sends nothing
        // without one.
        if (action != null && !action.equals("")
                && IntentUtils.isBroadcastAvailable(context, intent)) {
            TipsLog.verbose("ExperienceUtils", "Action is Avaliable");
            return true;

        }
        // Last resort: the Tips package constant counts as available even when nothing resolved,
        // matching the bypass in sendIntentBroadcast.
        return TextUtils.equals("com.vivo.Tips", packageName);
    }

    /**
     * Check for the activity type, in the same order startActivityByIntent launches: URI, action,
     * then component, each of which must resolve.
     */
    public static boolean isActivityComponentAvailable(Context context,
                                                       IntentInfo intentInfo) {
        if (intentInfo == null) {
            return false;
        }
        if (!intentInfo.isAvailable()) {
            return false;
        }
        String action = intentInfo.getAction();
        String category = intentInfo.getCategory();
        String packageName = intentInfo.getPackageName();
        String componentName = intentInfo.getComponentName();
        String intentUri = intentInfo.getIntentUri();
        // 先匹配intent
        if (intentUri != null && !intentUri.equals("")) {
            try {
                String trim = intentUri.trim();
                Intent intent = parseContentIntentUri(trim);
                if (intent != null && IntentUtils.isIntentAvailable(context, intent)) {
                    TipsLog.verbose("ExperienceUtils", "intentForUri is Avaliable");
                    return true;
                }
            } catch (URISyntaxException e) {
                TipsLog.error("ExperienceUtils", "e = " + e.getMessage());
            }
        }
        Intent intentForAction = new Intent();
        if (action != null && !action.equals(""))
            intentForAction.setAction(action);
        if (category != null && !category.equals("")) {
            intentForAction.addCategory(category);
        }
        if (packageName != null && !packageName.equals(""))
            intentForAction.setPackage(packageName);
        String intentType = "";
        // 再匹配intentForAction
        if (action != null && !action.equals("")
                && IntentUtils.isIntentAvailable(context, intentForAction)) {
            intentType = "intentForAction";
        } else {
            // 最后匹配intentForComponent
            Intent intentForComponent = new Intent();
            if (packageName != null && !packageName.equals(""))
                intentForComponent.setPackage(packageName);
            if (componentName != null && !componentName.equals("")
                    && packageName != null && !packageName.equals("")) {
                intentForComponent.setComponent(new ComponentName(packageName,
                        componentName));
            }
            // Unlike the launch code, the component intent is checked here, so an untargeted
            // intent counts only if it resolves.
            if (IntentUtils.isIntentAvailable(context, intentForComponent)) {
                intentType = "intentForComponent";
            } else {
                return false;
            }
        }
        TipsLog.verbose("ExperienceUtils", intentType
                + " is Avaliable");
        return true;
    }

    /**
     * Check for the service type, mirroring startServiceByIntent's order. Here the component tier
     * must also resolve, while the launcher starts it without a check.
     */
    public static boolean isServiceAvailable(Context context, IntentInfo intentInfo) {
        if (intentInfo == null) {
            return false;
        }
        if (!intentInfo.isAvailable()) {
            return false;
        }
        String action = intentInfo.getAction();
        String packageName = intentInfo.getPackageName();
        String componentName = intentInfo.getComponentName();
        String intentUri = intentInfo.getIntentUri();

        if (intentUri != null && !intentUri.equals("")){
            try {
                String trim = intentUri.trim();
                Intent intent = parseContentIntentUri(trim);
                if (intent != null && IntentUtils.isServiceAvailable(context, intent)){
                    TipsLog.verbose("ExperienceUtils", "intentServiceForUri is Avaliable");
                    return true;
                }
            } catch (URISyntaxException e) {
                TipsLog.error("ExperienceUtils", "e = "+e.getMessage());
            }
        }
        Intent intent = new Intent();
        if (action != null && !action.equals(""))
            intent.setAction(action);
        if (packageName != null && !packageName.equals(""))
            intent.setPackage(packageName);
        String intentType = "";
        // 再匹配intentForAction
        if (action != null && !action.equals("")
                && IntentUtils.isServiceAvailable(context, intent)) {
            intentType = "intentServiceForAction";
        } else {
            // 最后匹配intentForComponent
            Intent intentForComponent = new Intent();
            if (packageName != null && !packageName.equals(""))
                intentForComponent.setPackage(packageName);
            if (componentName != null && !componentName.equals("")
                    && packageName != null && !packageName.equals("")) {
                intentForComponent.setComponent(new ComponentName(packageName,
                        componentName));
            }
            if (IntentUtils.isServiceAvailable(context, intentForComponent)) {
                intentType = "intentServiceForComponent";
            } else {
                return false;
            }
        }
        TipsLog.verbose("ExperienceUtils", intentType
                + " is Avaliable");
        return true;
    }

    /**
     * Parses an intent URI string from the JSON. Clearing the selector and removing the four URI
     * grant flags means the resulting intent cannot redirect resolution through a selector, nor
     * hand the receiver access to URIs under this app's permissions.
     */
    private static Intent parseContentIntentUri(String uri) throws URISyntaxException {
        Intent intent = Intent.parseUri(uri, 0);
        intent.setSelector(null);
        // Only the grant bits are cleared; any other flags from the URI are kept.
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return intent;
    }

    /**
     * Handles the card type: if the card named by the intent's "card_type" extra already exists,
     * the parsed intent is broadcast; otherwise the card's details page is opened. An empty or
     * unparsable URI returns false.
     */
    private static boolean handleCardIntent(Context context, IntentInfo intentInfo){
        String intentUri = intentInfo.getIntentUri();
        Intent intent = null;
        try {
            if (!TextUtils.isEmpty(intentUri)) {
                String mIntentUri = intentUri.trim();
                intent = parseContentIntentUri(mIntentUri);
            }
        } catch (URISyntaxException e) {
            TipsLog.error("ExperienceUtils", "e = " + e.getMessage());
        }
        boolean successDispatched = false;
        if (intent != null){
            // A missing extra gives -1, which is then used both for the provider query and the
            // details address.
            int mType = intent.getIntExtra("card_type", -1);
            TipsLog.verbose("ExperienceUtils", "card id = " + mType);
            if (isMirafenCardExist(context, mType)){
                // The broadcast is assumed delivered, so this branch returns true unless
                // sendBroadcast throws.
                context.sendBroadcast(intent);
                successDispatched = true;
            }else {
                successDispatched = openMirafenCard(context, mType);
            }
        }
        return successDispatched;
    }

}
