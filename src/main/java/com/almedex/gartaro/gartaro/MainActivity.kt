/*
 * Hosts the Flutter UI and answers Dart's calls through FlutterMessage: configureFlutterEngine
 * registers this activity as the handler, so toQuickLogin and getHumeSDKChannel run when Dart
 * sends on their channels. Each onResume also starts a background thread that requests an HMS
 * token and logs only whether one came back.
 */
package com.almedex.gartaro.gartaro

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.util.Log

import com.bytedance.hume.readapk.HumeSDK
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import com.gartaro.flutter_pigeon_plugin.FlutterMessage
import com.gartaro.flutter_pigeon_plugin.HumeSdkModel
import com.gartaro.flutter_pigeon_plugin.UserInfo

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

class MainActivity: FlutterActivity(),FlutterMessage {

    override fun onResume() {
        super.onResume()
        Log.e("hahahaahhaahahahahaha","sdadadad")
        // Runs on every resume, so each return to the foreground starts another token request
        // thread.
        getToken()
    }

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        // Without this call, Dart messages on the two FlutterMessage channels find no handler in
        // this activity.
        FlutterMessage.setUp(flutterEngine.dartExecutor.binaryMessenger,this)

    }

    override fun toQuickLogin(): UserInfo {
        // startActivity returns at once, so the reply below reaches Dart before the login screen
        // does anything, and both fields of that UserInfo are null.
        startActivity(Intent(this, OneKeyLoginActivity::class.java))
        // Native holds no user data yet.
        return UserInfo()
    }

    override fun getHumeSDKChannel(): HumeSdkModel {

        return HumeSdkModel(HumeSDK.getChannel(context),HumeSDK.getChannel(context))
    }

    private fun getCurrentProcessName(): String {
        // Stays empty when no running process has this pid.
        var processName:String = ""
        val pid = android.os.Process.myPid()
        val manager:ActivityManager = applicationContext
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (process in manager.runningAppProcesses) {
            if (process.pid == pid) {
                processName = process.processName
            }
        }
        return processName
    }

    private fun getToken() {
        object : Thread() {
            override fun run() {
                try {
                    val appId = "YOUR_HMS_APP_ID"
                    val token = HmsInstanceId.getInstance(applicationContext)
                        .getToken(appId, "HCM")
                    Log.i("huaweitoken", "get token: ${if (token.isNullOrEmpty()) "empty" else "received"}")
                } catch (e: ApiException) {
                    Log.e("huaweitoken", "get token failed, $e")
                }
            }
        }.start()
    }
}
