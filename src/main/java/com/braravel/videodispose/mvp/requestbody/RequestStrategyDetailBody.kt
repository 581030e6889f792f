/*
 * Wraps one mutable id string and is Serializable for Java object serialization.
 */
package com.braravel.videodispose.mvp.requestbody

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class RequestStrategyDetailBody(var id: String):Serializable
