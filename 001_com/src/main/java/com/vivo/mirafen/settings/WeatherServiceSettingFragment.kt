/*
 * Shows the weather service switch and an example image on a preference screen.
 * onCreatePreferences stores the context and activity, loads the preferences XML, and sets up the
 * switch listener and the event bus registration. onResume sets the checkbox from the
 * weather_services_switch int in mirafen_setting_prefs. Toggling writes TYPE_DEFAULT for on or
 * TYPE_SECOND for off, through the setting service or, when it is absent, straight to that prefs
 * file with a change notification, and then reports the toggle. The example image follows the OS
 * check and night mode, and is redrawn on AppletCardSlotQ events until onDestroy unregisters.
 */
package com.vivo.mirafen.settings

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.preference.CheckBoxPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.VPreferenceFragmentCompat
import app.event.AppletCardSlotQ
import app.log.AppLog
import app.threading.HeavyWorkerThread
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter
import com.vivo.mirafen.basemodules.util.MirafenSettingUris
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.basemodules.util.SharedPreferenceUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.frameapi.frame.ServiceManager2
import com.vivo.mirafen.setting.R
import com.vivo.mirafen.settings.api.ISettingModuleService
import com.vivo.mirafen.ui.widget.preference.TextWithIconPreference
import com.vivo.mirafen.widgetcard.IWidgetCardModuleService
import eventbus.EventBus2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

