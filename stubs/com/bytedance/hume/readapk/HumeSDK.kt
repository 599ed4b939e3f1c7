// Small working replacement for ByteDance's channel reader: the channel that the installed APK carries,
// kept as the comment of the APK file.
package com.bytedance.hume.readapk

import android.content.Context
import java.util.zip.ZipFile

object HumeSDK {
    /** Null where the APK has no comment or can't be read. */
    @JvmStatic
    fun getChannel(context: Context): String? {
        return try {
            ZipFile(context.applicationInfo.sourceDir).use { it.comment }
        } catch (e: Exception) {
            null
        }
    }
}
