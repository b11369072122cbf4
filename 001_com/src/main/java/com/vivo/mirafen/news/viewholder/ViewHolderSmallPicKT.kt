/*
 * Binds a small-picture news row, which means loading or stubbing the thumbnail, showing a video
 * duration, rewriting the title for self topics and switching the source line between publisher
 * and search count. bindSmallPicItem does all of this on the holder it is given, which must be a
 * ViewHolderSmallPicKT. Subclasses can override isNeedPicTransition to drop the cross-fade. Order
 * matters: label and follow visibility is read to size the source text. After that,
 * handleWhenMinorLanguage may hide those views and end binding before the label spacer is updated.
 */
package com.vivo.mirafen.news.viewholder

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.TimeUtils
import com.vivo.mirafen.basemodules.util.DateTimeUtils
import com.vivo.mirafen.news.R
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.info.SelfTopicInfo
import com.vivo.mirafen.news.mainviewnews.MainNewsSettingController
import com.vivo.hiboard.news.utils.NewsUtils
import com.vivo.mirafen.news.video.play.VideoPlayerManager
import com.vivo.mirafen.news.widget.NewsDefaultDrawable
import com.vivo.mirafen.util.DragDrops
import app.http.NetworkManager
import app.imageloader.ImageLoaderFactory
import image.loader2.LoadResultListener
import java.util.Locale

open class ViewHolderSmallPicKT(val mContext: Context, itemView: View, source: String) : ViewHolderCommon(itemView, source) {
    var mHandler: Handler
    var newsImage: ImageView?
    var playDuration: TextView
    var mDefaultDrawable: GradientDrawable
    var newsSearch: TextView?

    init {
        mHandler = Handler(Looper.getMainLooper())
        newsImage = itemView.findViewById(R.id.small_icon)
        playDuration = itemView.findViewById(R.id.news_item_video_duration)
        mDefaultDrawable = NewsDefaultDrawable(itemView.context)
        newsSearch = itemView.findViewById(R.id.news_searchs)
        with(DragDrops) { newsImage.fitDragAndDrop() }
    }

    /**
     * Subclasses return false to load the thumbnail with a null transition instead of a
     * cross-fade.
     */
    open fun isNeedPicTransition() : Boolean{
        return true
    }

