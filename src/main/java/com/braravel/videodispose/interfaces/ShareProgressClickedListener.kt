/*
 * Callbacks that hand over a TextView and an integer share progress, for setup and for updates.
 */
package com.braravel.videodispose.interfaces

import android.widget.TextView

interface ShareProgressClickedListener {
    fun initShareProgress(textView: TextView, sharedProgress:Int)

    fun onShareProgress(textView: TextView, sharedProgress:Int)
}
