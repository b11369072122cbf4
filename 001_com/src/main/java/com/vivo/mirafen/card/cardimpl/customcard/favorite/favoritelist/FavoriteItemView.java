/*
 * Builds the display row for one favorite entry by filling an inflated layout from a
 * FavoriteEntity. The constructor inflates the layout once and records whether the new favorite
 * version is active; convert then chooses a code table by that flag and dispatches on the entry's
 * classification. Each branch sets the picture (a remote image or a type icon), renders the title
 * as HTML and writes an info line of source app and relative time, or full time and file size for
 * files. The short time it shows is kept in mLastTime so that refreshUpdateTime redraws only when
 * the text would change. convert returns the inflated layout rather than this View itself.
 */
package com.vivo.mirafen.card.cardimpl.customcard.favorite.favoritelist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.MainThreadUtils;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.card.cardimpl.customcard.favorite.FileSizeUtils;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;

import app.imageloader.ImageLoaderFactory;
import app.log.AppLog;
import app.threading.ExecutorHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏夹列表项
 */
public class FavoriteItemView extends View {
    private static final String TAG = "FavoriteItemView";

    private Context mContext;
    /**
     * Created lazily in convert before any branch loads an image, then shared by every
     * adapterNight load.
     */
    private RequestOptions mImageOptions;
    /**
     * The inflated row; every findViewById searches it and every convert branch returns it.
     */
    private View parentView;
    private FavoriteEntity favorite;
    private boolean isNewFavorite = false;
    /**
     * Short time last written to the info line; it stays blank for rows that refreshUpdateTime
     * must leave alone.
     */
    private String mLastTime = "";

    public FavoriteItemView(Context context, FavoriteEntity entity) {
        super(context);
        mContext = context;
        favorite = entity;
        parentView = View.inflate(context, R.layout.item_favourite_layout, null);
        if (BaseUtils.isFavoriteNewVersion()) {
            isNewFavorite = true;
        }
    }

    /**
     * In night mode the view is first passed to ReflectUtils2.setNightMode with 0; an empty url
     * shows the resource icon, otherwise the image loader loads the url with the shared options.
     */
    private void adapterNight(ImageView view, String url, int imgId) {
        if (NightModeManager.getInstance().isNightMode()) {
            ReflectUtils2.setNightMode(view, 0);
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(imgId);
        } else {
            ImageLoaderFactory.createImageLoader(mContext)
                    .load(url)
                    .override(BaseUtils.dpToPx(mContext, 4.0F))
                    .apply(mImageOptions)
                    .intoImageView(view);
        }
    }

    /**
     * The picture is chosen from imageUri or, when empty, the icon for the MIME type.
     */
    private View convertFile() {
        // 文件
        adapterNight((ImageView) parentView.findViewById(R.id.iv_item_favorite_picture),
                favorite.getImageUri(), getImgId());

        // 设置标题
        TextView title_view = (TextView) parentView.findViewById(R.id.tv_item_favorite_title);
        processTitle(title_view, favorite.getTitle());
        FontSizeUtils.limitFontSize(mContext, title_view, 5);

        // 文件信息行
        String uri = favorite.getUrl();
        // A null, empty or short url of six characters or fewer leaves the info line as the layout
        // set it.
        if (!TextUtils.isEmpty(uri) && uri.length() > 6) {
            String path;
            if (uri.startsWith("file://")) {
                path = uri.substring(6);
            } else {
                path = uri;
            }
            // File rows show the full time and the file size, which refreshUpdateTime must not
            // redraw, so mLastTime stays blank.
            String time = FavoriteTimeFormatter.formatFullTime(favorite.getCreateTimeDesc());
            mLastTime = "";
            String filemsg = FileSizeUtils.getPathSize(path);

            TextView info_tv = (TextView) parentView.findViewById(R.id.tv_item_favorite_info);
            info_tv.setText(time + "·" + filemsg);
            FontSizeUtils.limitFontSize(mContext, info_tv, 5);
        }

        return parentView;
    }

