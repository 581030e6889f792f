/*
 * Screen that only inflates its layout, binds the title bar to itself and returns that bar as its
 * status-bar view.
 */
package com.braravel.videodispose.ui.activity.linkurl

import android.view.View

import com.braravel.videodispose.R
import com.braravel.videodispose.ui.activity.AppBaseAct
import com.braravel.videodispose.view.TitleLayout

class MoreLogoActivity: AppBaseAct() {
    override fun initView() {
        setContentLayout(R.layout.activity_more_logo)
        findViewById<TitleLayout>(R.id.title_layout).setActivity(this)
    }

    override fun statusBarView(): View? {
        return findViewById<TitleLayout>(R.id.title_layout)
    }

}
