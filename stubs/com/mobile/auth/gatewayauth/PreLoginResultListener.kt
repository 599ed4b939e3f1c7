// Stand-in for the carrier one-key-login SDK's PreLoginResultListener: the outcome of a prefetch.
package com.mobile.auth.gatewayauth

interface PreLoginResultListener {
    fun onTokenSuccess(vendor: String)

    fun onTokenFailed(vendor: String, ret: String)
}
