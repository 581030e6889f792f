/*
 * Mutable data class of three Int fields; none has a default, so all three must be passed.
 */
package com.braravel.videodispose.mvp.model

data class SignStatusBean(var number: Int, var status: Int, var day: Int)
