/*
 * Encodes UserInfo and OneKeyLoginInfo for the NativeMessage channels as a tag byte followed by
 * the object's field list.
 */
package com.gartaro.flutter_pigeon_plugin

import io.flutter.plugin.common.StandardMessageCodec

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** Codec for the custom types exchanged through [NativeMessage]. */
@Suppress("UNCHECKED_CAST")
internal object NativeMessageCodec : StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            (128).toByte() -> {
                // Here 128 means UserInfo, whereas FlutterMessageCodec uses 128 for HumeSdkModel,
                // so a tag only holds within one codec.
                return (readValue(buffer) as? List<Any>)?.let {
                    UserInfo.fromList(it)
                }
            }
            (129).toByte() -> {
                return (readValue(buffer) as? List<Any>)?.let {
                    OneKeyLoginInfo.fromList(it)
                }
            }
            else -> super.readValueOfType(type, buffer)
        }
    }
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?)   {
        when (value) {
            is UserInfo -> {
                stream.write(128)
                // writeValue recurses, so each element of the list is also encoded by these rules.
                writeValue(stream, value.toList())
            }
            is OneKeyLoginInfo -> {
                stream.write(129)
                writeValue(stream, value.toList())
            }
            else -> super.writeValue(stream, value)
        }
    }
}
