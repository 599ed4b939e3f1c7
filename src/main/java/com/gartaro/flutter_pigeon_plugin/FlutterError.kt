package com.gartaro.flutter_pigeon_plugin

/** Error class for passing custom error details back to Flutter. */
class FlutterError (
    val code: String,
    override val message: String? = null,
    val details: Any? = null
) : Throwable()
