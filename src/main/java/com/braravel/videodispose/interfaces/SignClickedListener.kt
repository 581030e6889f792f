/*
 * Single-method callback that receives the clicked View.
 */
package com.braravel.videodispose.interfaces

import android.view.View

interface SignClickedListener {
    fun onSignClicked(view: View)
}
