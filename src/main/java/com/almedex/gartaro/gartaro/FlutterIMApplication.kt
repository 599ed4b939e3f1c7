package com.almedex.gartaro.gartaro

import android.app.Application
import android.content.Context

/** The app's Application: keeps the application context for code that has no activity at hand. */
class FlutterIMApplication : Application() {
    companion object {
        lateinit var appContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
    }
}