class WeatherServiceSettingFragment : VPreferenceFragmentCompat(), Preference.OnPreferenceChangeListener,
    Preference.OnPreferenceClickListener {
    private var switchPreference : CheckBoxPreference? = null
    private var examplePreference : TextWithIconPreference? = null

    /**
     * Set in onCreatePreferences; the !! uses of context and activity below need that to have run
     * first.
     */
    private var context: Context? = null
    private var activity: Activity? = null

    companion object {
        const val TAG = "WeatherServiceSettingFragment"
        const val KEY_BUTTON = "button"
        const val KEY_BUTTON_ID = "button_id"
        /**
         * VALUE_ON and VALUE_OFF are the values reported under KEY_BUTTON, not the stored switch
         * ints.
         */
        const val VALUE_ON = "1"
        const val VALUE_OFF = "2"
    }

    private var widgetCardService: IWidgetCardModuleService? = null


    /**
     * Looks up the setting service on the calling thread, then runs writeSwitchOff, including its
     * activity check, on HeavyWorkerThread.
     */
    private fun writeSwitchOffAsync() {
        val settingService = ServiceManager2.getInstance().getService("setting") as ISettingModuleService?
        HeavyWorkerThread.getInstance().execute { writeSwitchOff(this, settingService) }
    }

    private fun writeSwitchOff(
        weatherServiceSettingFragment: WeatherServiceSettingFragment,
        settingService: ISettingModuleService?
    ) {
        // This is checked before the write, so the write is dropped if the screen is finishing
        // or destroyed at that point. It throws if activity was never set.
        if (!weatherServiceSettingFragment.activity!!.isFinishing && !weatherServiceSettingFragment.activity!!.isDestroyed) {
            // Without the setting service, the value goes straight into mirafen_setting_prefs, and
            // observers of settingUri are notified by hand.
            if (settingService != null) {
                settingService.writeIntSettingValue(
                    "weather_services_switch",
                    MirafenSettingUris.TYPE_SECOND
                )
            } else {
                val resolver = weatherServiceSettingFragment.context!!.contentResolver
                SharedPreferenceUtils.putIntPreference(
                    BaseModuleApplication.getApplication(),
                    "mirafen_setting_prefs",
                    "weather_services_switch",
                    MirafenSettingUris.TYPE_SECOND
                )
                resolver.notifyChange(MirafenSettingUris.settingUri, null)
            }
        }
    }

    /**
     * 初始化preference对象
     */
    private fun initPreferences() {
        // findPreference gives null for a missing key, and every later use of these fields is
        // null-checked.
        switchPreference = findPreference("weather_service_switch_name") as CheckBoxPreference?
        examplePreference = findPreference("weatherservice_example") as TextWithIconPreference?

        if (switchPreference != null) {
            switchPreference!!.onPreferenceChangeListener = this
        }
        // The check stops repeated calls from registering twice; onDestroy undoes it.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this)
        }
        updateExampleImage()
    }

    private fun updateExampleImage() {
        // Picks one of four drawables: OS 15 or later versus older, each in a day and a night
        // version.
        if (SystemPropertyUtil2.isOsAtLeast15()) {
            if (NightModeManager.getInstance().isNightMode) {
                if (examplePreference != null) {
                    examplePreference!!.updateIcon(
                        context!!.getDrawable(R.drawable.weather_service_setting_example_image_night)
                    )
                }
            } else {
                if (examplePreference != null) {
                    examplePreference!!.updateIcon(
                        context!!.getDrawable(R.drawable.weather_service_setting_example_image)
                    )
                }
            }
        } else {
            if (NightModeManager.getInstance().isNightMode) {
                if (examplePreference != null) {
                    examplePreference!!.updateIcon(
                        context!!.getDrawable(R.drawable.weather_service_setting_example_image_os4_night)
                    )
                }
            } else {
                if (examplePreference != null) {
                    examplePreference!!.updateIcon(
                        context!!.getDrawable(R.drawable.weather_service_setting_example_image_os4)
                    )
                }
            }
        }
    }

    private fun updateSwitchChecked() {
        // The box is checked only when the stored value equals TYPE_DEFAULT; any other value, such
        // as TYPE_SECOND, shows it unchecked.
        val isChecked: Boolean = MirafenSettingUris.TYPE_DEFAULT == SharedPreferenceUtils.getIntPreference(BaseModuleApplication.getApplication(),
            "mirafen_setting_prefs",
            "weather_services_switch"
        )
        if (switchPreference != null) {
            switchPreference!!.isChecked = isChecked
        }
    }
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        context = requireContext()
        activity = requireActivity()
        setCardStyle(true)
        setPreferencesFromResource(R.xml.weatherservice_setting_activity_view, rootKey)
        widgetCardService = ServiceManager2.getInstance().getService("widgetService") as IWidgetCardModuleService?
        initPreferences()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = super.onCreateView(inflater, container, savedInstanceState)
        // Hides the vertical scrollbar of the preference list.
        if (listView != null) {
            listView.isVerticalScrollBarEnabled = false
        }

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this)
        }
    }

    /**
     * Each AppletCardSlotQ event, whatever its content, even null, redraws the example image on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNightModeChange(message: AppletCardSlotQ?) {
        updateExampleImage()
    }

    /**
     * Returns true, so the checkbox also applies newValue itself, and setting isChecked first
     * keeps the two in step. The cast expects the Boolean that a CheckBoxPreference supplies.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        val map = HashMap<String, String>()
        val isChecked = newValue as Boolean
        AppLog.debugLegacy(TAG, "onPreferenceChange isChecked   $isChecked")
        val settingService = ServiceManager2.getInstance().getService("setting") as ISettingModuleService?
        if (preference === switchPreference) {
            if (switchPreference != null) {
                switchPreference!!.isChecked = isChecked
            }
            if (!isChecked) {
                // Turning off and turning on both write synchronously on the main thread.
                writeSwitchOff(this, settingService)
                map[KEY_BUTTON] = VALUE_OFF
            } else {
                map[KEY_BUTTON] = VALUE_ON
                if (settingService != null) {
                    settingService.writeIntSettingValue(
                        "weather_services_switch",
                        MirafenSettingUris.TYPE_DEFAULT
                    )
                } else {
                    val resolver = context!!.contentResolver
                    SharedPreferenceUtils.putIntPreference(
                        BaseModuleApplication.getApplication(),
                        "mirafen_setting_prefs",
                        "weather_services_switch",
                        MirafenSettingUris.TYPE_DEFAULT
                    )
                    resolver.notifyChange(MirafenSettingUris.settingUri, null)
                }
            }

            // Each toggle report carries the same fixed button id together with the on or off
            // value.
            map[KEY_BUTTON_ID] = "15"
            VivoDataReporter.getInstance().reportEntrance(1,1, "097|002|01|035", map)

        }
        return true
    }

    /**
     * Reads the stored switch again each time the screen comes back, so a value changed elsewhere
     * shows up.
     */
    override fun onResume() {
        super.onResume()
        updateSwitchChecked()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Returning false leaves the click to the default preference handling.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        return false
    }
}
