/*
 * Binds ShareItem entries into ShareItemHolder rows inflated from a layout the caller chooses, and
 * passes each holder the click listener. The WeChat entry may get a short pulsing scale. Whether
 * the pulse may play depends on a timestamp in the app preferences, which is read and overwritten
 * on every bind. disableAnimation turns the pulse off and is also handed to each holder.
 */
package com.quadedor.vv.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import animation5.CubicBezierInterpolator;
import com.quadedor.vv.export.R;

import com.vivo.mirafen.basemodules.util.TimeUtils;

import java.util.List;

import appcontext.AppContextHolder;
import app.AppHolder;

public class ShareAdapter extends RecyclerView.Adapter<ShareItemHolder> {

    private List<ShareItem> shareItems;
    private ShareDialogBuilder.ShareItemClickListener listener;
    private int layoutRes;
    private boolean nightMode;
    
    // 是否关闭所有分享item动画
    public boolean disableAnimation = false;

    public ShareAdapter(List<ShareItem> shareItems, int layoutRes, ShareDialogBuilder.ShareItemClickListener listener) {
        this.shareItems = shareItems;
        this.layoutRes = layoutRes;
        this.listener = listener;
    }

    private ShareItem getItem(int position) {
        // A null list or an out-of-range index yields null, which is passed to bindItem unchanged.
        if (shareItems == null || position >= shareItems.size() || position < 0) {
            return null;
        }
        return shareItems.get(position);
    }
    
    
    /**
     * Returns true when the stored time falls on today, then stores the current time. Because
     * every call writes, the first call of a day returns false and later calls that day return
     * true.
     */
    private boolean shouldPlayWxAnimation() {
    	boolean last = TimeUtils.isToday(AppHolder.getInstance().getPreferences().getLong("key_wx_show_animation", 0L));
    	AppHolder.getInstance().getPreferences().putLong("key_wx_show_animation", System.currentTimeMillis());
    	return last;
    }

	private void playPulseAnimation(View v) {
		// One-element array, so the anonymous listeners can change the count.
		final int [] count = {1};
		ScaleAnimation s1 ;
		ScaleAnimation s2 ;

		// Grows to 1.21 times around the centre over 400 ms; s2 shrinks back, and each listener
		// starts the other.
		s1 = new ScaleAnimation(1.f, 1.21f, 1.f, 1.21f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		s2 = new ScaleAnimation(1.21f, 1.f, 1.21f, 1.f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		s1.setInterpolator(new CubicBezierInterpolator(0.38f, 0f, 0.61f, 1f));
		s2.setInterpolator(new CubicBezierInterpolator(0.38f, 0f, 0.61f, 1f));
		s1.setDuration(400);
		s2.setDuration(400);

		s1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.startAnimation(s2);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		s2.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The count starts at 1 and s1 restarts at counts 1 and 2, so the view pulses
				// three times, about 2.4 s in all.
				if (count[0] < 3) {
					v.startAnimation(s1);
					count[0]++;
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		v.startAnimation(s1);
	}

    @Override
    public int getItemCount() {
        return shareItems != null ? shareItems.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ShareItemHolder shareItemHolder, int i) {
    	// Every bind calls shouldPlayWxAnimation, whatever the item, so each bound row refreshes
    	// the stored time. The pulse also needs the share_wx id and animations turned on.
    	shareItemHolder.bindItem(getItem(i), disableAnimation);
    	
    	//微信分享项播放放大提示动画
    	if (shouldPlayWxAnimation()) {
    		if (getItem(i) != null && getItem(i).id == R.id.share_wx) {
    			FrameLayout v = shareItemHolder.getShareImageArea();
				if (v != null && !disableAnimation) {
    				playPulseAnimation(v);
				}
    		}
		}

        if (listener != null) {
            shareItemHolder.setClickListener(listener);
        }
    }

    @NonNull
    @Override
    public ShareItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflates with the context from AppContextHolder rather than the parent's.
        View view = LayoutInflater.from(AppContextHolder.getContext()).inflate(layoutRes, viewGroup, false);
        return new ShareItemHolder(view,nightMode);
    }
}
