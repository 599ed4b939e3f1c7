// Stand-in for Huawei's push SDK HmsInstanceId (a push server, not rebuilt): issues a push token that
// stays the same for one app, app id and scope, the way the service keeps a device's token.
package com.huawei.hms.aaid

import android.content.Context
import com.huawei.hms.common.ApiException
import java.util.UUID

class HmsInstanceId private constructor(private val context: Context) {
    companion object {
        @JvmStatic
        fun getInstance(context: Context) = HmsInstanceId(context)
    }

    @Throws(ApiException::class)
    fun getToken(appId: String, scope: String): String {
        if (appId.isBlank() || scope.isBlank()) throw ApiException(907135000, "app id and scope are required")
        return UUID.nameUUIDFromBytes("${context.packageName}/$appId/$scope".toByteArray()).toString()
    }
}
