// Stand-in for the carrier one-key-login SDK's TokenRet: the code and token of a listener's JSON answer.
package com.mobile.auth.gatewayauth.model

import org.json.JSONObject

class TokenRet(val code: String, val token: String) {
    companion object {
        @JvmStatic
        fun fromJson(json: String): TokenRet {
            val ret = JSONObject(json)
            return TokenRet(ret.getString("code"), ret.optString("token"))
        }
    }
}
