/*
 * Carries a phone number and a nickname as nullable strings and maps them to and from a two-entry
 * list, with phone first.
 */
package com.gartaro.flutter_pigeon_plugin

/**
 * User's phone number and nickname.
 */
data class UserInfo(

  val phone: String? = null,

  val nickName: String? = null

) {
  companion object {
    fun fromList(list: List<Any>): UserInfo {
      val phone = list[0] as String?
      val nickName = list[1] as String?
      return UserInfo(phone, nickName)
    }
  }
  fun toList(): List<Any?> {
    return listOf(phone, nickName)
  }
}
