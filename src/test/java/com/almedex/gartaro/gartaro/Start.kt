package com.almedex.gartaro.gartaro

import android.util.Log
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/**
 * The app's start (`mvn -q test -Dtest=Start`): Robolectric creates FlutterIMApplication from the
 * manifest and launches MainActivity, printing the app's log.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        ShadowLog.stream = System.out
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The push token comes on a thread of its own: wait for its line.
        repeat(50) {
            if (ShadowLog.getLogsForTag("huaweitoken").isNotEmpty()) return
            Thread.sleep(100)
        }
        Log.e("Start", "no push token line")
    }
}
