// Stand-in for the Flutter embedding's FlutterActivity: an Activity that makes a FlutterEngine in
// onCreate and hands it to configureFlutterEngine. It draws no Flutter UI.
package io.flutter.embedding.android

import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.flutter.embedding.engine.FlutterEngine

open class FlutterActivity : Activity() {
    /** The engine made in onCreate; a run plays Dart's part on its messenger. */
    lateinit var flutterEngine: FlutterEngine
        private set

    val context: Context
        get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flutterEngine = FlutterEngine()
        configureFlutterEngine(flutterEngine)
    }

    open fun configureFlutterEngine(flutterEngine: FlutterEngine) {}
}
