/*
 * Extends the standard Flutter codec so that HumeSdkModel and UserInfo cross the FlutterMessage
 * channels as a tag byte followed by their field list.
 */
package com.gartaro.flutter_pigeon_plugin

import io.flutter.plugin.common.StandardMessageCodec

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * Codec for the custom types exchanged through [FlutterMessage].
 */
@Suppress("UNCHECKED_CAST")
internal object FlutterMessageCodec : StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            (128).toByte() -> {
                // If the value after the tag is not a list, the result is null rather than an
                // error.
                return (readValue(buffer) as? List<Any>)?.let {
                    HumeSdkModel.fromList(it)
                }
            }
            (129).toByte() -> {
                return (readValue(buffer) as? List<Any>)?.let {
                    UserInfo.fromList(it)
                }
            }
            else -> super.readValueOfType(type, buffer)
        }
    }
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?)   {
        when (value) {
            is HumeSdkModel -> {
                // The tag byte written here is the one readValueOfType matches; for example,
                // HumeSdkModel("a", null) is written as 128, then the list [a, null].
                stream.write(128)
                writeValue(stream, value.toList())
            }
            is UserInfo -> {
                stream.write(129)
                writeValue(stream, value.toList())
            }
            else -> super.writeValue(stream, value)
        }
    }
}
