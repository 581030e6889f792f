/*
 * Runs one-time SDK setup at launch, gated by a stored version number. It returns without
 * initializing anything when InfoUtil reports version 0, or a version above the installed version
 * code. Otherwise it sets up the ad SDK and the reward controller. It then configures network
 * logging, the ad channel, a global RxJava error handler, analytics with manual page collection,
 * and the video player.
 */
package com.braravel.videodispose.mvp.controller

import android.content.Context
import android.util.Log
import com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory
import com.dueeeke.videoplayer.player.VideoViewConfig
import com.dueeeke.videoplayer.player.VideoViewManager
import com.braravel.baselib.utils.getVersionCode
import com.braravel.videodispose.BuildConfig
import com.braravel.videodispose.util.InfoUtil
import com.lzy.okgo.utils.OkLogger
import com.qq.e.comm.managers.GDTADManager
import com.qq.e.comm.managers.setting.GlobalSetting
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import io.reactivex.plugins.RxJavaPlugins

class LaunchController {
    fun init(context: Context){
        val version = InfoUtil.getVersion(context)
        Log.e("tag", "version1-->${version}")

        // A stored version of 0 skips all SDK setup.
        if (version == 0) return

        // With stored version 12 and installed code 10 setup is skipped; with stored 10 and
        // installed 12 it proceeds.
        if (version > getVersionCode(context,context.packageName)) return

        //优量汇
        GDTADManager.getInstance().initWith(context, "YOUR_GDT_APP_ID")

        // Runs after the ad SDK's initWith call.
        RewardController.initReward(context)


        // Network request logging follows the build's debug flag.
        OkLogger.debug(BuildConfig.DEBUG)

        // 设置渠道号
        GlobalSetting.setChannel(BuildConfig.CHANNEL_ID)

        // 忽略未处理的 RxJava 异常
        RxJavaPlugins.setErrorHandler { }

        //友盟
        UMConfigure.setProcessEvent(true)
        // setProcessEvent is called before init; the null argument is passed as the push secret
        // parameter.
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)

        UMConfigure.setLogEnabled(true)


        // Video views use the ExoPlayer-based player and may play on mobile data.
        VideoViewManager.setConfig(
            VideoViewConfig.newBuilder()
                .setPlayerFactory(ExoMediaPlayerFactory.create())
                .setPlayOnMobileNetwork(true)
                .build()
        )
    }



}
