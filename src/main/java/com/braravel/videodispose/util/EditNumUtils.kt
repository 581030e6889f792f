/*
 * Limits an EditText to i characters and writes the count into tv as count/i.
 */
package com.braravel.videodispose.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

fun EditText.setNumberSize(tv: TextView?, i: Int) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // editable!! throws if a null Editable arrives.
            val number: Int = editable!!.length
            if (number > i) {
                // Deleting inside afterTextChanged runs this watcher again, which then sees
                // exactly i characters. With i = 10, pasting up to 13 characters trims the text to
                // 10 and shows 10/10.
                editable.delete(i, editable.length)
                tv?.text = "$i/$i"
            } else {
                tv?.text = "$number/$i"
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}
