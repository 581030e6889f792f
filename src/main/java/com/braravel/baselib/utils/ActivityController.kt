package com.braravel.baselib.utils

import android.app.Activity

/**
 * Keeps the open screens, which add themselves when created and remove themselves when destroyed,
 * so that all can be closed at once.
 */
class ActivityController private constructor() {
    private val activities = mutableListOf<Activity>()

    fun addAct(activity: Activity) {
        activities.add(activity)
    }

    fun removeAct(activity: Activity) {
        activities.remove(activity)
    }

    fun closeAllAct() {
        activities.toList().forEach { it.finish() }
        activities.clear()
    }

    companion object {
        @get:JvmName("instanceOrNull")
        val instance: ActivityController? by lazy { ActivityController() }

        fun getInstance(): ActivityController? = instance
    }
}
