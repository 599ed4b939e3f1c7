package com.gartaro.flutter_pigeon_plugin

/**
 * Token of a one-key login and its login type.
 */
data class OneKeyLoginInfo(

  val token: String? = null,

  val type: String? = null

) {
  companion object {
    /**
     * Index 0 is token and index 1 is type, the same order as toList. A shorter list throws.
     */
    fun fromList(list: List<Any>): OneKeyLoginInfo {
      val token = list[0] as String?
      val type = list[1] as String?
      return OneKeyLoginInfo(token, type)
    }
  }
  fun toList(): List<Any?> {
    return listOf(token, type)
  }
}
