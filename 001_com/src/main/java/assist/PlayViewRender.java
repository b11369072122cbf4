package assist;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.kk.taurus.playerbase.render.AspectRatio;
import com.kk.taurus.playerbase.render.IRender;
import com.vivo.playengine.engine.provider.IPlayViewProvider;
import com.vivo.playengine.model.PlayContext;
import com.vivo.playersdk.ui.VivoPlayerView;

/**
 * The render the news decoder ({@code UnitedMediaPlayer}) plays into: the play engine binds its
 * player to the {@link VivoPlayerView} held here (it takes the view from an {@link IPlayViewProvider});
 * the aspect ratio becomes the player view's resize mode (fit, fixed width, fixed height, fill).
 * Scale, pivot and matrix are this view's own.
 */
public class PlayViewRender extends FrameLayout implements IRender, IPlayViewProvider {
    private final VivoPlayerView mPlayView;
    private boolean mReleased;

    public PlayViewRender(Context context) {
        super(context);
        mPlayView = new VivoPlayerView(context);
        addView(mPlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public VivoPlayerView getPlayView() {
        return mPlayView;
    }

    @Override
    public boolean fakeFirstFrame() {
        return false;
    }

    @Override
    public PlayContext ctx() {
        return PlayContext.getCtxByModule("com.vivo.mirafen");
    }

    @Override
    public void updateAspectRatio(AspectRatio aspectRatio) {
        if (aspectRatio == AspectRatio.AspectRatio_FILL_WIDTH) {
            mPlayView.setCustomViewMode(1);
        } else if (aspectRatio == AspectRatio.AspectRatio_FILL_HEIGHT) {
            mPlayView.setCustomViewMode(2);
        } else if (aspectRatio == AspectRatio.AspectRatio_MATCH_PARENT || aspectRatio == AspectRatio.AspectRatio_FILL_PARENT) {
            mPlayView.setCustomViewMode(3);
        } else if (aspectRatio != null) {
            mPlayView.setCustomViewMode(0);
        }
    }

    @Override
    public void updateVideoSize(int videoWidth, int videoHeight) {
        // the player view measures itself from the video size its player reports
    }

    @Override
    public View getRenderView() {
        return this;
    }

    @Override
    public void release() {
        mReleased = true;
    }

    @Override
    public boolean isReleased() {
        return mReleased;
    }
}
