package com.almedex.gartaro.gartaro.config

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper

/**
 * Configures the auth SDK's login page: the carrier that authenticates, and a control for choosing
 * another login way.
 */
class BaseUIConfig private constructor(
    private val activity: Activity,
    private val authHelper: PhoneNumberAuthHelper
) {
    companion object {
        fun init(activity: Activity, authHelper: PhoneNumberAuthHelper): BaseUIConfig {
            return BaseUIConfig(activity, authHelper)
        }
    }

    private var uiConfigListener: (() -> Unit)? = null

    /** Called when the user chooses another login way on the auth page. */
    fun setUiConfigListener(listener: () -> Unit) {
        uiConfigListener = listener
    }

    fun configAuthPage(carrierName: String) {
        authHelper.addAuthRegistViewConfig("carrier", TextView(activity).apply { text = carrierName })
        authHelper.addAuthRegistViewConfig("switch", Button(activity).apply {
            text = "其他方式登录"
            setOnClickListener { uiConfigListener?.invoke() }
        })
    }
}
