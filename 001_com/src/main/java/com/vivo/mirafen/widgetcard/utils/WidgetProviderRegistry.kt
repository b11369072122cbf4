/*
 * Holds a fixed, ordered list of widget provider components, built once when this file's class
 * initializes. Java callers read it as WidgetProviderRegistry.getComponents(). Each entry pairs a
 * package name with a fully qualified class name. Entries from one package sit next to each other,
 * so the list reads as groups of providers per package. ComponentName equality compares both
 * parts, so a contains check matches only an exact package-and-class pair, and a class under the
 * wrong package is not found.
 */
@file:JvmName("WidgetProviderRegistry")

package com.vivo.mirafen.widgetcard.utils

import android.content.ComponentName

/**
 * The declared type is List, but the object is an ArrayList filled in source order by apply; it
 * holds 28 entries, none repeated.
 */
val components: List<ComponentName> = arrayListOf<ComponentName>().apply {
    // When the class name starts with the package name, flattenToShortString shortens it: package
    // com.example with class com.example.W gives com.example/.W.
    add(ComponentName("com.vivo.widgetweather", "com.vivo.widgetweather.WeatherAppWidgetProvider"))
    add(ComponentName("com.vivo.devicepower", "com.vivo.devicepower.widget.DarkDevicePowerWidget"))
    add(ComponentName("com.vivo.devicepower", "com.vivo.devicepower.widget.WhiteDevicePowerWidget"))
    add(ComponentName("com.bilibili.atomicwidget", "com.bilibili.atomicwidget.function.FunctionBiliWidget"))
    add(ComponentName("com.bilibili.atomicwidget", "com.bilibili.atomicwidget.hot.HotVideoWidget"))
    add(ComponentName("com.vivo.countdownwidget", "com.vivo.countdownwidget.countdownwidget.CountdownWidgetProvider"))
    add(ComponentName("com.vivo.countdownwidget", "com.vivo.countdownwidget.countdownwidget.CountdownWidgetProviderNight"))
    add(ComponentName("com.vivo.doubletimezoneclock", "com.vivo.doubletimezoneclock.SimpleClockWeatherWidgetProvider"))
    add(ComponentName("com.vivo.doubletimezoneclock", "com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderDefaultWidget"))
    add(ComponentName("com.vivo.doubletimezoneclock", "com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderSuperXWidget"))
    add(ComponentName("com.vivo.doubletimezoneclock", "com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderNOBackplaneSuperXWidget"))
    add(ComponentName("com.vivo.doubletimezoneclock", "com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderFor1924"))
    add(ComponentName("com.vivo.doubletimezoneclock", "com.vivo.doubletimezoneclock.SingleClockWidgetProviderFor1924SimpleClock"))
    add(ComponentName("com.vivo.doubletimezoneclock", "com.vivo.doubletimezoneclock.SingleWeatherWidgetProviderFor1924SimpleWeather"))
    add(ComponentName("com.vivo.dream.clock", "com.vivo.dream.clock.VivoDreamClockMoodActivity"))
    add(ComponentName("com.vivo.dream.weather", "com.vivo.dream.weather.VivoDreamWeatherApp"))
    add(ComponentName("com.vivo.widget.iot", "com.vivo.widget.iot.remoteControl.IotControlWidgetProvider"))
    add(ComponentName("com.vivo.widget.iot", "com.vivo.widget.iot.remoteControl.IotControlDarkWidgetProvider"))
    add(ComponentName("com.vivo.widget.iot", "com.vivo.widget.iot.remoteControl.IotControlWidgetProvider4x2"))
    add(ComponentName("com.vivo.widget.iot", "com.vivo.widget.iot.remoteControl.IotControlDarkWidgetProvider4x2"))
    add(ComponentName("com.vivo.widget.timemanager", "com.vivo.widget.timemanager.widget.TimeManagerWidgetProvider"))
    add(ComponentName("com.vivo.widget.timemanager", "com.vivo.widget.timemanager.widget.TimeManagerWidgetProviderLight"))
    // Here the class lies outside the package name, so flattenToShortString keeps the full class
    // name after the slash instead of the leading-dot short form.
    add(ComponentName("com.vivo.widget.cleanspeed", "com.vivo.cleanwidget.receiver.CleanWidgetProvider"))
    add(ComponentName("com.vivo.widget.cleanspeed", "com.vivo.cleanwidget.receiver.CleanWidgetLightProvider"))
    add(ComponentName("com.vivo.widget.calendar", "com.vivo.widget.calendar.agenda.AgendaWidgetProvider"))
    add(ComponentName("com.vivo.widget.calendar", "com.vivo.widget.calendar.agenda.AgendaWidgetProviderNight"))
    add(ComponentName("com.vivo.widget.calendar", "com.vivo.widget.calendar.newmonthwidget.EventAppWidgetProvider"))
    add(ComponentName("com.vivo.widget.calendar", "com.vivo.widget.calendar.newmonthwidget.EventAppWidgetProviderNight"))
}
