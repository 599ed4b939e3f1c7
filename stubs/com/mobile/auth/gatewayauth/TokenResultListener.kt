// Stand-in for the carrier one-key-login SDK's TokenResultListener: gets each answer as a JSON string.
package com.mobile.auth.gatewayauth

interface TokenResultListener {
    fun onTokenSuccess(ret: String)

    fun onTokenFailed(ret: String)
}
