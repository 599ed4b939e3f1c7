/*
 * Drives MainActivity under Robolectric and plays Dart's part on its engine's messenger. `dart`
 * sends an empty message on a FlutterMessage channel and returns the decoded reply, which the stub
 * messenger hands back inside the send call. A successful call replies with a one-element list
 * holding the result, an error replies with a list that starts with code and message, and a
 * channel with no handler replies null. The other tests check the push-token log line after launch
 * and the NativeMessage direction, where Kotlin calls Dart.
 */
package com.almedex.gartaro.gartaro

import com.gartaro.flutter_pigeon_plugin.FlutterError
import com.gartaro.flutter_pigeon_plugin.FlutterMessage
import com.gartaro.flutter_pigeon_plugin.HumeSdkModel
import com.gartaro.flutter_pigeon_plugin.NativeMessage
import com.gartaro.flutter_pigeon_plugin.UserInfo
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.nio.ByteBuffer
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * setup() takes the activity through create, start and resume, so its engine setup and
     * onResume have both run when this returns.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Plays Dart's part: calls a FlutterMessage method and returns the decoded reply. */
    private fun dart(messenger: BinaryMessenger, method: String): Any? {
        // This is filled only because the stub DartExecutor runs the handler, and so this
        // callback, inside send. It stays null when no handler answers.
        var reply: Any? = null
        BasicMessageChannel(messenger, "dev.flutter.pigeon.FlutterMessage.$method", FlutterMessage.codec)
            .send(null) { reply = it }
        return reply
    }

    @Test
    fun getHumeSDKChannelRepliesWithTheApkChannel() {
        val apk = File.createTempFile("base", ".apk")
        ZipOutputStream(apk.outputStream()).use {
            it.putNextEntry(ZipEntry("AndroidManifest.xml"))
            it.setComment("store7")
        }
        // HumeSDK reads the channel as the ZIP comment of sourceDir, so the temp APK written above
        // must be in place before Dart asks.
        RuntimeEnvironment.getApplication().applicationInfo.sourceDir = apk.path
        val engine = launch().flutterEngine
        assertEquals(listOf(HumeSdkModel("store7", "store7")), dart(engine.dartExecutor.binaryMessenger, "getHumeSDKChannel"))
    }

    @Test
    fun toQuickLoginOpensOneKeyLoginAndRepliesUserInfo() {
        val activity = launch()
        assertEquals(listOf(UserInfo()), dart(activity.flutterEngine.dartExecutor.binaryMessenger, "toQuickLogin"))
        // Robolectric records the intent of each startActivity call, and the first one recorded
        // must target OneKeyLoginActivity.
        assertEquals(OneKeyLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun throwingHandlersReplyWithWrapErrorAndANullApiUnregisters() {
        val messenger = FlutterEngine().dartExecutor.binaryMessenger
        FlutterMessage.setUp(messenger, object : FlutterMessage {
            override fun toQuickLogin(): UserInfo = throw FlutterError("denied", "no carrier", 7)
            override fun getHumeSDKChannel(): HumeSdkModel = throw IllegalStateException("no apk")
        })
        // A FlutterError replies with its code, message and details exactly as given, here
        // "denied", "no carrier" and 7.
        assertEquals(listOf("denied", "no carrier", 7), dart(messenger, "toQuickLogin"))
        val error = dart(messenger, "getHumeSDKChannel") as List<*>
        // Any other exception replies with its simple class name and its toString. Elements past
        // the second are not checked.
        assertEquals(listOf("IllegalStateException", "java.lang.IllegalStateException: no apk"), error.take(2))

        // Setting a null api removes both handlers, so each later call gets the messenger's null
        // reply.
        FlutterMessage.setUp(messenger, null)
        assertNull(dart(messenger, "toQuickLogin"))
        assertNull(dart(messenger, "getHumeSDKChannel"))
    }

    @Test
    fun onResumeLogsThatAPushTokenCame() {
        launch()
        // The line is written from another thread, so this polls up to 50 times at 100 ms each,
        // about 5 s, before failing.
        repeat(50) {
            if (ShadowLog.getLogsForTag("huaweitoken").any { it.msg == "get token: received" }) return
            Thread.sleep(100)
        }
        throw AssertionError("no push token line")
    }

    @Test
    fun getUserInfoSendsUserInfoToDartAndCallsBack() {
        val messenger = FlutterEngine().dartExecutor.binaryMessenger
        var received: Any? = null
        // Stands in for Dart's NativeMessage handler: it records the decoded message and replies
        // at once, which is what fires getUserInfo's callback.
        BasicMessageChannel(messenger, "dev.flutter.pigeon.NativeMessage.getUserInfo", NativeMessage.codec)
            .setMessageHandler { message, reply -> received = message; reply.reply(null) }
        var calledBack = false
        NativeMessage(messenger).getUserInfo(UserInfo("13800000000", "amy")) { calledBack = true }
        // The UserInfo arrives as the single element of the message list.
        assertEquals(listOf(UserInfo("13800000000", "amy")), received)
        assertTrue(calledBack)
        // Tag 128 with an Int payload instead of a list.
        assertNull(NativeMessage.codec.decodeMessage(ByteBuffer.wrap(byteArrayOf(-128, 3, 1, 0, 0, 0))))
    }
}
