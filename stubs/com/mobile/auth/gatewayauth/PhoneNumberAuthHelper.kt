// Stand-in for the carrier one-key-login SDK's PhoneNumberAuthHelper (a sign-in service, not rebuilt).
// Like the service it answers later on the main looper, never inside the call; it draws no auth page,
// but keeps the page's state and controls so that a run can see and use them.
package com.mobile.auth.gatewayauth

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import org.json.JSONObject
import java.util.UUID

class PhoneNumberAuthHelper private constructor() {
    class Reporter {
        var isLoggerEnabled = false
            private set

        fun setLoggerEnable(enable: Boolean) {
            isLoggerEnabled = enable
        }
    }

    companion object {
        private const val ANSWER_DELAY_MS = 200L

        /** The helper handed out last: a run answers through its listener and clicks its controls. */
        lateinit var last: PhoneNumberAuthHelper
            private set

        @JvmStatic
        fun getInstance(context: Context, listener: TokenResultListener?): PhoneNumberAuthHelper {
            last = PhoneNumberAuthHelper()
            last.setAuthListener(listener)
            return last
        }

        private fun answer(code: String, token: String = ""): String =
            JSONObject().put("code", code).put("token", token).toString()
    }

    private val mainHandler = Handler(Looper.getMainLooper())
    val reporter = Reporter()
    val currentCarrierName = "CMCC"

    /** The listener handed over last. */
    var tokenListener: TokenResultListener? = null
        private set

    /** The controls put on the auth page, by id. */
    val authPageViews = LinkedHashMap<String, View>()

    var isLoginPageShown = false
        private set

    private fun later(answer: () -> Unit) {
        mainHandler.postDelayed(answer, ANSWER_DELAY_MS)
    }

    fun setAuthSDKInfo(secretInfo: String) {}

    fun setAuthListener(listener: TokenResultListener?) {
        tokenListener = listener
    }

    fun checkEnvAvailable(type: Int) = later { tokenListener?.onTokenSuccess(answer("600024")) }

    fun accelerateLoginPage(timeout: Int, listener: PreLoginResultListener) =
        later { listener.onTokenSuccess(currentCarrierName) }

    fun addAuthRegistViewConfig(viewId: String, view: View) {
        authPageViews[viewId] = view
    }

    fun userControlAuthPageCancel() {}

    fun setAuthPageUseDayLight(useDayLight: Boolean) {}

    fun closeAuthPageReturnBack(returnBack: Boolean) {}

    fun keepAuthPageLandscapeFullSreen(fullScreen: Boolean) {}

    /** Opens the auth page (600001), then hands over a fresh token (600000). */
    fun getLoginToken(context: Context, timeout: Int) {
        isLoginPageShown = true
        later {
            tokenListener?.onTokenSuccess(answer("600001"))
            later { tokenListener?.onTokenSuccess(answer("600000", UUID.randomUUID().toString())) }
        }
    }

    fun hideLoginLoading() {}

    fun quitLoginPage() {
        isLoginPageShown = false
    }
}
