/*
 * Static helpers for querying the device video media store and reading device properties. The
 * static initializer builds the base projection and fixes the record-video path segment and the
 * overlay window type. findVideoProjection then probes the media store once to append optional
 * columns, setting the has-column flags that the hasX methods and the live-photo filter in
 * findVideoWhereClause read. Where clauses split videos into camera-folder recordings and the rest
 * by path prefix, and getVideoListTypeByPath maps a single path onto the same split. Hidden
 * platform APIs are reached through reflection, with failures logged and replaced by defaults, and
 * the projection probe and floating-window check are cached in static fields.
 */
package com.vivo.playengine.engine.provider;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.WindowManager;

import com.vivo.playengine.engine.util.base.BBKLog;
import com.vivo.playengine.model.PlayContext;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoOrignalUtil {
    public static final String TAG = "VideoOrignalUtil";
    public static final String  ACTION_FROMNOVIDEOLISTPLAYER = "com.android.fromnovideolistplayer";
    public static final String ACTION_EXITMOVIEVIEWACTIVITY = "action.FloatingWindowVideoManager.exit.movieviewactivity";
    public static final String PLAYINTENT_EXTRAS_VIDEOPLAYING = "IsVideoPlaying";
    public static final String PLAYINTENT_EXTRAS_VIDEO_CURRENT_SPEED = "CureentSpeed";
    public static final int DEFAULT_VIDEOPROGRESS_COMPLETE = -2;
    public static final String FIND_TYPE = "type";
    /**
     * Set once in the static initializer from getWindowType: the overlay window type read by
     * reflection for the running SDK level, or 2 if it cannot be read.
     */
    public static final int WINDOW_TYPE;
    public static final int FIND_TYPE_ALL_VIDEO = 0;
    public static final int FIND_TYPE_RECORD_VIDEO = 1;
    public static final int FIND_TYPE_NO_RECORD_VIDEO = 2;
    /**
     * Set to true by updateShowFloatingStateBefore; nothing in this class clears it.
     */
    public static boolean mHasShowFloatingBefore;
    /**
     * Media store column names; the first seven plus date_modified form the base projection, and
     * QUANPIN, ORIENTATION and LIVEPHOTO are appended only when the media store reports those
     * columns.
     */
    public static class VideoStore {
        public static final String _ID = "_id";
        public static final String SIZE = "_size";
        public static final String PATH = "_data";
        public static final String DURATION = "duration";
        public static final String MIME_TYPE = "mime_type";
        public static final String RESOLUTION = "resolution";
        public static final String DISPLAY_NAME = "_display_name";
        public static final Uri EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        public static final String LIVEPHOTO = "live_photo";
        public static final String QUANPIN = "quanpin";
        public static final String ORIENTATION = "orientation";
    }

    /**
     * Shared projection list: the base columns twice, then any optional columns found by
     * findVideoProjection in the order quanpin, orientation, live_photo, bucket id.
     */
    private static ArrayList<String> mProjectionArrayList = new ArrayList<>();
    /**
     * Cached result of getFloatingWindowState, one of 1, 2 or 0, meaningful once
     * mHasInitFloatingWindowStatus is true.
     */
    private static int mHasFloatingWindow;
    private static boolean mHasInitFloatingWindowStatus;
    private static boolean mHasQuanpin;
    private static boolean mHasOrientation;
    private static boolean mHasLivePhoto;
    /**
     * True once the column probe in findVideoProjection has finished without an exception; it
     * stops the query from running, and columns from being appended, a second time.
     */
    private static boolean mVideoProjectHasLivephotoAndQuanPinAndOrientationResult;
    private static boolean mHasBucketId;
    /**
     * Storage root read once at class load; the record-video LIKE patterns, the path checks and
     * checkPhoneStorage all build on it.
     */
    public static String mInternalStoragePath = Environment.getExternalStorageDirectory().getPath();
    private static String mExternalStoragePath = mInternalStoragePath;
    private static final String PATH_SEGMENT_RECORD_VIDEO;
    private static final String PATH_SEGMENT_RECORD_VIDEO_CN = "/相机/";
    private static final String PATH_SEGMENT_RECORD_VIDEO_EN = "/DCIM/Camera/";
    public static final String MediaStore_Video_Media_QuanPin = "quanpin";
    private static final String MediaStore_Video_Media_Orientation = "orientation";
    private static final String MediaStore_Video_Media_LivePhoto ="live_photo";

    static {
        mProjectionArrayList.add(VideoStore._ID);
        mProjectionArrayList.add(VideoStore.SIZE);
        mProjectionArrayList.add(VideoStore.PATH);
        mProjectionArrayList.add(VideoStore.DURATION) ;
        mProjectionArrayList.add(VideoStore.MIME_TYPE);
        mProjectionArrayList.add(VideoStore.RESOLUTION);
        mProjectionArrayList.add(VideoStore.DISPLAY_NAME);
        mProjectionArrayList.add("date_modified");
        // the base columns are listed twice
        int count = mProjectionArrayList.size();
        // count is taken before the loop so only the original eight entries are copied, giving
        // sixteen; reading size() on each pass would keep growing the bound and never end.
        for(int i = 0;i<count;i++){
            mProjectionArrayList.add(mProjectionArrayList.get(i));
        }
        // Runs after the projection list is built; the segment depends on the ROM version property
        // read through reflection, so it is fixed once the class loads.
        PATH_SEGMENT_RECORD_VIDEO = getRecordVideoPathSegment();
        WINDOW_TYPE = getWindowType();
    }

    /**
     * Closes a cursor if it is non-null, catching any Throwable so a failed close inside a finally
     * block does not propagate to the caller.
     */
    public static void closeSilently(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable t) {
                BBKLog.w(TAG, "fail to close , throwable is " + t);
            }
        }
    }

    /**
     * Returns true when free space on the storage root is below 5 MB (5 * 1024 * 1024 = 5,242,880
     * bytes), meaning storage is nearly full; if StatFs throws, it returns false, so a failure
     * reads as enough space.
     */
    public static boolean checkPhoneStorage() {
        boolean bRet = false;
        try {
            StatFs statistic = new StatFs(mInternalStoragePath);
            long blockSize = statistic.getBlockSizeLong();
            long availableBlocks = statistic.getAvailableBlocksLong();
            // Both factors are long, so the byte count does not overflow int on large volumes.
            long availableSpace = blockSize * availableBlocks;

            if (availableSpace < (5 * 1024 * 1024)) {
                bRet = true;
            }
        } catch(Exception e) {
            BBKLog.e(TAG, "checkPhoneStorage,Exception=" + e);
        }
        return bRet;
    }

    /**
     * Returns the projection columns, probing the media store for optional columns only until a
     * probe succeeds. A null cursor still marks the probe as done, with no optional columns; an
     * exception leaves the flag false, so the next call retries.
     */
    public static String[]  findVideoProjection() {
        Cursor cursor = null;
        if(!mVideoProjectHasLivephotoAndQuanPinAndOrientationResult){
            try{
                // The LIMIT 0 sort clause asks for no rows; the cursor is used only for its column
                // names, so getColumnIndex returns -1 for any column the media store lacks.
                cursor = PlayContext.getAppCtx().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, VideoStore._ID+" desc LIMIT 0");
                if(null != cursor){
                    if(cursor.getColumnIndex(MediaStore_Video_Media_QuanPin) != -1){
                        mProjectionArrayList.add(VideoStore.QUANPIN);
                        BBKLog.i(TAG, "Include MediaStore_Video_Media_QuanPin");
                        mHasQuanpin = true;
                    }
                    if(cursor.getColumnIndex(MediaStore_Video_Media_Orientation) != -1){
                        mProjectionArrayList.add(VideoStore.ORIENTATION);//顺序不可乱
                        BBKLog.i(TAG, "Include MediaStore_Video_Media_Orientation");
                        mHasOrientation = true;
                    }
                    if(cursor.getColumnIndex(MediaStore_Video_Media_LivePhoto) != -1){
                        mProjectionArrayList.add(VideoStore.LIVEPHOTO);//顺序不可乱
                        mHasLivePhoto = true;
                        BBKLog.i(TAG,"Include MediaStore_Video_Media_LivePhoto");
                    }
                    if(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID) != -1){
                        mProjectionArrayList.add(MediaStore.Video.Media.BUCKET_ID);
                        mHasBucketId = true;
                        BBKLog.i(TAG,"Include MediaStore_Video_Media_BUCKET_ID");
                    }
                }
                mVideoProjectHasLivephotoAndQuanPinAndOrientationResult = true;
            }catch(Exception e){
                BBKLog.i(TAG," FindVideoProjection, e = " + e.getMessage());
            } finally {
                closeSilently(cursor);
            }
        }

        // toArray builds a fresh array on each call, so callers cannot change the shared list
        // through the result.
        return mProjectionArrayList.toArray(new String[mProjectionArrayList.size()]);
    }

    /**
     * Builds a media store selection. FIND_TYPE_RECORD_VIDEO keeps paths under the storage root
     * plus the record segment, FIND_TYPE_NO_RECORD_VIDEO excludes them, and any other value keeps
     * every video; all three require a non-empty display name. With the English segment, type 1
     * gives _display_name != '' AND (_data LIKE '<root>/DCIM/Camera/%' OR ...).
     */
    public static String findVideoWhereClause(int type, boolean requireNonLivePhoto){
        // The trailing % turns each pattern into a prefix match, and the quotes are added here so
        // the value drops straight into the clause.
        String internalStoragePathName = "'" + mInternalStoragePath + PATH_SEGMENT_RECORD_VIDEO + "%'";
        String externalStoragePathName = "'" + mExternalStoragePath + PATH_SEGMENT_RECORD_VIDEO + "%'";
        if(type == FIND_TYPE_RECORD_VIDEO){
            return "_display_name != ''" + " AND " + "(" + "_data LIKE " + internalStoragePathName + " OR "
                    + "_data LIKE " + externalStoragePathName + ")" + exceptLivePhotoWhere(requireNonLivePhoto);
        } else if (type == FIND_TYPE_NO_RECORD_VIDEO) {
            return "_display_name != ''" + " AND " + "_data NOT LIKE " + internalStoragePathName + " AND "
                    + "_data NOT LIKE " + externalStoragePathName + exceptLivePhotoWhere(requireNonLivePhoto);
        } else {
            return "_display_name != ''" + exceptLivePhotoWhere(requireNonLivePhoto);
        }
    }

    /**
     * Adds the live_photo is null filter only when the caller asks for it and the column was
     * found; mHasLivePhoto is set by findVideoProjection, so no filter is added before that probe
     * has run.
     */
    private static String exceptLivePhotoWhere(boolean requireNonLivePhoto) {
        return mHasLivePhoto && requireNonLivePhoto ? " AND " + "live_photo is null" : "";
    }

    /**
     * Uses TYPE_PHONE below API 26 and TYPE_APPLICATION_OVERLAY from API 26 on, falling back to 2
     * when the reflected value is null.
     */
    private static int getWindowType() {
        Object typePhone;
        if (Build.VERSION.SDK_INT < 26) {
            typePhone = getStaticDeclaredFieldValue(WindowManager.LayoutParams.class, "TYPE_PHONE");
        } else {
            typePhone = getStaticDeclaredFieldValue(WindowManager.LayoutParams.class, "TYPE_APPLICATION_OVERLAY");
        }
        return typePhone != null ? (int) typePhone : 2;
    }

    /**
     * Reads a static field by passing null as the instance; any reflection failure is logged and
     * yields null.
     */
    private static Object getStaticDeclaredFieldValue(Class<?> clazz, String fieldName) {
        try {
            Field field = clazz.getDeclaredField(fieldName);
            return field.get(null);
        } catch (Exception e) {
            BBKLog.e(TAG, "getStaticDeclaredFieldValue, e = " + e);
        }
        return null;
    }

    /**
     * Scans installed packages once and caches the result: 1 when only the floating-window package
     * is present, 2 when only the smart multi-window condition holds, and 0 when both or neither
     * hold. The init flag is set before the scan, so if the scan throws, later calls return the
     * default 0.
     */
    public static int getFloatingWindowState() {
        if (!mHasInitFloatingWindowStatus) {
            mHasInitFloatingWindowStatus = true;
            PackageManager packageManager = PlayContext.getAppCtx().getPackageManager();

            //获取已经安装了的应用程序
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            int floatingWindowCount = 0;
            int smartMultiWindowCount = 0;
            // When this overseas property equals "true", any installed package other than the
            // floating-window one sets smartMultiWindowCount; if the floating-window package is
            // also installed, the result is then 0.
            String abroadVersion = getPropertyString("ro.vivo.product.overseas", null);
            for (int i = 0; i < packageInfos.size(); ++i) {
                if (packageInfos.get(i).packageName.equalsIgnoreCase("com.vivo.floatingwindow")) {
                    floatingWindowCount = 1;
                } else if (packageInfos.get(i).packageName.equalsIgnoreCase("com.vivo.smartmultiwindow")
                        || abroadVersion != null && abroadVersion.equals("true")) {
                    smartMultiWindowCount = 1;
                }
            }

            if (floatingWindowCount != 0 && smartMultiWindowCount == 0) {
                mHasFloatingWindow = 1;
            } else if (floatingWindowCount == 0 && smartMultiWindowCount != 0) {
                mHasFloatingWindow = 2;
            } else {
                mHasFloatingWindow = 0;
            }
        }

        return mHasFloatingWindow;
    }

    /**
     * Calls the hidden SystemProperties.get(key, def) through reflection; the class is passed as
     * the receiver, which is ignored for a static method. The getter gets "unknown" as its
     * fallback, so defaultValue is returned only when the reflective call throws.
     */
    public static String getPropertyString(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            value = (String) get.invoke(clazz, key, "unknown");
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return value;
    }

    /**
     * Picks the camera folder segment for record-video paths: the English one when
     * isEnglishDirectoryUsed returns true, the Chinese-named one otherwise.
     */
    private static String getRecordVideoPathSegment() {
        return isEnglishDirectoryUsed() ? PATH_SEGMENT_RECORD_VIDEO_EN : PATH_SEGMENT_RECORD_VIDEO_CN;
    }

    /**
     * Treats the ROM as using the English camera folder when the parsed version is 3.6 or more; a
     * missing or unparsable value keeps 3.6 and so returns true. For example, "unknown" leaves
     * "own", which fails to parse, so the result is true; a value whose text from the fifth
     * character on is "3.5" returns false.
     */
    public static boolean isEnglishDirectoryUsed() {
        double romVersion = 3.6;
        String version = getPropertyString("ro.vivo.rom.version", null);
        if (version != null) {
            try {
                // Drops the first four characters and parses the rest as a double. A string
                // shorter than four characters throws StringIndexOutOfBoundsException, which this
                // catch also handles.
                romVersion = Double.valueOf(version.substring(4));
            } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                BBKLog.e(TAG, "IsEnglishDirectoryUsed, e = " + e);
            }
        }
        return romVersion >= 3.6;
    }

    /**
     * True only when the bean has a non-empty data path and a file exists there; a null bean or an
     * empty path gives false without touching the file system.
     */
    public static boolean isVideoFileExist(VideoBean videoBean) {
        if (videoBean != null && !TextUtils.isEmpty(videoBean.getData())) {
            return new File(videoBean.getData()).exists();
        }
        return false;
    }

    /**
     * Any non-null live photo value counts as a live photo; a null bean or a null value is logged
     * and gives false.
     */
    public static boolean isVideoLivephoto(VideoBean videoBean) {
        if (null != videoBean && videoBean.getLivePhoto() != null) {
            return true;
        } else {
            BBKLog.i(TAG, "isLivephoto()  ,  no livePhoto  !");
            return false;
        }
    }

    public static boolean getIsVirtualKeySupport() {
        return isSupportNavigationBar();
    }

    /**
     * True only when the overseas property is exactly "yes".
     */
    public static boolean getIsExported() {
        String abroadVersion = getPropertyString("ro.vivo.product.overseas", null);
        return null != abroadVersion && abroadVersion.equals("yes");
    }

    /**
     * Reaches the window manager service through the hidden
     * WindowManagerGlobal.getWindowManagerService and asks it whether a navigation bar exists.
     * hasNavigationBar is looked up only among methods declared on the service object's own class,
     * and any reflection failure is logged and returns false.
     */
    private static boolean isSupportNavigationBar() {
        boolean result = false;
        try {
            Class<?> windowManagerGlobalCls = Class.forName("android.view.WindowManagerGlobal");
            Method getWinMgrSvc = windowManagerGlobalCls.getDeclaredMethod("getWindowManagerService");
            getWinMgrSvc.setAccessible(true);
            Object windowManagerService = getWinMgrSvc.invoke(windowManagerGlobalCls);

            Class<?> windowManagerSvcCls = windowManagerService.getClass();
            Method hasNavigationBar = windowManagerSvcCls.getDeclaredMethod("hasNavigationBar");
            if (null != hasNavigationBar) {
                hasNavigationBar.setAccessible(true);
                result = (boolean) hasNavigationBar.invoke(windowManagerService);
            }
        } catch (Exception e) {
            BBKLog.printStackTrace(e);
        }
        return result;
    }

    /**
     * Returns the index of the first bean whose data path equals path, skipping null entries;
     * gives -1 for an empty path or no match. videoList must not be null.
     */
    public static int getPosInVideoListByPath(List<VideoBean> videoList, String path){
        if (TextUtils.isEmpty(path)) {
            return -1;
        }
        for (int i = 0; i < videoList.size(); i++) {
            VideoBean videoBean = videoList.get(i);
            if (videoBean != null && path.equals(videoBean.getData())) {
                return i;
            }
        }
        return -1;
    }
    //根据字段名称,在视频文件list中查找位置
    public static int getPosInVideoList(List<VideoBean> videoList,String recyclerId) {
        // Same first-match linear search as getPosInVideoListByPath, but on recycler ids; an empty
        // id returns -1 before the list is read.
        if (TextUtils.isEmpty(recyclerId)) {
            return -1;
        }
        for (int i = 0; i < videoList.size(); i++) {
            VideoBean videoBean = videoList.get(i);
            if (videoBean != null && recyclerId.equals(videoBean.getRecyclerId())) {
                return i;
            }
        }
        return -1;
    }

    //根据_id,在视频文件list中查找位置
    public static int getPosInVideoList(List<VideoBean> videoList,int videoId) {
        // There is no guard here: every int id is searched, and -1 means no bean has that id.
        for (int i = 0; i < videoList.size(); i++) {
            VideoBean videoBean = videoList.get(i);
            if (videoBean != null && videoBean.getVideoId() == videoId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sorts newest modification time first, using the date_modified column that is part of the
     * base projection.
     */
    public static String convertVideoSortOrderToStr() {
        return "date_modified" + " DESC";
    }

    /**
     * Each has-column query runs findVideoProjection first, so the flag reflects the probe rather
     * than its default of false; the first such call may query the media store.
     */
    public static boolean hasLivePhoto() {
        findVideoProjection();
        return mHasLivePhoto;
    }

    public static boolean hasQuanpin() {
        findVideoProjection();
        return mHasQuanpin;
    }

    public static boolean hasOrientation() {
        findVideoProjection();
        return mHasOrientation;
    }

    public static boolean hasBucketId() {
        findVideoProjection();
        return mHasBucketId;
    }

 //判断路径是否来自Camera目录
    private static boolean isVideoFromRecordActivity(String path){
        // Matches the segment anywhere in the path, unlike the prefix LIKE patterns in
        // findVideoWhereClause; a null path counts as not from the record folder.
        if(null != path &&
                (path.contains(mInternalStoragePath + PATH_SEGMENT_RECORD_VIDEO)
                        || path.contains(mExternalStoragePath + PATH_SEGMENT_RECORD_VIDEO))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps a path to the FIND_TYPE constant whose where clause would include it: an empty path
     * gives all videos, a record-folder path gives record videos, and anything else gives
     * non-record videos.
     */
    public static int getVideoListTypeByPath(String path){
        if (TextUtils.isEmpty(path)) {
            return VideoOrignalUtil.FIND_TYPE_ALL_VIDEO;
        }
        return isVideoFromRecordActivity(path) ? VideoOrignalUtil.FIND_TYPE_RECORD_VIDEO
                : VideoOrignalUtil.FIND_TYPE_NO_RECORD_VIDEO;
    }

    /**
     * A video counts as vertical when exactly one of two things holds: it is rotated by 90 or 270
     * degrees, or its "WxH" height exceeds its width. For example, 1920x1080 at 90 gives true,
     * 1080x1920 at 0 gives true, and 1080x1920 at 270 gives false; orientation -1 always gives
     * false.
     */
    public static  boolean isVideoVertical(VideoBean videoBean){
        if(null == videoBean) {
            return false;
        }
        String resolution;
        int weightVideo = 0;
        int heightVideo = 0;
        boolean isRsVertical = false;
        boolean isVerticalOfVideo = false;
        int rotection = -1;
        resolution = videoBean.getResolution();
        int index =  resolution != null ? resolution.indexOf('x') : -1;
        // A missing 'x' or an unparsable number leaves the affected size at 0. Because width is
        // parsed first, a bad width skips the height too, and with height 0 the resolution never
        // counts as portrait.
        try {
            if (index != -1 && resolution.length() > index) {
                weightVideo = Integer.valueOf(resolution.substring(0, index));
            }
            if (index != -1 && resolution.length() > index) {
                heightVideo = Integer.valueOf(resolution.substring(index + 1));
            }
        } catch (NumberFormatException e) {
            BBKLog.e(TAG, "isVerticalOfVideo(),Exception:" + e);
        }
        rotection = videoBean.getOrientation();
        if (-1 == rotection) {
            isRsVertical = false;
            return isRsVertical;
        }
        boolean isRotection = (rotection == 90 || rotection == 270) ? true : false; //是否旋转了90或270度
        boolean isPreVertical = (weightVideo < heightVideo) ? true : false;// 实际分辨率是竖屏
        if ((isRotection && !isPreVertical) || (!isRotection && isPreVertical)) {
            isVerticalOfVideo = true;
        } else {
            isVerticalOfVideo = false;
        }
        return isVerticalOfVideo;
    }

    /**
     * Marks that the floating window has been shown; the flag is public and only ever set to true
     * here.
     */
    public static void updateShowFloatingStateBefore() {
        mHasShowFloatingBefore = true;
    }

    /**
     * Layout direction 1 is View.LAYOUT_DIRECTION_RTL, so this is true when the default locale
     * reads right to left.
     */
    public static boolean isRtl() {
        return 1 == TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    /**
     * Calls the hidden SystemProperties.getBoolean through reflection, passing the caller's
     * default straight through; the same default is returned if reflection throws.
     */
    public static boolean getPropertyBoolean(String key, boolean boolDefaultValue) {
        boolean value = boolDefaultValue;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("getBoolean",java.lang.String.class,boolean.class);
            value = (boolean) get.invoke(null, key, boolDefaultValue);
        } catch (Exception e) {
            BBKLog.e(TAG, "throw" + "exception" + e);
        }
        return value;
    }

    /**
     * Closes any Closeable and tolerates null; a failing close is logged and swallowed.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            BBKLog.e(TAG, "   close()  ："+e.toString());
        }
    }

}
