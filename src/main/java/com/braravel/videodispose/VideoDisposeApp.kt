/*
 * Application class that tracks open activities and runs startup setup. onCreate stores the
 * instance for getApp and sets up analytics in every process. Component, RxJava-error, module and
 * AutoSize setup run only when the current process name equals the package name, and
 * getProcessName finds that name by matching this pid. Activities register and unregister through
 * addActivity and removeActivity, and finishAllActivities finishes every tracked one and empties
 * the list.
 */
package com.braravel.videodispose

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.xiaojinzi.component.Component
import com.xiaojinzi.component.impl.application.ModuleManager
import com.xiaojinzi.component.support.RxErrorIgnoreUtil
import androidx.multidex.MultiDex
import com.braravel.videodispose.mvp.controller.LaunchController
import jxks.android.yuanbei.com.cn.base_lib.App
import me.jessyan.autosize.AutoSizeConfig

class VideoDisposeApp : App() {
    //    获取当前进程的名字
    @SuppressLint("NewApi")
    private fun getProcessName(context: Context): String? {
        // Compared with each running process entry; the first match gives the name.
        val mypid = Process.myPid()
        // A service name that finds no ActivityManager means no process name.
        val manager =
            context.getSystemService(g.m.a.b_2.a("")) as? ActivityManager ?: return null
        for (process in manager.runningAppProcesses) {
            if (process.pid == mypid) {
                return process.processName
            }
        }
        // With no match the result is null, so onCreate skips the main-process setup.
        return null
    }

    /**
     * Unsynchronized and handed out as-is by getActivities, so outside callers can change it.
     */
    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        try {
            activities.add(activity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun finishAllActivities() {
        for (activity in activities) {
            activity.finish()
        }
        // Cleared after the loop so finished activities are neither held nor finished again.
        activities.clear()
    }

    fun getActivities(): MutableList<Activity> {
        return activities
    }

    fun removeActivity(activity:Activity){
        try{
            activities.remove(activity)
        }catch(e:Exception){
            e.printStackTrace()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Only the first created instance is kept.
        if (instance == null) instance = this
        val processName = getProcessName(this)
        // 初始化组件化基础库, 所有模块都需要依赖的放到这里
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL) //统计
        UMConfigure.setLogEnabled(true);
        //如果是主进程才进行初始化
        if (packageName == processName) {
            //主进程的一些初始化
            Component.init(this, false)
            // 全局忽略 RxJava 异常
            RxErrorIgnoreUtil.ignoreError()
            //所有要初始化的模块注册
            ModuleManager.getInstance().registerArr(g.m.a.b_2.a(""))
            AutoSizeConfig.getInstance().isLog = false
        }
        // The ad, reward and player setup, which returns at once until the agreement is accepted.
        LaunchController().init(this)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    companion object {
        private var instance: VideoDisposeApp? = null
        /**
         * Throws NullPointerException if called before onCreate has set the instance.
         */
        fun getApp() = instance!!
    }
}
