/*
 * Callbacks for HintDialog, which calls onHintActionBack when sure is pressed.
 */
package com.braravel.videodispose.dialog.hint

interface HintListener {
    fun onHintActionBack()
    fun onCancel()
}
