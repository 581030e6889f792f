/*
 * Carries a rectangle as integer left and top offsets with width and height.
 */
package com.braravel.videodispose.mvp.requestbody

import androidx.annotation.Keep

@Keep
data class RequestHanderImgeRectangleBody(val left:Int,
                                          val top:Int,
                                          val width:Int,
                                          val height:Int)
