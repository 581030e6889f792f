/*
 * Splash screen that either goes straight to MainActivity or shows a splash ad first, then
 * continues. initView compares the stored version with the installed version code and checks
 * InfoUtil.getFreeAdvertising. On Android M and above, the ad is fetched only after PermissionAd
 * reports success; a denial goes straight on. The SplashADListener callbacks then drive the
 * screen: onADTick updates the skip view, onADDismissed moves on, and onNoAD waits out a minimum
 * display time on the main-looper handler. onDestroy clears that handler, so no delayed jump fires
 * after the activity is gone.
 */
package com.braravel.videodispose.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.braravel.baselib.utils.getVersionCode
import com.braravel.videodispose.R
import com.braravel.videodispose.util.InfoUtil
import com.braravel.videodispose.util.permissions.PermissionAd
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.yanzhenjie.permission.PermissionListener
import kotlin.math.roundToInt

class LaunchActivity : AppBaseAct(), SplashADListener {

    /**
     * Set when the ad fetch starts, so onNoAD can measure how long the splash has already been
     * visible.
     */
    private var fetchSplashADTime: Long = 0
    private val posId = "YOUR_SPLASH_POS_ID"
    /**
     * Minimum time in milliseconds the splash stays up when no ad is returned.
     */
    private val minSplashTimeWhenNoAD = 2000
    /**
     * Posts only the delayed next() from onNoAD.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var splashAD: SplashAD? = null
    /**
     * Stays 0 until the first onADTick, then holds that tick's time so skipping can be held back
     * for the first 2 seconds.
     */
    private var showAdTime: Long = 0

    override fun statusBarView(): View? {
        return null
    }

    override fun initView() {
        setContentLayout(R.layout.activity_launch)
        val version = InfoUtil.getVersion(this)
        Log.e("tag", "version-->$version")
        // A stored version of 0, or one above the installed code, skips the ad. For example,
        // stored 5 with installed 5 (or 6) takes the ad branch.
        if (version == 0 || version > getVersionCode(this, packageName)) {
            next()
        } else {
            if (InfoUtil.getFreeAdvertising(this)) {
                // Runtime permissions only exist from API 23, so older devices fetch the ad
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkAndRequestPermission()
                } else {
                    fetchSplashAD(
                        this,
                        findViewById(R.id.splash_container),
                        findViewById(R.id.skip_view),
                        posId,
                        this,
                        0
                    )
                }
            } else {
                next()
            }
        }
    }

    private fun checkAndRequestPermission() {
        PermissionAd(this, object : PermissionListener {
            override fun onSucceed(requestCode: Int, grantPermissions: MutableList<String>) {
                fetchSplashAD(
                    this@LaunchActivity,
                    findViewById(R.id.splash_container),
                    findViewById(R.id.skip_view),
                    posId,
                    this@LaunchActivity,
                    0
                )
            }

            override fun onFailed(requestCode: Int, deniedPermissions: MutableList<String>) {
                next()
            }
        })
    }

    private fun fetchSplashAD(
        activity: Activity, adContainer: ViewGroup,
        skipContainer: View, posId: String,
        adListener: SplashADListener, fetchDelay: Int
    ) {
        fetchSplashADTime = System.currentTimeMillis()
        splashAD = SplashAD(activity, skipContainer, posId, adListener, fetchDelay)
        splashAD!!.fetchAndShowIn(adContainer)
    }

    override fun onADPresent() {
        Log.i(
            "AD_DEMO", "SplashADPresent"
        )
    }

    override fun onADClicked() {
        Log.i(
            "AD_DEMO", "SplashADClicked clickUrl: " +
                    if (this.splashAD!!.ext != null) this.splashAD!!.ext["clickUrl"] else ""
        )
    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    override fun onADTick(millisUntilFinished: Long) {
        // Only the first tick sets the start time.
        if (showAdTime <= 0) {
            showAdTime = System.currentTimeMillis()
        }

        // Skip becomes tappable only after more than 2000 ms since the first tick. Ticks at 0,
        // 1000 and 2000 ms leave it disabled, and a tick at 3000 ms enables it.
        findViewById<TextView>(R.id.skip_view).isEnabled =
            System.currentTimeMillis() - showAdTime > 2000
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms")
        // Remaining time is rounded to whole seconds: 4600 ms gives 4.6, which rounds to 5 and
        // shows "点击跳过 5".
        findViewById<TextView>(R.id.skip_view).text = String.format(
            SKIP_TEXT, (
                millisUntilFinished / 1000f
            ).roundToInt()
        )
        findViewById<TextView>(R.id.skip_view).visibility = View.VISIBLE
    }

    override fun onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure")
    }

    override fun onADLoaded(expireTimestamp: Long) {
    }

    override fun onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed")
        next()
    }

    override fun onNoAD(error: AdError) {
        Log.e("tag", "onNoAD")
        // 无广告时至少停留 minSplashTimeWhenNoAD 毫秒再跳转
        val alreadyDelayMills = System.currentTimeMillis() - fetchSplashADTime//已经等待的时间
        // If onNoAD fires 500 ms after the fetch, the jump waits another 1500 ms. At 2500 ms, or
        // exactly 2000 ms, it waits 0.
        val shouldDelayMills =
            if (alreadyDelayMills > minSplashTimeWhenNoAD) 0L else minSplashTimeWhenNoAD - alreadyDelayMills//应该等待的时间（当已等待时间小于minSplashTimeWhenNoAD，则延迟minSplashTimeWhenNoAD - alreadyDelayMills之后执行）
        handler.postDelayed({ next() }, shouldDelayMills)
    }

    /**
     * Finishing removes the splash from the back stack, so back from MainActivity does not return
     * here.
     */
    private fun next() {
        startActivity(Intent(this@LaunchActivity, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // HOME 键被拦截，BACK 键照常处理
        return if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (keyCode == KeyEvent.KEYCODE_BACK)
                super.onKeyDown(keyCode, event)
            else true
        } else super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * %d receives the remaining seconds computed in onADTick.
         */
        private const val SKIP_TEXT = "点击跳过 %d"
    }
}
