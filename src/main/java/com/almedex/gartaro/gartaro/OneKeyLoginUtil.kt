/*
 * Wraps PhoneNumberAuthHelper in a chained one-key login flow. init stores the activity and status
 * callback and runs checkEnvAvailable. A check result with code 600024 triggers
 * accelerateLoginPage, whose success reports "1" and calls sdkInit; sdkInit builds the UI config
 * and opens the authorization page through oneKeyLogin and getLoginToken. A failed check or
 * pre-fetch reports "-1" through callback, while token outcomes go to listen as ("200", token) or
 * ("999", ""). init must run first, since later steps read the lateinit context, callback and
 * helper.
 */
package com.almedex.gartaro.gartaro

import android.app.Activity
import android.app.ProgressDialog
import android.content.pm.ApplicationInfo
import android.util.Log
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.almedex.gartaro.gartaro.config.BaseUIConfig

class OneKeyLoginUtil {
    companion object {
        private const val TAG = "OneKeyLoginUtil"
    }

    /**
     * Receives only the status strings "1" and "-1" from the check and pre-fetch steps.
     */
    private lateinit var callback: (String) -> Unit
    private lateinit var mPhoneNumberAuthHelper: PhoneNumberAuthHelper
    private lateinit var mTokenResultListener: TokenResultListener
    private var mCheckListener: TokenResultListener? = null
    private var sdkAvailable = true // 判断终端环境是否支持认证
    private lateinit var mUIConfig: BaseUIConfig
    private var mProgressDialog: ProgressDialog? = null
    private lateinit var context: Activity
    /**
     * Receives ("200", token) when a token is obtained, and ("999", "") when the flow ends without
     * one or the UI config reports an event.
     */
    private var listen: ((code: String, token: String) -> Unit)? = null
    var code: String? = null

    fun setListen(listen: (code: String, token: String) -> Unit) {
        this.listen = listen
    }

    fun init(context: Activity, callback: (String) -> Unit) {
        this.context = context
        this.callback = callback
        checkEnvAvailable("YOUR_AUTH_SDK_SECRET")
    }


