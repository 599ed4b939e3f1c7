/*
 * Hosts a full-screen Flutter screen that carries phone-number one-key login results to Dart.
 * configureFlutterEngine sets an OneKeyLoginUtil listener that turns each result into a Pigeon
 * NativeMessage call on the engine's binary messenger, then starts the util's environment check.
 * Code "999" asks Dart to select another login way. Any other code sends the token in a
 * OneKeyLoginInfo, and a Dart reply of 0 closes the authorization page.
 */
package com.almedex.gartaro.gartaro

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import com.gartaro.flutter_pigeon_plugin.NativeMessage
import com.gartaro.flutter_pigeon_plugin.OneKeyLoginInfo
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class OneKeyLoginActivity : FlutterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The no-title feature has to be requested before super.onCreate sets the content view, or
        // Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_one_key_login)
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        Log.e("OneKeyLoginActivity",flutterEngine.toString())
        val oneKeyLoginUtil = OneKeyLoginUtil()
        oneKeyLoginUtil.setListen { code: String, token: String ->
            flutterEngine.dartExecutor.binaryMessenger.apply{
                if (code == "999") {
                    NativeMessage(this).selectOtherLoginWay() {}
                } else {
                    NativeMessage(this).startLogin(OneKeyLoginInfo(token,"1")) {
                        if (it == 0L) {
                            oneKeyLoginUtil.quitOneKeyLogin()
                        }
                    }
                }
            }
        }
        // The listener is set before init so that SDK results reached through init are already
        // forwarded; init's status string is only shown in a toast.
        oneKeyLoginUtil.init(context as Activity) {
            Toast.makeText(context, "环境$it", Toast.LENGTH_SHORT).show()
        }
    }
}
