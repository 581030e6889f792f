/*
 * Extension form of setting a click listener on a view.
 */
package com.braravel.baselib.utils

import android.view.View

fun View.setOnClick(listener: View.OnClickListener) {
    setOnClickListener(listener)
}
