package session

import app.log4.LogUtil2
import com.quadedor.news.base.data.KNNewsBaseViewInfo
import com.quadedor.news.base.data.KNVideo

/**
 * Algorithm reports of the news feed: item clicks and feed requests, tied to the current session.
 * The report format is not in this tree, so the reports go to the debug log.
 * (Kotlin, so that the Java build, which compiles every new .java file, does not take it before
 * KNVideo and KNNewsBaseViewInfo join the build.)
 */
object AlgReporter {

    private const val TAG = "AlgReporter"

    /** A card or article was clicked; the report is about the video it carries. */
    @JvmStatic
    fun reportAlgClick(viewInfo: KNNewsBaseViewInfo?) {
        reportAlgVideoClick(viewInfo?.onlineVideo ?: return)
    }

    @JvmStatic
    fun reportAlgVideoClick(video: KNVideo?) {
        if (video == null) return
        LogUtil2.debug(TAG, "alg click videoId=${video.videoId} reqId=${video.realReqId}" +
                " sessionId=${SessionManager.getInstance().sessionId}")
    }

    @JvmStatic
    fun reportRequest(enterVideoId: String?, hostEntrance: String?, refreshCount: Int) {
        LogUtil2.debug(TAG, "alg request enterVideoId=$enterVideoId hostEntrance=$hostEntrance" +
                " refreshCount=$refreshCount sessionId=${SessionManager.getInstance().sessionId}")
    }
}
