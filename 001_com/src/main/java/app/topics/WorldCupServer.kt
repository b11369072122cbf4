/*
 * Answers data-bus requests under a fixed schema with all World Cup entries as JSON, read from
 * WorldCupSpManager. The request parameter is logged but never read, so every request gets the
 * same full data. Errors go to the base class first and are then logged.
 */
package app.topics

import android.content.Context
import app.log.AppLog
import com.vivo.mirafen.topics.utils.WorldCupSpManager
import com.vivo.vipc.databus.request.Param
import com.vivo.vipc.databus.request.Response
import com.vivo.vipc.databus.request.Server

class WorldCupServer internal constructor(private val context: Context) : Server() {
    override fun getSchema(): String {
        return "mirafen_operation_worldCup"
    }

    override fun onError(code: Int, message: String?) {
        super.onError(code, message)
        AppLog.error("VipcServer", "onError:$message")
    }

    override fun process(param: Param?): Response {
        AppLog.error("VipcServer", "process:$param")
        return Response.obtainData(WorldCupSpManager.getInstance(context).getAllWorldCupsJson())
    }

    companion object
}
