/*
 * Holds the display settings for one home-page entry: an image resource, a title, four visibility
 * flags that default to false, and a type code. The init block copies them into read-only
 * properties.
 */
package com.sydetia.project_android.health.app.main.entity

/**
 * 首页数据
 */
class HomeData(image: Int, title: String, showSport: Boolean = false, showSubTitle: Boolean = false, showProgress: Boolean = false, showRightIcon: Boolean = false, type: Int) {
    val image: Int
    val title: String
    val showSport: Boolean
    val showSubTitle: Boolean
    val showProgress: Boolean
    val showRightIcon: Boolean
    val type: Int

    init {
        this.image = image
        this.title = title
        this.showSport = showSport
        this.showSubTitle = showSubTitle
        this.showProgress = showProgress
        this.showRightIcon = showRightIcon
        this.type = type
    }
}
