/*
 * A singleton that loads and shows one rewarded video ad and reports to one RewardImpl at a time.
 * initReward creates and loads the ad. show either plays the ad at once or stores the activity and
 * listener and reloads; onADLoad then calls show again with the stored pair. adLoaded, activity,
 * listener and retried are shared between show and the ad callbacks. show does nothing until
 * initReward has run once.
 */
package com.braravel.videodispose.mvp.controller

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.util.Log

import com.braravel.videodispose.mvp.impl.RewardImpl
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

object RewardController: RewardVideoADListener{

    private var adLoaded = false
    private var videoCached = false
    private var rewardVideoAD: RewardVideoAD? = null
    private var activity : Activity ?= null
    private var listener :RewardImpl ?= null
    private var retried = false

    fun initReward(context: Context){
        rewardVideoAD = RewardVideoAD(context, "YOUR_REWARD_POS_ID", RewardController, true)
        rewardVideoAD?.loadAD()
    }

    /**
     * The ad plays only when it is loaded, not yet shown, and more than one second before its
     * expireTimestamp. For example, with expireTimestamp 50000 ms, elapsedRealtime 48999 plays it
     * and 49000 reloads. Every other case shows the loading text and calls initReward, which
     * builds a new ad object.
     */
    fun show(activity: Activity,listener: RewardImpl){
        if (rewardVideoAD == null)
            return
        RewardController.listener = listener
        RewardController.activity = activity
        if (adLoaded){
            var valid = rewardVideoAD!!.hasShown()
            if (!valid){
                val delta = 1000L
                valid = SystemClock.elapsedRealtime() < rewardVideoAD!!.expireTimestamp - delta
                if (valid){
                    listener.showLoading("加载中...")
                    rewardVideoAD?.showAD(activity)
                }else{
                    listener.showLoading("加载中...")
                    initReward(activity)
                }
            }else{
                listener.showLoading("加载中...")
                initReward(activity)
            }
        }else{
            listener.showLoading("加载中...")
            initReward(activity)
        }
    }

    override fun onReward() {
        Log.e("==``","激励视频触发激励（观看视频大于一定时长或者视频播放完毕）")
    }

    override fun onADExpose() {
        Log.e("==``","激励视频广告曝光")
    }

    override fun onADClick() {
        Log.e("==``","激励视频广告被点击")
    }

    override fun onVideoCached() {
        videoCached = false
        Log.e("==``","缓存成功")
    }

    /**
     * Activity is cleared, so the onADLoad from this reload does not auto-show the next ad.
     * Listener is kept, so onADClose can still report onRewardSuc.
     */
    override fun onVideoComplete() {
        adLoaded = false
        videoCached = false
        activity = null
        rewardVideoAD?.loadAD()
        Log.e("==``","激励视频播放完毕")
    }

    override fun onADClose() {
        listener?.onRewardSuc()
        activity = null
        listener = null
        Log.e("==``","激励视频广告被关闭")
    }

    override fun onADLoad() {
        adLoaded = true
        retried = false
        if (listener != null && activity != null)
            show(activity!!,listener!!)
        Log.e("==``","激励视频广告加载成功")
    }

    override fun onError(adError: AdError) {
        adLoaded = false
        videoCached = false
        // Loading is retried once; a second error in a row ends a waiting show(), and the next
        // show() loads again.
        if (retried) {
            retried = false
            listener?.disLoading()
            activity = null
            listener = null
            return
        }
        retried = true
        if (activity != null)
            listener?.showLoading("加载失败,正在重新尝试...")
        rewardVideoAD?.loadAD()
    }

    override fun onADShow() {
        listener?.disLoading()
        Log.e("==``","激励视频广告显示")
    }
}
