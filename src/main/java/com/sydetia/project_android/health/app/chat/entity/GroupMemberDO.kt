/*
 * Holds one group member's name, phone, tag name and head portrait string.
 */
package com.sydetia.project_android.health.app.chat.entity

data class GroupMemberDO(
    var name: String,
    var phone: String,
    var tagName: String,
    var headPortraits: String,
)
