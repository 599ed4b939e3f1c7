package com.gartaro.flutter_pigeon_plugin

import android.util.Log

/**
 * Wraps a single nullable result in a list.
 */
private fun wrapResult(result: Any?): List<Any?> {
  return listOf(result)
}

/** Turns an exception into the code, message and details list sent back to Flutter. */
internal fun wrapError(exception: Throwable): List<Any?> {
  // A FlutterError keeps its own code, message and details. Any other throwable reports its simple
  // class name, its toString, and its cause and stack trace.
  return if (exception is FlutterError) {
    listOf(
      exception.code,
      exception.message,
      exception.details
    )
  } else {
    listOf(
      exception.javaClass.simpleName,
      exception.toString(),
      "Cause: " + exception.cause + ", Stacktrace: " + Log.getStackTraceString(exception)
    )
  }
}
