/*
 * Single-method callback with no arguments, invoked through onSignLookBack.
 */
package com.braravel.videodispose.interfaces

interface SignLookListener {
   fun onSignLookBack()
}
