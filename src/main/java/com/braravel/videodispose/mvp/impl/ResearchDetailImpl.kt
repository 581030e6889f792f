/*
 * Success gets a mutable ResearchDetailMode list and error has no arguments; BaseImpl's loading
 * hooks are not included.
 */
package com.braravel.videodispose.mvp.impl

import com.braravel.videodispose.mvp.model.ResearchDetailMode

interface ResearchDetailImpl {
    fun onResearchSuc(data: MutableList<ResearchDetailMode>)
    fun onResearchError()

}
