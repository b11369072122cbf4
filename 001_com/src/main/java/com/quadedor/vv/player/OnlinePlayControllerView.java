/*
 * A player control view that, unless VCard is closed, replaces the base mobile-network prompt with
 * a VCard prompt and changes how play-state updates and the system receiver are handled. When the
 * VCard prompt is built, this view registers itself as the prompt's flush listener and asks the
 * play controller to flush its proxy. Each later onFlush refreshes the network state and flushes
 * the proxy again. When isCloseVCard returns true, the three overridden base methods defer to the
 * base class.
 */
package com.quadedor.vv.player;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quadedor.vv.player.vcard.widget.ConfirmPlayVCardView;
import com.quadedor.vv.player.view.PlayerMobileNetworkFloatView;
import com.quadedor.vv.player.view.PlayerMobileNetworkFloatViewForBrowser;
import com.quadedor.vv.player.view.PlayerMobileNetworkVCardFloatView;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import appcontext.AppContextHolder;

public abstract class OnlinePlayControllerView extends BasePlayControlView implements ConfirmPlayVCardView.OnFlushListener
{
	private static final String TAG = "OnlinePlayerControllerView";

	@SuppressFBWarnings(value = { "UUF_UNUSED_FIELD" })
	private PlayerMobileNetworkFloatViewForBrowser mBrowserMobileFloatView;

	private PlayerMobileNetworkVCardFloatView mVCardMobileNetworkFloatView;

	public OnlinePlayControllerView(@NonNull Context context)
	{
		// Passes null for both the attributes and the player bean.
		this(context, null, null);
	}

	public OnlinePlayControllerView(@NonNull Context context, PlayerBean playerBean)
	{
		super(context, playerBean);
	}

	public OnlinePlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		this(context, attrs, null);
	}

	public OnlinePlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs, PlayerBean playerBean)
	{
		super(context, attrs, playerBean);
	}

	protected boolean shouldShowToastView()
	{
		return true;
	}

	@Override
	protected PlayerMobileNetworkFloatView createMobileNetworkView()
	{
		// The VCard check is made on every call rather than stored.
		if (isCloseVCard())
		{
			return super.createMobileNetworkView();
		}
		else
		{
			Context mContext;
			if (getContext() == null)
			{
				mContext = AppContextHolder.getContext(); // 防止上下文为空
			}
			else
			{
				mContext = getContext();
			}

			// The new prompt replaces any earlier one in the field and gets this view as its
			// listener before the first proxy flush.
			mVCardMobileNetworkFloatView = new PlayerMobileNetworkVCardFloatView(mContext);
			mVCardMobileNetworkFloatView.setOnFlushListener(this);
			flushVCardProxy();
			return mVCardMobileNetworkFloatView;
		}
	}

	private void flushVCardProxy()
	{
		// Without a play controller, the flush is skipped silently.
		if (mPlayController != null)
		{
			mPlayController.flushProxy();
		}
	}

	@Override
	public void onFlush()
	{
		// Network state is refreshed before the proxy is flushed.
		flushNetworkChange();
		flushVCardProxy();
	}

	@Override
	protected void onPlayStateUpdate(boolean isPlayEnd)
	{
		// While VCard is active, play-state updates stop here and never reach the base class.
		if (isCloseVCard())
		{
			super.onPlayStateUpdate(isPlayEnd);
		}
	}

	@Override
	protected boolean shouldUseSysReceiver()
	{
		if (isCloseVCard())
		{
			return super.shouldUseSysReceiver();
		}
		else
		{
			return false; // VCard不使用系统广播接收器
		}
	}
}
