/*
 * Maps two nullable strings to and from the positional list the codecs carry, channel first.
 */
package com.gartaro.flutter_pigeon_plugin

/**
 * Channel and version reported by the Hume SDK.
 */
data class HumeSdkModel(

  val channel: String? = null,

  val version: String? = null

) {
  companion object {
    fun fromList(list: List<Any>): HumeSdkModel {
      // Throws if the list has fewer than two entries or if an entry is neither a String nor null.
      val channel = list[0] as String?
      val version = list[1] as String?
      return HumeSdkModel(channel, version)
    }
  }
  fun toList(): List<Any?> {
    return listOf(channel, version)
  }
}
