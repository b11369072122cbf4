/*
 * Builds the display row for one favorite. The constructor inflates a layout once, and convert
 * picks an icon and fills the title and info texts according to the entity's classification value.
 * convert first creates the shared Glide RequestOptions. It then either sets the picture itself
 * and delegates to convertNormal, or hands off entirely to convertFile or convertMusic, which
 * choose their own icon. Every icon goes through adapterNight, which loads a remote image when a
 * URI is present and otherwise shows a default drawable. The FavoriteItemView object itself is
 * never returned: callers get the inflated parentView, and repeated convert calls refill that same
 * view.
 */
package com.vivo.hiboard.card.staticcard.customcard.favorite.favoritelist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.staticcard.customcard.favorite.FavoriteFileUtils;
import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.hiboard.common.view.ViewUtils;
import com.vivo.hiboard.imageloader.ImageLoader;
import com.vivo.mirafen.ui.widget.imageview.CustomRoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteItemView extends View {
    private static final String TAG = "FavoriteItemView";
    /**
     * Created lazily at the start of convert, which runs before any adapterNight call that applies
     * it to an image load.
     */
    private RequestOptions mImageOptions;
    private View parentView;
    private Context mContext;
    private FavoriteEntity favorite;

    public FavoriteItemView(Context context, FavoriteEntity favorite) {
        super(context);
        mContext = context;
        this.favorite = favorite;
        // Inflated once with no parent. Every findViewById below searches this tree, and convert
        // returns it.
        parentView = View.inflate(context, R.layout.item_favourite_layout, null);
    }

    private void processTitle(TextView titleView, String title) {
        if (titleView == null) {
            return;
        }

        // A null or empty title leaves the view's existing text unchanged, so a refilled view can
        // keep an earlier title.
        if (TextUtils.isEmpty(title)) {
            return;
        }

        // The title is parsed as HTML, so tags in it render as styling rather than as literal
        // text.
        titleView.setText(Html.fromHtml(title));
    }

    private View convertMusic() {
        String mExtra = favorite.getExtras();
        CustomRoundImageView imageView = parentView.findViewById(R.id.iv_item_favorite_picture);
        String imageUrl = favorite.getImageUri();


        // Extras matter only when imageUri is empty; in that case a string smallImage entry in the
        // JSON supplies the picture URL. Malformed JSON, or a missing smallImage key
        // (JSONObject.get throws for that), falls back to the image URI as it was.
        if (!TextUtils.isEmpty(mExtra)) {
            try {
                JSONObject jsonObject = new JSONObject(mExtra);

                if (TextUtils.isEmpty(imageUrl)) {
                    if (jsonObject.get("smallImage") instanceof String) {
                        imageUrl = (String) jsonObject.get("smallImage");
                    }
                }
                adapterNight(imageView, imageUrl, R.mipmap.icon_music);

            } catch (JSONException e) {
                HiLogger.error(TAG, "JSONException", e);
                adapterNight(imageView, imageUrl, R.mipmap.icon_music);
            }
        } else {
            adapterNight(imageView, imageUrl, R.mipmap.icon_music);
        }

        TextView tvTitle = parentView.findViewById(R.id.tv_item_favorite_title);
        String favoriteTitle = favorite.getTitle();
        processTitle(tvTitle, favoriteTitle);

        // A null package label is replaced by the app label looked up from the package name. That
        // label is empty if the package is not installed.
        String source = favorite.getPackageLabel() == null ? getPackageName(mContext, favorite.getPackageName()) : favorite.getPackageLabel();
        String datetime = CalendarCardCallback.formatDateTime(favorite.getCreateTimeDesc());

        TextView tvSource = parentView.findViewById(R.id.tv_item_favorite_info);
        // Unlike convertNormal, the dot separator is always added, so an empty source gives text
        // that starts with the dot.
        tvSource.setText(source + "·" + datetime);

        return parentView;
    }


    private View convertNormal() {
        String packageLabel = "";
        if (favorite.getPackageLabel() == null) {
            packageLabel = getPackageName(mContext, favorite.getPackageName());
        } else {
            packageLabel = favorite.getPackageLabel();
        }

        // Items from this package show a string resource instead of the label found above.
        if (TextUtils.equals(favorite.getPackageName(), "com.android.clipboard")) {
            packageLabel = mContext.getString(R.string.mirafen_clipboard);
        }
        String datetime = CalendarCardCallback.formatDateTime(favorite.getCreateTimeDesc());

        StringBuilder builder = new StringBuilder();
        // The separator is added only when there is a non-empty label; without one, the info line
        // is just the date-time.
        if (!TextUtils.isEmpty(packageLabel)) {
            builder.append(packageLabel).append("·");
        }
        builder.append(datetime);

        TextView tvTitle = parentView.findViewById(R.id.tv_item_favorite_title);
        String title = favorite.getTitle();
        processTitle(tvTitle, title);

        TextView tvSource = parentView.findViewById(R.id.tv_item_favorite_info);
        tvSource.setText(builder.toString());
        return parentView;
    }

    private View convertFile() {
        CustomRoundImageView iv = parentView.findViewById(R.id.iv_item_favorite_picture);
        String imageUri = favorite.getImageUri();

        // The default icon comes from the MIME type via getImgId, but a non-empty image URI still
        // takes precedence.
        adapterNight(iv, imageUri, getImgId());

        TextView tvTitle = parentView.findViewById(R.id.tv_item_favorite_title);
        String title = favorite.getTitle();
        processTitle(tvTitle, title);

        String url = favorite.getUrl();
        if (!TextUtils.isEmpty(url) && url.length() > 6) {
            String realPath = url.startsWith("file://") ? url.substring(6) : url;
            // Uses the date-only formatter, whereas the other layouts show date and time.
            String datetime = CalendarCardCallback.formatDate(favorite.getCreateTimeDesc());
            String size = FavoriteFileUtils.getFileSize(realPath);
            TextView tvInfo = parentView.findViewById(R.id.tv_item_favorite_info);
            tvInfo.setText(datetime + "·" + size);
        }
        return this.parentView;
    }

    private void adapterNight(ImageView iv, String uri, int resDefaultId) {
        // In night mode the icon is shown without the night-mode treatment
        if (ThemeManager.getInstance().isNightMode()) {
            ViewUtils.setNightMode(iv, 0);
        }

        // An empty URI shows the bundled resource. Otherwise ImageLoader fetches the URI with 4 dp
        // rounded corners and the shared RequestOptions, which keep memory caching on and cache
        // all disk variants.
        if (TextUtils.isEmpty(uri)) {
            iv.setImageResource(resDefaultId);
        } else {
            ImageLoader.with(mContext).load(uri).roundedCorners(BaseUtils.dp2px(mContext, 4.0F)).apply(mImageOptions).into(iv);
        }
    }


    /**
     * Returns the display label of the installed app for a package name. It returns an empty
     * string when the context or PackageManager is null or the package is not found.
     */
    private String getPackageName(Context context, String packageName) {
        String appLabel = "";
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                try {
                    ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                    CharSequence label = pm.getApplicationLabel(info);
                    if (label != null) {
                        appLabel = label.toString();
                    }
                } catch (PackageManager.NameNotFoundException ex) {
                    HiLogger.warn(TAG, "[getLabel] NameNotFoundException");
                }
            }
        }
        return appLabel;
    }

    /**
     * Maps the MIME type to a document icon. The legacy and OpenXML types for presentations,
     * word-processing documents and spreadsheets share one icon per kind. text/plain, and any
     * other or null type, keep the text icon.
     */
    private int getImgId() {
        int mImgId = R.mipmap.icon_txt;
        if ("application/vnd.ms-powerpoint".equals(favorite.getMimeType())
                || "application/vnd.openxmlformats-officedocument.presentationml.presentation".equals(favorite.getMimeType())) {
            mImgId = R.mipmap.icon_ppt;
        } else if ("application/msword".equals(favorite.getMimeType())
                || "application/vnd.openxmlformats-officedocument.wordprocessingml.document".equals(favorite.getMimeType())) {
            mImgId = R.mipmap.icon_doc;
        } else if ("application/vnd.ms-excel".equals(favorite.getMimeType())
                || "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(favorite.getMimeType())) {
            mImgId = R.mipmap.icon_xls;
        } else if ("text/x-vcard".equals(favorite.getMimeType())) {
            mImgId = R.mipmap.icon_vcf;
        } else if ("text/plain".equals(favorite.getMimeType())) {
            // plain text keeps the default icon
        } else if ("application/pdf".equals(favorite.getMimeType())) {
            mImgId = R.mipmap.icon_pdf;
        }
        return mImgId;
    }


    /**
     * Dispatches on classification. Values 0, 2, 4 and 6 set the picture here and then use
     * convertNormal. Value 3 uses convertNormal without setting a picture, so the image from the
     * layout or an earlier fill stays. Values 5 and 7 delegate to convertFile and convertMusic.
     * Any other value returns null, so callers must handle the absence of a view.
     */
    public View convert() {
        if (mImageOptions == null) {
            mImageOptions = new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        CustomRoundImageView iv = parentView.findViewById(R.id.iv_item_favorite_picture);
        // Set visible on every call because the same view can be refilled.
        iv.setVisibility(View.VISIBLE);
        int classification = favorite.getClassification();
        switch (classification) {
            case 0:
                adapterNight(iv, favorite.getImageUri(), R.mipmap.icon_link);
                return convertNormal();
            case 2:
                adapterNight(iv, null, R.mipmap.icon_letter);
                return convertNormal();
            case 3:
                return convertNormal();
            case 6:
                adapterNight(iv, favorite.getImageUri(), R.mipmap.icon_video);
                return convertNormal();
            case 5:
                return convertFile();
            case 7:
                return convertMusic();
            case 4:
                // A titleIsUrl of 1 shows the link icon, and any other value shows the text icon.
                // Both branches pass a null URI, so no remote image is loaded.
                if (favorite.getTitleIsUrl() == 1) {
                    adapterNight(iv, null, R.mipmap.icon_link);
                } else {
                    adapterNight(iv, null, R.mipmap.icon_txt);
                }
                return convertNormal();
            default:
                break;
        }

        return null;
    }


}