    /**
     * Picture source in order: imageUri, else a String "smallImage" from extras, else the music
     * icon.
     */
    private View convertMusic() {
        // 音乐
        String extras = favorite.getExtras();
        CustomRoundImageView image = parentView.findViewById(R.id.iv_item_favorite_picture);
        String imageUri = favorite.getImageUri();
        if (!TextUtils.isEmpty(extras)) {
            try {
                JSONObject jobj = new JSONObject(extras);
                // JSONObject.get throws JSONException when "smallImage" is missing, so that case
                // also lands in the catch and still shows imageUri or the icon.
                if (TextUtils.isEmpty(imageUri) && (jobj.get("smallImage") instanceof String)) {
                    imageUri = (String) jobj.get("smallImage");
                }
                adapterNight(image, imageUri, R.mipmap.icon_music);
            }  catch (JSONException e) {
                AppLog.errorWithThrowable(TAG, "JSONException", e);
                adapterNight(image, imageUri, R.mipmap.icon_music);
            }
        } else {
            adapterNight(image, imageUri, R.mipmap.icon_music);
        }
        // 设置标题行
        TextView titleView = parentView.findViewById(R.id.tv_item_favorite_title);
        processTitle(titleView, favorite.getTitle());
        // 设置包名时间行
        String packageName = (favorite.getPackageLabel() == null) ? getPackageName(mContext, favorite.getPackageName())
                : favorite.getPackageLabel();
        String time = FavoriteTimeFormatter.formatShortTime(favorite.getCreateTimeDesc());
        mLastTime = time;
        TextView info_tv = parentView.findViewById(R.id.tv_item_favorite_info);
        info_tv.setText(packageName + "·" + time);
        FontSizeUtils.limitFontSize(mContext, titleView, 5);
        FontSizeUtils.limitFontSize(mContext, info_tv, 5);
        return parentView;
    }

    /**
     * 网页显示(链接/文字/视频/名片)
     * @return 显示的view
     */
    private View convertNormal() {
        String packageName = null;
        if (favorite.getPackageLabel() == null) {
            packageName = getPackageName(mContext, favorite.getPackageName());
        } else {
            packageName = favorite.getPackageLabel();
        }
        // Clipboard entries always show the clipboard string, whatever label was stored.
        if (TextUtils.equals(favorite.getPackageName(), "com.android.clipboard")) {
            packageName = mContext.getString(R.string.mirafen_clipboard);
        }

        String time = FavoriteTimeFormatter.formatShortTime(favorite.getCreateTimeDesc());
        mLastTime = time;
        StringBuilder builder = new StringBuilder();
        // The separator is added only with a name, so an empty name gives just the time, for
        // example "5" plus the minute tail.
        if (!TextUtils.isEmpty(packageName)) {
            builder.append(packageName).append("·");
        }
        builder.append(time);

        // 设置标题
        TextView title_view = (TextView) parentView.findViewById(R.id.tv_item_favorite_title);
        processTitle(title_view, favorite.getTitle());
        // 设置信息行
        TextView info_tv = (TextView) parentView.findViewById(R.id.tv_item_favorite_info);
        info_tv.setText(builder.toString());
        FontSizeUtils.limitFontSize(mContext, title_view, 5);
        FontSizeUtils.limitFontSize(mContext, info_tv, 5);
        return parentView;
    }

    /**
     * Calling equals on the constant strings keeps a null MIME type safe; it falls through to the
     * text icon.
     */
    private int getImgId() {
        int id = R.mipmap.icon_txt;

        if ("application/vnd.ms-powerpoint".equals(favorite.getMimeType())
                || "application/vnd.openxmlformats-officedocument.presentationml.presentation".equals(favorite.getMimeType())) {
            id = R.mipmap.icon_ppt;
        } else if ("application/msword".equals(favorite.getMimeType())
                || "application/vnd.openxmlformats-officedocument.wordprocessingml.document".equals(favorite.getMimeType())) {
            id = R.mipmap.icon_doc;
        } else if ("application/vnd.ms-excel".equals(favorite.getMimeType())
                || "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(favorite.getMimeType())) {
            id = R.mipmap.icon_xls;
        } else if ("text/x-vcard".equals(favorite.getMimeType())) {
            id = R.mipmap.icon_vcf;
        } else if ("text/plain".equals(favorite.getMimeType())) {
            id = R.mipmap.icon_txt;
        } else if ("application/pdf".equals(favorite.getMimeType())) {
            id = R.mipmap.icon_pdf;
        }

        return id;
    }

