/*
 * Single-method callback that hands a URL string to linkSuc.
 */
package com.braravel.videodispose.interfaces

interface LinkUrlListener {
    fun linkSuc(url:String)
}
