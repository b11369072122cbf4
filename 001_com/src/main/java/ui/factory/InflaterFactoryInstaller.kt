/*
 * Installs ProgressBarInflater as the application inflater's factory2 only when none is set yet,
 * because LayoutInflater accepts factory2 only once.
 */
package ui.factory

import android.app.Application
import android.view.LayoutInflater
import com.vivo.mirafen.ui.ProgressBarInflater

object InflaterFactoryInstaller {

    fun installFactory(application: Application) {
        val inflater = LayoutInflater.from(application)
        if (inflater.factory2 == null) {
            inflater.factory2 = ProgressBarInflater()
        }
    }
}
