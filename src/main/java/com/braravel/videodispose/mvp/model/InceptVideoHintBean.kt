/*
 * Data class holding two strings and an Int, all defaulted so it can be built with no arguments.
 */
package com.braravel.videodispose.mvp.model

data class InceptVideoHintBean(
    var title: String ="",
    var titleSecond: String="",
    var iconPath: Int=0
)
