/*
 * Contract for taking a context and later receiving each ProcessBean change.
 */
package process

import android.content.Context
import com.vivo.livedatabus.process.ProcessBean

interface ProcessCallback {

    fun initialize(context: Context)

    fun onProcessChanged(bean: ProcessBean)
}
