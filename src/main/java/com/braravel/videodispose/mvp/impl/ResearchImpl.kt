/*
 * Success gets a read-only ResearchMode list, and error carries no details.
 */
package com.braravel.videodispose.mvp.impl

import com.braravel.videodispose.mvp.model.ResearchMode

interface ResearchImpl {
    fun onResearchSuc(data: List<ResearchMode>)
    fun onResearchError()
}
