// Stand-in for the Flutter engine (no Dart VM runs here): its DartExecutor is the binary messenger on
// which Kotlin's channels meet whoever plays Dart's part.
package io.flutter.embedding.engine

import io.flutter.plugin.common.BinaryMessenger
import java.nio.ByteBuffer

class FlutterEngine {
    val dartExecutor = DartExecutor()
}

/** Delivers each message to the handler set for its channel's name; replies null when none is set. */
class DartExecutor : BinaryMessenger {
    private val handlers = HashMap<String, BinaryMessenger.BinaryMessageHandler>()

    val binaryMessenger: BinaryMessenger
        get() = this

    override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
        val handler = handlers[channel]
        if (handler == null) {
            callback?.reply(null)
        } else {
            handler.onMessage(message) { callback?.reply(it) }
        }
    }

    override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {
        if (handler == null) handlers.remove(channel) else handlers[channel] = handler
    }
}