    /**
     * 获取包名对应的应用名称
     * @param context 上下文环境
     * @param packageName 包名
     * @return 应用名称，获取失败时为空字符串
     */
    private String getPackageName(Context context, String packageName) {
        String result = "";
        if (context != null){
            PackageManager pm = context.getPackageManager();
            if (pm != null){
                try {
                    ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                    CharSequence seq = pm.getApplicationLabel(info);
                    if (seq != null){
                        result = seq.toString();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    AppLog.error(TAG, "[getLabel] NameNotFoundException");
                }
            }
        }
        return result;
    }

    /**
     * An empty title leaves the view's current text unchanged; otherwise tags in the title are
     * rendered as styling.
     */
    private void processTitle(TextView view, String titleString) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(titleString)) {
            return;
        }
        Spanned titleSpannable = Html.fromHtml(titleString);
        view.setText(titleSpannable);
    }

    /**
     * New-version codes: 1 and 100 link, 3 video, 4 music, 5 file, 6 card, and 7 text with the
     * picture left as it is; any other code returns null.
     */
    private View showNewFavorite(ImageView image) {
        AppLog.debugLegacy(TAG, "showNewFavorite favorite.getClassification() : "
                + favorite.getClassification());
        View view = null;
        switch (favorite.getClassification()) {
            case 1:
            case 100:
                // 链接
                adapterNight(image, favorite.getImageUri(), R.mipmap.icon_link);
                view = convertNormal();
                break;
            case 3:
                // 视频
                adapterNight(image, favorite.getImageUri(), R.mipmap.icon_video);
                view = convertNormal();
                break;
            case 4:
                // 音乐
                view = convertMusic();
                break;
            case 6:
                // 名片
                adapterNight(image, null, R.mipmap.icon_letter);
                view = convertNormal();
                break;
            case 7:
                view = convertNormal();
                break;
            case 5:
                // 文件
                view = convertFile();
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Old-version codes: 0 link, 2 card, 3 with the picture left as it is, 4 link or text by
     * titleIsUrl, 5 file, 6 video, 7 music; any other code returns null.
     */
    private View showOldFavorite(ImageView image) {
        AppLog.debugLegacy(TAG, "showOldFavorite favorite.getClassification() : "
                + favorite.getClassification());
        View view = null;
        switch (favorite.getClassification()) {
            case 0:
                // 链接
                adapterNight(image, favorite.getImageUri(), R.mipmap.icon_link);
                view = convertNormal();
                break;
            case 3:
                view = convertNormal();
                break;
            case 6:
                // 视频
                adapterNight(image, favorite.getImageUri(), R.mipmap.icon_video);
                view = convertNormal();
                break;
            case 7:
                // 音乐
                view = convertMusic();
                break;
            case 2:
                // 名片
                adapterNight(image, null, R.mipmap.icon_letter);
                view = convertNormal();
                break;
            case 4:
                if (favorite.getTitleIsUrl() == 1) {
                    adapterNight(image, null, R.mipmap.icon_link);
                } else {
                    adapterNight(image, null, R.mipmap.icon_txt);
                }
                view = convertNormal();
                break;
            case 5:
                // 文件
                view = convertFile();
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * May return null for an unknown classification, so callers must handle that.
     */
    public View convert() {
        if (mImageOptions == null) {
            mImageOptions = new RequestOptions()
                    .skipMemoryCache(false)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        }

        CustomRoundImageView imageView = (CustomRoundImageView) parentView.findViewById(R.id.iv_item_favorite_picture);
        // Visibility is reset before dispatch because the same inflated picture view is reused.
        imageView.setVisibility(View.VISIBLE);
        if (isNewFavorite) {
            return showNewFavorite(imageView);
        }
        return showOldFavorite(imageView);
    }

    /**
     * Call after convert so mLastTime holds the time shown; the title is redrawn on the calling
     * thread.
     */
    public void refreshUpdateTime(){
        // For example, a row shown as 59 minutes old becomes "1" with the hour tail a minute
        // later, the strings differ and the row is redrawn.
        String newUpdateTime = FavoriteTimeFormatter.formatShortTime(favorite.getCreateTimeDesc());
        // mLastTime is blank when convert never set a time, for example for file entries; such
        // rows are skipped.
        if (!mLastTime.isBlank() &&!mLastTime.equals(newUpdateTime)){
            TextView title_view = (TextView) parentView.findViewById(R.id.tv_item_favorite_title);
            processTitle(title_view, favorite.getTitle());
            // The label lookup runs on the executor, and setText is posted back to the main
            // thread.
            ExecutorHelper.INSTANCE.execute(new Runnable() {
                @Override
                public void run() {
                    String packageName = favorite.getPackageLabel() == null ? getPackageName(
                            mContext, favorite.getPackageName()) : favorite.getPackageLabel();
                    StringBuilder builder = new StringBuilder();
                    builder.append(packageName).append("·").append(newUpdateTime);
                    TextView info_tv = (TextView) parentView.findViewById(R.id.tv_item_favorite_info);
                    MainThreadUtils.post2(new Runnable() {

                        @Override
                        public void run() {
                            info_tv.setText(builder.toString());
                        }
                    });
                }
            },"refreshUpdateTime");
        }
    }
}
