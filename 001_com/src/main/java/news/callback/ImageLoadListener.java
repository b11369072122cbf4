/*
 * Glide request listener that times one image load and reports its duration and outcome through
 * ImageLoadReportHelper. The start time is taken at construction, so a reused instance keeps
 * measuring from its first start.
 */
package news.callback;

import androidx.annotation.Nullable;

import app.report.ImageLoadReportHelper;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Drawable here is a type parameter, not the Android Drawable class, so the listener accepts any
 * resource type.
 */
public class ImageLoadListener<Drawable> implements RequestListener<Drawable> {
    private final long startTime=System.currentTimeMillis();
    private String tag;

    public ImageLoadListener(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        ImageLoadReportHelper.getInstance().reportCoverLoadAsync(startTime,System.currentTimeMillis(),false,tag,e);
        // Returning false in both callbacks lets Glide carry on with its normal failure or success
        // handling.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Anything not fetched from the network counts as a cache hit.
        ImageLoadReportHelper.getInstance().reportCoverLoadAsync(startTime,System.currentTimeMillis(),dataSource!= DataSource.REMOTE,tag,null);
        return false;
    }
}
