/*
 * Top-level function that sets a view's click listener.
 */
package com.braravel.baselib.utils

import android.view.View

fun setOnClick(view: View, listener: View.OnClickListener) {
    view.setOnClickListener(listener)
}
