/*
 * Declares the two calls Dart can make into native code and wires them onto message channels.
 * setUp binds one BasicMessageChannel per method, each named after its method and all sharing
 * FlutterMessageCodec. Every reply is a list: one element holding the result, or the three
 * elements from wrapError when the implementation throws.
 */
package com.gartaro.flutter_pigeon_plugin

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec

/**
 * Handler of messages sent from Flutter; implement it and register it with [setUp].
 */
interface FlutterMessage {
    fun toQuickLogin() : UserInfo

    fun getHumeSDKChannel() : HumeSdkModel
    companion object {
        /** The codec used by FlutterMessage. */
        val codec: MessageCodec<Any?> by lazy {
            // Returns the shared codec object, so both channels encode with the same type tags.
            FlutterMessageCodec
        }
        /** Sets up an instance of `FlutterMessage` to handle messages from the `binaryMessenger`. */
        @Suppress("UNCHECKED_CAST")
        fun setUp(binaryMessenger: BinaryMessenger, api: FlutterMessage?) {
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.FlutterMessage.toQuickLogin", codec)
                // A null api clears the handler instead, so calling setUp again with null detaches
                // an implementation registered earlier.
                if (api != null) {
                    channel.setMessageHandler { _, reply ->
                        val wrapped: List<Any?> = try {
                            // Any Throwable is caught so Dart still gets a reply; for example, a
                            // thrown FlutterError("E", "m") is sent as [E, m, null].
                            listOf(api.toQuickLogin())
                        } catch (exception: Throwable) {
                            wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.FlutterMessage.getHumeSDKChannel", codec)
                if (api != null) {
                    channel.setMessageHandler { _, reply ->
                        val wrapped: List<Any?> = try {
                            listOf(api.getHumeSDKChannel())
                        } catch (exception: Throwable) {
                            wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
        }
    }
}
