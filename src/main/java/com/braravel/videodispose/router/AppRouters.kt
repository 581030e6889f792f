/*
 * Declares a router API on host "app". Calling toHome asks the component router to open path
 * "home", passing tag and position under those parameter names.
 */
package com.braravel.videodispose.router

import android.content.Context

import com.github.megatronking.stringfog.annotation.StringFogIgnore
import com.xiaojinzi.component.anno.ParameterAnno
import com.xiaojinzi.component.anno.router.HostAnno
import com.xiaojinzi.component.anno.router.PathAnno
import com.xiaojinzi.component.anno.router.RouterApiAnno

@StringFogIgnore
@HostAnno("app")
@RouterApiAnno
interface AppRouters {

    @PathAnno("home")
    fun toHome(
        context: Context,
        @ParameterAnno("tag") tag: String,
        @ParameterAnno("position") position: Int,
    )

}
