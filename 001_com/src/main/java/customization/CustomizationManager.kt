/*
 * Fetches a JSON description of three card groups and turns it into entries on one shared
 * CustomizationBean, which is then handed to a MobileCustomContainer. requestCustomization
 * registers the singleton for bus events and clears the bean. On a HeavyWorkerThread task it then
 * subscribes a ModelDataObserver to the string stream from CustomizationModel. The observer parses
 * each emitted string and, when errno is 0, appends a header plus numbered entries for each
 * matching model before calling refreshData. Package-replacement events whose label equals
 * targetPackage only set the needsRefresh flag.
 */
package customization

import android.annotation.SuppressLint
import android.os.Debug
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.google.gson.Gson
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.operation.mobilecustom.model.CustomizationBean
import com.vivo.mirafen.operation.mobilecustom.model.CustomizationModel
import com.vivo.mirafen.operation.mobilecustom.model.MANGO_TV_AI_MOEL
import com.vivo.mirafen.operation.mobilecustom.model.MANGO_TV_CLUB_MODEL
import com.vivo.mirafen.operation.mobilecustom.model.MANGO_TV_RINGTONE_MODEL
import com.vivo.mirafen.operation.mobilecustom.model.ModelConfig
import com.vivo.mirafen.operation.mobilecustom.model.ModelInfo
import com.vivo.mirafen.operation.mobilecustom.model.ModelsData
import com.vivo.mirafen.operation.mobilecustom.model.ModelsResponse
import com.vivo.mirafen.operation.mobilecustom.ui.CardViewInfo
import com.vivo.mirafen.operation.mobilecustom.ui.MobileCustomContainer
import com.vivo.mirafen.widgetcard.R
import eventbus.EventBus2
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import app.log.AppLog
import app.model2.ToggleItem
import app.model2.ValueHolder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.threading.HeavyWorkerThread

private const val TAG = "CustomizationManager"

object CustomizationManager {
    private val isEnabled: Boolean
        get() {
            return true
        }

    /**
     * Nullable, so the request in the worker task is skipped through safe calls when it is null;
     * it is built from the module application when the object is first initialized.
     */
    private var model: CustomizationModel? = CustomizationModel(BaseModuleApplication.getApplication())
    private var lastRequestTime: Long = -1L
    private var mainHandler = Handler(Looper.getMainLooper())
    /**
     * Set to true when the package named by targetPackage is reported as replaced.
     */
    private var needsRefresh = true

    val targetPackage: String = "com.hunantv.imgo.activity"

    /**
     * The one bean shared by every request and observer: requestCustomization clears it, the
     * observer appends to it, and the same instance is passed to refreshData each time.
     */
    val customization: CustomizationBean = CustomizationBean()

