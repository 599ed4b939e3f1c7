/*
 * Opens OneKeyLoginActivity under Robolectric against the stub auth helper, which answers 200 ms
 * later on the main looper. It plays Dart's NativeMessage side by recording each startLogin and
 * selectOtherLoginWay message and replying with the value chosen for the run. Because the stub
 * answers only when the looper is idled, the handlers set after setup are in place before any
 * answer arrives. The tests either idle the looper forward or call the helper's listener directly,
 * then check the page, the dialog, the toast and what reached Dart.
 */
package com.almedex.gartaro.gartaro

import android.os.Looper
import android.widget.TextView
import com.gartaro.flutter_pigeon_plugin.NativeMessage
import com.gartaro.flutter_pigeon_plugin.OneKeyLoginInfo
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import io.flutter.plugin.common.BasicMessageChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class OneKeyLoginActivityTest {
    /** What Dart received, channel by channel, in order. */
    private val received = mutableListOf<Pair<String, Any?>>()
    /**
     * Replaced on every open, so it is the helper of the screen opened last.
     */
    private lateinit var helper: PhoneNumberAuthHelper

    /** Opens the screen with Dart's NativeMessage handlers set; Dart replies [dartReply]. */
    private fun open(dartReply: Int = 0) {
        val activity = Robolectric.buildActivity(OneKeyLoginActivity::class.java).setup().get()
        // Must be read right after setup, since each getInstance call replaces last.
        helper = PhoneNumberAuthHelper.last
        for (method in listOf("startLogin", "selectOtherLoginWay")) {
            BasicMessageChannel(activity.flutterEngine.dartExecutor.binaryMessenger, "dev.flutter.pigeon.NativeMessage.$method", NativeMessage.codec)
                .setMessageHandler { message, reply -> received += method to message; reply.reply(dartReply) }
        }
    }

    private fun idleUntilThePageShows() {
        // The stub sets the flag inside getLoginToken and posts the token 200 ms later, so this
        // stops before the token is delivered.
        while (!helper.isLoginPageShown) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }

    @Test
    fun tokenGoesToDartAndOnlyAReplyOfZeroClosesThePage() {
        // Both opens run in the same test instance, so received collects the messages of both
        // runs.
        for (reply in listOf(0, 1)) {
            open(reply)
            // Advances the looper 5 s so the stub's delayed answers, each posted 200 ms after the
            // call that asked for it, have all run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            // A reply of 0 closes the page, while 1 leaves it shown.
            assertEquals(reply != 0, helper.isLoginPageShown)
            assertEquals(helper.currentCarrierName, (helper.authPageViews["carrier"] as TextView).text.toString())
        }
        assertEquals("环境1", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("startLogin", "startLogin"), received.map { it.first })
        val info = (received[0].second as List<*>).single() as OneKeyLoginInfo
        // UUID.fromString throws on anything but a UUID, so this checks that the token is the
        // stub's random UUID passed on unchanged, with type "1".
        assertEquals(OneKeyLoginInfo(UUID.fromString(info.token).toString(), "1"), info)
        // The token stays out of the device log, and so does the SDK's own log in a release build.
        assertEquals(listOf<String>(), ShadowLog.getLogs().map { it.msg }.filter { info.token!! in it })
        // The stub's Reporter starts disabled, so this fails only if the screen turned the logger
        // on.
        assertEquals(false, helper.reporter.isLoggerEnabled)
    }

    @Test
    fun tokenFailuresAndTheOtherWayControlAskDartForAnotherLoginWay() {
        for (code in listOf("600011", "700000")) {
            open()
            idleUntilThePageShows()
            // The page is shown with the loading dialog up before any token arrives.
            assertEquals(true, ShadowDialog.getLatestDialog().isShowing)
            // The loading dialog belongs to the screen's window; without a token a device refuses to show it.
            assertNotNull(ShadowDialog.getLatestDialog().window!!.attributes.token)
            // Calls the listener directly, ahead of the stub's pending answers.
            helper.tokenListener!!.onTokenFailed("{\"code\":\"$code\"}")
            assertEquals(false, helper.isLoginPageShown)
            assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
        }
        // Across both failure codes, exactly one selectOtherLoginWay with a null message reached
        // Dart, and no startLogin did.
        assertEquals(listOf("selectOtherLoginWay" to null), received)

        open()
        idleUntilThePageShows()
        // The switch control is the Button that BaseUIConfig adds. Its click makes the second
        // request.
        helper.authPageViews.getValue("switch").performClick()
        assertEquals(2, received.count { it.first == "selectOtherLoginWay" })
    }

    @Test
    fun failedEnvironmentCheckShowsMinusOne() {
        open()
        // Sent right after setup, before any delayed stub answer runs.
        helper.tokenListener!!.onTokenFailed("{\"code\":\"600008\"}")
        assertEquals("环境-1", ShadowToast.getTextOfLatestToast())
    }
}