    /**
     * 检测终端环境，检测通过后加速拉起授权页
     *
     * @param secretInfo SDK密钥信息
     */
    fun checkEnvAvailable(secretInfo: String) {
        // Only code 600024 moves the flow on. Other success codes are just logged, and a JSON
        // parse error is printed and swallowed, so the flow stops there.
        mCheckListener = object : TokenResultListener {
            override fun onTokenSuccess(s: String) {
                if (sdkAvailable) {
                    sdkAvailable = false
                }
                try {
                    Log.i(TAG, "checkEnvAvailable：$s")
                    val tokenRet = TokenRet.fromJson(s)
                    if ("600024" == tokenRet.code) {
                        accelerateLoginPage(5000)
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTokenFailed(s: String) {
                sdkAvailable = false
                callback("-1")
                Log.e(TAG, "checkEnvAvailable：$s")
            }
        }
        // 创建授权页实例（传入TokenResultListener回调）
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(
            FlutterIMApplication.appContext,
            mCheckListener
        )
        mPhoneNumberAuthHelper.reporter.setLoggerEnable(context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) // 打印日志仅限可调试包,不然信息泄露
        //设置SDK密钥信息
        mPhoneNumberAuthHelper.setAuthSDKInfo(secretInfo)
        // The result arrives asynchronously at mCheckListener, which was passed to getInstance
        // above.
        mPhoneNumberAuthHelper.checkEnvAvailable(2)
    }

    fun sdkInit() {
        // Each call replaces the previous listener. oneKeyLogin installs it on the helper, and
        // both final branches clear it with setAuthListener(null) so later SDK events are no
        // longer delivered.
        mTokenResultListener = object : TokenResultListener {
            override fun onTokenSuccess(ret: String) {
                hideLoadingDialog()
                Log.e(TAG, "获取token成功")
                try {

                    val tokenRet = TokenRet.fromJson(ret)
                    if ("600001" == tokenRet.code) {
                        // 调起授权页成功
                        Log.i("TAG", "唤起授权页成功：$ret")
                    }
                    if ("600000" == tokenRet.code) {
                        // 成功获取token
                        Log.i("TAG", "获取token成功")
                        listen?.invoke("200", tokenRet.token)
                        mPhoneNumberAuthHelper.setAuthListener(null)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTokenFailed(ret: String) {
                // 获取token失败
                Log.e(TAG, "获取token失败：$ret")
                hideLoadingDialog()
                mPhoneNumberAuthHelper.hideLoginLoading()
                try {
                    val tokenRet = TokenRet.fromJson(ret)

                    // Code 700000 closes the page without notifying Dart. Any other code sends
                    // "999", including a null tokenRet, because null?.code is null and null !=
                    // "700000".
                    if ("700000" != tokenRet?.code) {
                        listen?.invoke("999", "")
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

                // This runs even when parsing threw, so the page is closed and the listener
                // detached after every failure.
                mPhoneNumberAuthHelper.quitLoginPage()
                mPhoneNumberAuthHelper.setAuthListener(null)
            }
        }

        // The config needs both the activity and the helper, and it must exist before oneKeyLogin
        // calls configAuthPage on it.
        mUIConfig = BaseUIConfig.init(context, mPhoneNumberAuthHelper)
        oneKeyLogin()
    }


    /**
     * 配置授权页并拉起一键登录
     */
    private fun oneKeyLogin() {
        mPhoneNumberAuthHelper.setAuthListener(mTokenResultListener)
        val currentCarrierName: String = mPhoneNumberAuthHelper.currentCarrierName
        // 将CarrierName动态设置给UIConfig配置
        mUIConfig.configAuthPage(currentCarrierName)
        // Whatever the UI config reports through this listener is forwarded to Dart as "999".
        mUIConfig.setUiConfigListener { listen?.invoke("999","") }
        // 设置用户控制授权页关闭属性
        mPhoneNumberAuthHelper.userControlAuthPageCancel()
        // 设置是否使用白天模式
        mPhoneNumberAuthHelper.setAuthPageUseDayLight(true)
        // 开启SDK关闭按钮返回事件监听
        mPhoneNumberAuthHelper.closeAuthPageReturnBack(true)
        // 横屏时保持授权页全屏
        mPhoneNumberAuthHelper.keepAuthPageLandscapeFullSreen(true)
        // The argument is a timeout in milliseconds, and the outcome arrives at
        // mTokenResultListener.
        getLoginToken(5000)
    }


    /**
     * Reached only from a 600024 check result, with a timeout of 5000. Success reports "1" before
     * sdkInit opens the page.
     */
    fun accelerateLoginPage(timeout: Int) {
        mPhoneNumberAuthHelper.accelerateLoginPage(timeout, object : PreLoginResultListener {
            override fun onTokenSuccess(vendor: String) {
                Log.e(TAG, "预取号成功: $vendor")
                callback("1")
                sdkInit()
            }

            override fun onTokenFailed(vendor: String, ret: String) {
                Log.e(TAG, "预取号失败：, $ret")
                callback("-1")
            }
        })
    }

    fun loginSuccess() {
        mPhoneNumberAuthHelper.hideLoginLoading()
        //关闭授权页
        mPhoneNumberAuthHelper.quitLoginPage()
    }

    fun quitOneKeyLogin() {
        mPhoneNumberAuthHelper.quitLoginPage()
    }

    /**
     * 获取登录token并显示加载框
     *
     * @param timeout    超时时间（单位为ms）
     */
    fun getLoginToken(timeout: Int) {
        // The loading dialog opens after the request is made; both token listener branches dismiss
        // it.
        mPhoneNumberAuthHelper.getLoginToken(FlutterIMApplication.appContext, timeout)
        showLoadingDialog("正在唤起授权页")
    }

    fun showLoadingDialog(hint: String?) {
        // The dialog is created once and reused, so repeated calls update its message instead of
        // stacking dialogs.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(context)
            mProgressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        }
        mProgressDialog!!.setMessage(hint)
        mProgressDialog!!.setCancelable(true)
        mProgressDialog!!.show()
    }

    fun hideLoadingDialog() {
        // The ?. call does nothing when no dialog was ever created.
        mProgressDialog?.dismiss()
    }
}
