// Stand-in for Huawei's push SDK ApiException: what the push service throws when it can't answer.
package com.huawei.hms.common

class ApiException(val statusCode: Int, message: String) : Exception(message)
