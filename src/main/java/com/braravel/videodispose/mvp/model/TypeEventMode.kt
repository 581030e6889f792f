package com.braravel.videodispose.mvp.model

/**
 * An EventBus event: 1 the login changed, 2 a result was saved (editing screens close), 3 a
 * research item was viewed (id).
 */
data class TypeEventMode(val type: Int, val id: Int = 0)
