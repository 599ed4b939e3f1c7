package com.gartaro.flutter_pigeon_plugin

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Sends messages from Kotlin to Flutter.
 */
class NativeMessage(private val binaryMessenger: BinaryMessenger) {
    companion object {
        /** The codec used by NativeMessage. */
        val codec: MessageCodec<Any?> by lazy {
            NativeMessageCodec
        }
    }
    fun getUserInfo(userInfoArg: UserInfo?, callback: () -> Unit) {
        val channelName = "dev.flutter.pigeon.NativeMessage.getUserInfo"
        // A new channel is built on every call.
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        // The argument is wrapped in a one-element list, so a null UserInfo sends [null]. The
        // callback ignores Flutter's reply.
        channel.send(listOf(userInfoArg)) {
            callback()
        }
    }
}
