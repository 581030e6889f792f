/*
 * Base for screens that finish themselves when EventBus posts a TypeEventMode of type
 * EventBusDownStatusChange. registerEventBus returning true opts them into receiving it on the
 * main thread.
 */
package com.braravel.videodispose.ui.activity

import com.braravel.videodispose.config.Config
import com.braravel.videodispose.mvp.model.TypeEventMode
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class SaveSucCloseAct : AppBaseAct() {

    override fun registerEventBus(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(mode: TypeEventMode) {
        if (mode.type == Config.EventBusDownStatusChange)
            finish()
    }

}
