/*
 * Sends World Cup match reservation and cancellation requests. Each suspend method gathers the
 * device identifiers and the match and league ids into a parameter map on a background dispatcher.
 * It awaits that map and passes it to the shared HTTP manager, which returns an Observable of a
 * result with no body. The two methods differ only in the endpoint path.
 */
package com.vivo.hiboard.topics.utils

import android.app.Application
import com.vivo.mirafen.basemodules.common.FFPMCallback
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.hiboard.network.HttpManager
import com.vivo.hiboard.network.response.BaseResult
import io.reactivex.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

class TheWorldCupModel(val application: Application) {
    /**
     * 取消预约
     * @param matchId 比赛id
     * @param leagueId 赛事id
     */
    suspend fun uploadCancelReverseStatus(matchId: String, leagueId: String): Observable<BaseResult<Void>> {
        // The identifier reads run inside async on Dispatchers.Default, and params.await() below
        // suspends the caller until the map is ready, so the calling thread is not blocked by
        // these lookups.
        val params = CoroutineScope(Dispatchers.Default).async {
            val params: HashMap<String, Any> = HashMap()
            params["imei"] = SystemPropertyUtil2.getDeviceId(application)
            params["vaid"] = SystemPropertyUtil2.getVaid(application)
            params["oaid"] = SystemPropertyUtil2.getOaid(application)
            params["matchId"] = matchId
            params["leagueId"] = leagueId
            params
        }
        // This is the same request chain as uploadReverseStatus, but it uses the unsubscribe path.
        // The keys imei, vaid, oaid, matchId and leagueId go in as plain request parameters.
        return HttpManager.getInstance().newRequest("worldcup", "worldcup/match-unsub")
            .setVerbose(true)
            .setUrl("release")
            .addParams(params.await())
            .toObservable(object : FFPMCallback<BaseResult<Void>>() {})
    }

    /**
     * 预约赛程
     * @param matchId 比赛id
     * @param leagueId 赛事id
     */
    suspend fun uploadReverseStatus(matchId: String, leagueId: String): Observable<BaseResult<Void>> {
        val params = CoroutineScope(Dispatchers.Default).async {
            val params: HashMap<String, Any> = HashMap()
            params["imei"] = SystemPropertyUtil2.getDeviceId(application)
            params["vaid"] = SystemPropertyUtil2.getVaid(application)
            params["oaid"] = SystemPropertyUtil2.getOaid(application)
            params["matchId"] = matchId
            params["leagueId"] = leagueId
            params
        }
        return HttpManager.getInstance().newRequest("worldcup", "worldcup/match-sub")
            .setVerbose(true)
            .setUrl("release")
            .addParams(params.await())
            .toObservable(object : FFPMCallback<BaseResult<Void>>() {})
    }

    companion object
}
