// Stand-in for the Flutter embedding's StandardMessageCodec: Flutter's standard binary format (a type
// byte, then the value, little-endian) for the values the project passes: null, Boolean, Int, Long,
// String and List. Types 128 and up are left to subclasses.
package io.flutter.plugin.common

import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

open class StandardMessageCodec : MessageCodec<Any?> {
    private companion object {
        const val NULL = 0
        const val TRUE = 1
        const val FALSE = 2
        const val INT = 3
        const val LONG = 4
        const val STRING = 7
        const val LIST = 12
    }

    override fun encodeMessage(message: Any?): ByteBuffer? {
        if (message == null) return null
        val stream = ByteArrayOutputStream()
        writeValue(stream, message)
        return ByteBuffer.wrap(stream.toByteArray())
    }

    override fun decodeMessage(message: ByteBuffer?): Any? {
        if (message == null) return null
        // Flutter's codec throws "Message corrupted" when bytes remain after the value, but this
        // one ignores them.
        return readValue(message.order(ByteOrder.LITTLE_ENDIAN))
    }

    protected open fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        when (value) {
            null -> stream.write(NULL)
            true -> stream.write(TRUE)
            false -> stream.write(FALSE)
            is Int -> {
                stream.write(INT)
                stream.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array())
            }
            is Long -> {
                stream.write(LONG)
                stream.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(value).array())
            }
            is String -> {
                val bytes = value.toByteArray(Charsets.UTF_8)
                stream.write(STRING)
                writeSize(stream, bytes.size)
                stream.write(bytes)
            }
            is List<*> -> {
                stream.write(LIST)
                writeSize(stream, value.size)
                value.forEach { writeValue(stream, it) }
            }
            else -> throw IllegalArgumentException("Unsupported value: $value")
        }
    }

    /** Sizes under 254 take one byte; 254 marks a 2-byte size and 255 a 4-byte one. */
    private fun writeSize(stream: ByteArrayOutputStream, size: Int) {
        when {
            size < 254 -> stream.write(size)
            size <= 0xffff -> {
                stream.write(254)
                stream.write(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(size.toShort()).array())
            }
            else -> {
                stream.write(255)
                stream.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(size).array())
            }
        }
    }

    protected fun readValue(buffer: ByteBuffer): Any? {
        require(buffer.hasRemaining()) { "Message corrupted" }
        return readValueOfType(buffer.get(), buffer)
    }

    protected open fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type.toInt()) {
            NULL -> null
            TRUE -> true
            FALSE -> false
            INT -> buffer.getInt()
            LONG -> buffer.getLong()
            STRING -> ByteArray(readSize(buffer)).also { buffer.get(it) }.toString(Charsets.UTF_8)
            LIST -> List(readSize(buffer)) { readValue(buffer) }
            else -> throw IllegalArgumentException("Message corrupted")
        }
    }

    private fun readSize(buffer: ByteBuffer): Int {
        return when (val size = buffer.get().toInt() and 0xff) {
            254 -> buffer.getShort().toInt() and 0xffff
            255 -> buffer.getInt()
            else -> size
        }
    }
}
