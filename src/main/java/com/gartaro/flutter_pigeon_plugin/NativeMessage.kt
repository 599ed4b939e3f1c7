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
    fun startLogin(infoArg: OneKeyLoginInfo?, callback: (Long?) -> Unit) {
        val channelName = "dev.flutter.pigeon.NativeMessage.startLogin"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        // Dart's int comes back as Int or Long, and as null when no Dart handler answers.
        channel.send(listOf(infoArg)) {
            callback((it as? Number)?.toLong())
        }
    }
    fun selectOtherLoginWay(callback: () -> Unit) {
        val channelName = "dev.flutter.pigeon.NativeMessage.selectOtherLoginWay"
        val channel = BasicMessageChannel<Any?>(binaryMessenger, channelName, codec)
        channel.send(null) {
            callback()
        }
    }
}