    open fun bindSmallPicItem(holder : RecyclerView.ViewHolder, smallNewsInfo: NewsInfo, mImageOptions : RequestOptions, mImageLoadListener : LoadResultListener) {
        // The cast throws if the holder is any other ViewHolder type.
        val holderSmallPic : ViewHolderSmallPicKT = holder as ViewHolderSmallPicKT
        // Picture mode 0 without Wi-Fi shows the default drawable instead of loading the image.
        if (MainNewsSettingController.getPictureMode() == 0 && !NetworkManager.getInstance().isWifi) {
            holderSmallPic.newsImage?.setImageDrawable(holderSmallPic.mDefaultDrawable)
        } else {
            val transform : BitmapTransitionOptions? = if (isNeedPicTransition()) BitmapTransitionOptions.withCrossFade() else null
            ImageLoaderFactory.createImageLoader(mContext)
                .load(smallNewsInfo.newsFirstIconUrl)
                .apply(mImageOptions.placeholder(holderSmallPic.mDefaultDrawable).error(holderSmallPic.mDefaultDrawable))
                .listener(mImageLoadListener)
                .transform(transform)
                .intoImageView(holderSmallPic.newsImage)
        }
        if (smallNewsInfo.isVideo) {
            var time: Int = smallNewsInfo.videoDur
            // videoDur is in seconds and is scaled to milliseconds for the formatter, e.g. 75
            // becomes 75000. The talkback text gets the raw seconds, and the video URL is
            // prefetched for later playback.
            val formatDuration : String = TimeUtils.formatDuration(TimeUtils.getDurationPattern(time * 1000L), time * 1000L)
            holderSmallPic.playDuration.text = formatDuration
            holderSmallPic.playDuration.contentDescription = TimeUtils.formatDurationTalkback(mContext, time)
            holderSmallPic.playDuration.visibility = View.VISIBLE
            VideoPlayerManager.getInstance().preFetchVideoUrl(smallNewsInfo)
        } else {
            holderSmallPic.playDuration.visibility = View.GONE
        }
        if(smallNewsInfo is SelfTopicInfo){
            smallNewsInfo.reportDisplayLabelType=5
            // An empty newsLabel falls back to the default hot-topic string. That tag is prepended
            // to the topic title, and the span from getTopicTag covers only the tag, e.g. a
            // 3-character tag spans indices 0 to 3.
            var tag =if (TextUtils.isEmpty(smallNewsInfo.newsLabel)) mContext.resources.getString(R.string.news_hot_selected_topic) else smallNewsInfo.newsLabel
            var titleText = SpannableString(tag + smallNewsInfo.topicTitle)
            titleText.setSpan(getTopicTag(R.color.vivo_blue, mContext), 0,tag!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holderSmallPic.newsTitle.text = titleText
            holderSmallPic.newsTime.visibility = View.VISIBLE
            // Self topics always show the time, formatted relative to now from postTime.
            val systemTime = System.currentTimeMillis()
            val timeStamp = smallNewsInfo.postTime
            holderSmallPic.newsTime.text = DateTimeUtils.formatRelativeTimeWithPlurals(timeStamp,systemTime,mContext)
        }

        if (TextUtils.equals("searchCard",smallNewsInfo.classifyText)) {
            // A search card with a positive heat rate replaces the source with a search count.
            // Otherwise the count view becomes INVISIBLE, keeping its space. In both cases the
            // time is hidden.
            if (smallNewsInfo.heatRate > 0) {
                holderSmallPic.newsFrom.visibility = View.GONE
                holderSmallPic.newsSearch?.visibility = View.VISIBLE
                holderSmallPic.newsSearch?.text = mContext.getString(R.string.news_search_times, NewsUtils.getCommentsNum(mContext, smallNewsInfo.heatRate))
            } else {
                holderSmallPic.newsFrom.visibility = View.VISIBLE
                holderSmallPic.newsSearch?.visibility = View.INVISIBLE
            }
            holderSmallPic.newsTime.visibility = View.GONE
        } else {
            holderSmallPic.newsSearch?.visibility = View.GONE
            holderSmallPic.newsFrom.visibility = View.VISIBLE
        }

        // With enlarged system text and a label or follow mark visible, the source width shrinks
        // by 24dp times the scale plus the label margin. Say the max is 300px, 24dp is 72px, the
        // scale is 1.2 and the margin is 10px: 300 - 86.4 - 10 = 203.6, truncated to 203.
        if((holderSmallPic.labelView.visibility == View.VISIBLE || holderSmallPic.followedView.visibility == View.VISIBLE) &&
            NewsUtils.getSystemScale(mContext) > 1){
            holderSmallPic.newsFrom.maxWidth = (mContext.resources.getDimensionPixelOffset(R.dimen.news_small_pic_from_max_width)
                    - BaseUtils.dpToPx(mContext, 24f) * NewsUtils.getSystemScale(mContext)
                    - mContext.resources.getDimensionPixelOffset(R.dimen.news_x50_news_label_margin_right)).toInt()
        }

        // Minor-language items have already hidden the label spacer, so the spacer update below is
        // skipped.
        if (handleWhenMinorLanguage(smallNewsInfo, holderSmallPic)) {
            return
        }

        // The spacer follows the label's visibility, so the gap goes away along with the label.
        if (holderSmallPic.labelView.visibility == View.VISIBLE) {
            holderSmallPic.labelSpace?.visibility = View.VISIBLE
        } else {
            holderSmallPic.labelSpace?.visibility = View.GONE
        }
    }

    /**
     * Returns true and hides follow, label, source and search views when the device language is
     * neither Chinese nor English and the item is not a search card. Only language codes are
     * compared, so any Chinese or English region counts.
     */
    fun handleWhenMinorLanguage(
        newsInfo: NewsInfo,
        holderSmallPic: ViewHolderSmallPicKT) : Boolean {
        val isChinese = Locale.getDefault().language == Locale.CHINA.language
        val isEnglish = Locale.getDefault().language == Locale.ENGLISH.language
        if (!TextUtils.equals("searchCard",newsInfo.classifyText) && !isChinese && !isEnglish) {
            holderSmallPic.followedView?.visibility = View.GONE
            holderSmallPic.followSpace?.visibility = View.GONE
            holderSmallPic.labelView?.visibility = View.GONE
            holderSmallPic.labelSpace?.visibility = View.GONE
            holderSmallPic.newsFrom?.visibility = View.GONE
            holderSmallPic.newsSearch?.visibility = View.GONE
            // Zeroing the time's start margin removes its gap now that the source and label views
            // are gone.
            val layoutParams = holderSmallPic.newsTime.layoutParams
            if (layoutParams is ViewGroup.MarginLayoutParams) {
                layoutParams.marginStart = 0
                holderSmallPic.newsTime.requestLayout()
            }
            return true
        }
        return false
    }


}
