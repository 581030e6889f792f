/*
 * Immutable data class pairing selectNotRes and selectRes; equality compares both Int values.
 */
package com.braravel.videodispose.mvp.model

data class NavigationMode(val selectNotRes: Int, val selectRes: Int)