    @SuppressLint("CheckResult")
    fun requestCustomization(mobileCustomContainer: MobileCustomContainer) {
        AppLog.debugLegacy(TAG,"requestCustomizationData " + Debug.getCallers(20))
        // Checks before registering, so repeated requests register the singleton with the bus just
        // once.
        if (!EventBus2.getDefault().isRegistered(this))  EventBus2.getDefault().register(this)

        // Clearing first leaves the bean without any entries from an earlier response, whether or
        // not the new load succeeds.
        customization.clear()
        // When disabled, the container gets the just-cleared, empty bean: also runs the refresh
        // first and then returns from requestCustomization.
        if (!isEnabled) mobileCustomContainer.refreshData(customization).also { return }

        // The request and subscription start on the worker thread rather than the caller's thread;
        // if model is null, nothing is subscribed and the container is not refreshed.
        HeavyWorkerThread.getInstance().execute {
            model?.requestMangoString()
                ?.subscribe(ModelDataObserver(mobileCustomContainer))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApplicationDataCleared(msg: ValueHolder) {
        AppLog.debugLegacy(TAG, "onApplicationDataCleared receive app " + msg.getValue())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onApplicationReplace(msg: ToggleItem) {
        AppLog.debugLegacy(TAG, "onApplicationReplace receive app " + msg.label)
        // TextUtils.equals treats a null label against a non-null string as unequal, so a null
        // label never sets the flag.
        if (TextUtils.equals(msg.label, targetPackage))
            needsRefresh = true
    }

    /**
     * Each emitted string is parsed into a ModelsResponse; errors are only logged, so on failure
     * the container is not refreshed.
     */
    class ModelDataObserver(private val container: MobileCustomContainer) : Observer<String> {
        override fun onSubscribe(d: Disposable) {
            AppLog.debugLegacy(TAG, "onSubscribe ")
        }

        override fun onNext(response: String) {
            AppLog.debugLegacy(TAG, "onNext : $response")
            val mangoRespose: ModelsResponse = Gson().fromJson(response, ModelsResponse::class.java)
            AppLog.debugLegacy(TAG, "onNext mangoRespose : $mangoRespose")
            // A nonzero errno skips both the filling and refreshData, so the container is not
            // given the cleared bean.
            if (mangoRespose.errno == 0) {
                val datas: ModelsData? = mangoRespose.data
                // With errno 0 but no data or no modelInfo list, the loops are skipped and
                // refreshData still runs with the cleared, empty bean.
                datas?.let {
                    val models: List<ModelInfo>? = datas.modelInfo
                    models?.let {
                        // Model ids other than the three constants are ignored; a repeated id
                        // appends another header and restarts numbering at 1 for its group.
                        for (modelInfo in it) {
                            val modelId: String = modelInfo.modelId
                            if (modelId == MANGO_TV_AI_MOEL) {
                                // Each group starts with a header entry tied to targetPackage and
                                // R.id.title, followed by one entry per config.
                                customization.mangoTvAi
                                    .add(
                                        CardViewInfo(
                                            targetPackage,
                                            userPackage = true,
                                            viewId = R.id.title
                                        )
                                    )


                                // Pre-incremented for each config, so positions run from 1: a
                                // dataList of three configs gives the header plus positions 1, 2
                                // and 3, four entries in mangoTvAi.
                                var id = 0


                                for (configBean: ModelConfig in modelInfo.dataList) {
                                    customization.mangoTvAi.add(
                                        CardViewInfo(position = ++id, url = configBean.url1, imgUrl = configBean.img1)
                                    )
                                }

                            } else if (modelId == MANGO_TV_CLUB_MODEL) {
                                customization.mangoTvClub
                                    .add(
                                        CardViewInfo(
                                            targetPackage,
                                            userPackage = true,
                                            viewId = R.id.title
                                        )
                                    )
                                // Same numbering as the first group: positions start at 1 after
                                // the club header.
                                var id: Int = 0


                                for (configBean: ModelConfig in modelInfo.dataList) {
                                    customization.mangoTvClub.add(
                                        CardViewInfo(position = ++id, url = configBean.url1, imgUrl = configBean.img1)
                                    )
                                }
                            } else if (modelId == MANGO_TV_RINGTONE_MODEL) {
                                customization.mangoTvRingtone
                                    .add(
                                        CardViewInfo(
                                            targetPackage,
                                            userPackage = true,
                                            viewId = R.id.title
                                        )
                                    )
                                // Positions again start at 1 after the ringtone header.
                                var id: Int = 0


                                for (configBean: ModelConfig in modelInfo.dataList) {
                                    customization.mangoTvRingtone.add(
                                        CardViewInfo(position = ++id, url = configBean.url1, imgUrl = configBean.img1)
                                    )
                                }
                            }
                        }
                    }

                }

                // Called once per emission, after all models have been appended.
                container.refreshData(customization)
            }
        }

        override fun onError(e: Throwable) {
            AppLog.error(TAG,"onError : " + e.message)
        }

        override fun onComplete() {
            AppLog.debugLegacy(TAG, "onComplete ")
        }
    }
}
